/*
 * Declares the text-me item binding, giving typed access to four nested bindings for the
 * date-time, head-me, read-guide and message-status parts. It also exposes the content container
 * and an emoji-capable text view. The nested bindings are built by the concrete subclass from
 * included layouts and passed in ready to use. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.ui_layout_item_text_me.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView;

public abstract class UiLayoutItemTextMeBinding extends ViewDataBinding {
  /**
   * The nested bindings below are final and non-null; the subclass registers each as contained by
   * this binding.
   */
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMe;

  @NonNull
  public final UiPartLayoutReadGuideBinding includeReadGuide;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final UiKitEmojiconGifTextView tvContent;

  /**
   * Parameters arrive in this declared order, each already cast by the subclass from its mapped
   * bindings array.
   */
  public UiLayoutItemTextMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadMeBinding headMe,
      UiPartLayoutReadGuideBinding includeReadGuide, UiPartLayoutMessageStatusBinding includeStatus,
      LinearLayout contentLayout,
      UiKitEmojiconGifTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMe = headMe;
    this.includeReadGuide = includeReadGuide;
    this.includeStatus = includeStatus;
    this.contentLayout = contentLayout;
    this.tvContent = tvContent;
  }

  @NonNull
  public static UiLayoutItemTextMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemTextMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_text_me, root, attachToRoot, component);
  }
}
