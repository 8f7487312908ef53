/*
 * Exposes the four views of layout_luckiebox_consume_rose_dialog as final fields, set once by the
 * protected constructor, plus static inflate and bind entry points. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with that layout id, and every bind overload reaches
 * ViewDataBinding.bind. The shorter forms supply DataBindingUtil.getDefaultComponent() as the
 * component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LayoutLuckieboxConsumeRoseDialogBinding extends ViewDataBinding {
  /**
   * btnNo and btnSure are plain View, so click or visibility calls work, but text calls need a
   * cast.
   */
  @NonNull
  public final View btnNo;

  @NonNull
  public final View btnSure;

  /**
   * clContainer is a ConstraintLayout, so the view with that id must be one.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ibnClose;

  /**
   * Views arrive in the order btnNo, btnSure, clContainer, ibnClose; btnNo and btnSure share a
   * type, so swapping them would still compile.
   */
  protected LayoutLuckieboxConsumeRoseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnNo,
      View btnSure,
      ConstraintLayout clContainer,
      ImageView ibnClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNo = btnNo;
    this.btnSure = btnSure;
    this.clContainer = clContainer;
    this.ibnClose = ibnClose;
  }

  @NonNull
  public static LayoutLuckieboxConsumeRoseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieboxConsumeRoseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieboxConsumeRoseDialogBinding>inflateInternal(inflater, R.layout.layout_luckiebox_consume_rose_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLuckieboxConsumeRoseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller adds the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLuckieboxConsumeRoseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutLuckieboxConsumeRoseDialogBinding>inflateInternal(inflater, R.layout.layout_luckiebox_consume_rose_dialog, null, false, component);
  }

  public static LayoutLuckieboxConsumeRoseDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLuckieboxConsumeRoseDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLuckieboxConsumeRoseDialogBinding)bind(component, view, R.layout.layout_luckiebox_consume_rose_dialog);
  }
}
