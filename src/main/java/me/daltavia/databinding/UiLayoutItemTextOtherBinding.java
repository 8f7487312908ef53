/*
 * Declares the text-other item binding, exposing nested bindings for the date-time and head-other
 * parts and the emoji-capable content text view. The nested bindings come ready-made from the
 * subclass's mapped array. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.ui_layout_item_text_other.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView;

public abstract class UiLayoutItemTextOtherBinding extends ViewDataBinding {
  /**
   * The nested bindings are final and non-null; the subclass registers each as contained by this
   * binding.
   */
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOther;

  @NonNull
  public final UiKitEmojiconGifTextView tvContent;

  /**
   * Called by the subclass with each argument already cast from its bindings array.
   */
  public UiLayoutItemTextOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadOtherBinding headOther,
      UiKitEmojiconGifTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headOther = headOther;
    this.tvContent = tvContent;
  }

  @NonNull
  public static UiLayoutItemTextOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemTextOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_text_other, root, attachToRoot, component);
  }
}
