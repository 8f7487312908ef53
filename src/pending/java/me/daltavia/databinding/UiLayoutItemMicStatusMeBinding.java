package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

/**
 * Binding for the mic-status item on the sender's side; only the description text is stored from
 * the extra views.
 */
public abstract class UiLayoutItemMicStatusMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding dateTimeBinding;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMeBinding;

  @NonNull
  public final UiPartLayoutMessageStatusBinding messageStatusBinding;

  @NonNull
  public final TextView descripText;

  /**
   * The image view and the linear layout are passed in but not kept as fields.
   */
  public UiLayoutItemMicStatusMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding dateTimeBinding,
      UiPartLayoutHeadMeBinding headMeBinding, UiPartLayoutMessageStatusBinding messageStatusBinding,
      ImageView imageView, LinearLayout linearLayout, TextView descripText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTimeBinding = dateTimeBinding;
    this.headMeBinding = headMeBinding;
    this.messageStatusBinding = messageStatusBinding;
    this.descripText = descripText;
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemMicStatusMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overload that takes an explicit binding component.
    return ViewDataBinding.<UiLayoutItemMicStatusMeBinding>inflateInternal(inflater, R.layout.ui_layout_item_mic_status_me, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemMicStatusMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
