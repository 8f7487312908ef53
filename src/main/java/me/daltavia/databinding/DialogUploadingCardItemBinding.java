/*
 * Gives typed access to three views of the dialog_uploading_card_item layout, cancel, close and
 * confirm, and provides static factories that inflate or bind it. Factories lacking a component
 * hand DataBindingUtil's default component to deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind with this layout id. The constructor only stores the
 * views a subclass passes.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DialogUploadingCardItemBinding extends ViewDataBinding {
  /**
   * cancel and confirm are plain Views while close is an ImageView, so widget-specific calls on
   * the first two need a cast.
   */
  @NonNull
  public final View cancel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View confirm;

  /**
   * cancel and confirm share the View type, so swapping them compiles but assigns the wrong views.
   */
  protected DialogUploadingCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View cancel,
      ImageView close,
      View confirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.close = close;
    this.confirm = confirm;
  }

  @NonNull
  public static DialogUploadingCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root may be null and only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadingCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUploadingCardItemBinding>inflateInternal(inflater, R.layout.dialog_uploading_card_item, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUploadingCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadingCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogUploadingCardItemBinding>inflateInternal(inflater, R.layout.dialog_uploading_card_item, null, false, component);
  }

  public static DialogUploadingCardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadingCardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_uploading_card_item.
    return (DialogUploadingCardItemBinding)bind(component, view, R.layout.dialog_uploading_card_item);
  }
}
