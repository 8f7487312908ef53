/*
 * Declares fields for the ui_layout_item_mic_status_me layout (the date-time, head and
 * message-status parts and the text view tvMsgItemShow) and inflates that layout into a binding. A
 * concrete subclass fills these fields from the views it maps. The constructor also receives a
 * barrier, an image and a linear layout, which it does not store.
 */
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

public abstract class UiLayoutItemMicStatusMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMeBinding;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final TextView tvMsgItemShow;

  public UiLayoutItemMicStatusMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadMeBinding headMeBinding, UiPartLayoutMessageStatusBinding includeStatus,
      ImageView imageView, LinearLayout linearLayout, TextView tvMsgItemShow) {
    // _localFieldCount sets how many observed fields the base class tracks, one for each part the
    // subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMeBinding = headMeBinding;
    this.includeStatus = includeStatus;
    this.tvMsgItemShow = tvMsgItemShow;
  }

  @NonNull
  @Deprecated
  public static UiLayoutItemMicStatusMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id. With attachToRoot set to true, the view is added to root; with false,
    // root only supplies layout parameters. The component is passed on to the binding.
    return ViewDataBinding.<UiLayoutItemMicStatusMeBinding>inflateInternal(inflater, R.layout.ui_layout_item_mic_status_me, root, attachToRoot, component);
  }

  @NonNull
  public static UiLayoutItemMicStatusMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
