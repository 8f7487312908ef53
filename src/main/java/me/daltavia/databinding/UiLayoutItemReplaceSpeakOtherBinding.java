/*
 * Holds typed handles to the "other" speak-replacement chat item: the date-time and head parts,
 * plus a medal title, medal image and get button. inflate builds the layout through the data
 * binding library, which returns the concrete subclass. That subclass's constructor sets the final
 * fields once.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class UiLayoutItemReplaceSpeakOtherBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonGetMedal;

  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding headOtherBinding;

  @NonNull
  public final ImageView medalImageView;

  @NonNull
  public final TextView medalTitleView;

  /**
   * The views arrive in the layout's order: barrier, button, the two parts, image, container and
   * title. The concrete subclass passes 2 as the observed slot count, one slot per included part.
   */
  public UiLayoutItemReplaceSpeakOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, TextView buttonGetMedal,
      UiPartLayoutDateTimeBinding includeDateTime, UiPartLayoutHeadOtherBinding headOtherBinding,
      ImageView medalImageView, RelativeLayout layoutMedalGift, TextView medalTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGetMedal = buttonGetMedal;
    this.includeDateTime = includeDateTime;
    this.headOtherBinding = headOtherBinding;
    this.medalImageView = medalImageView;
    this.medalTitleView = medalTitleView;
  }

  @NonNull
  public static UiLayoutItemReplaceSpeakOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app registered one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static UiLayoutItemReplaceSpeakOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the resource and returns its binding; root supplies layout parameters and receives
    // the view only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_replace_speak_other, root, attachToRoot, component);
  }
}
