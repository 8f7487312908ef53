/*
 * Declares the five view references of the daltavia_view_switch layout: two dividers typed as
 * plain View, two title TextViews and a CheckBox. DaltaviaViewSwitchBindingImpl extends this class
 * and fills the fields by casting the slots that mapBindings finds. For that to work, the
 * constructor's parameter order has to match the slot indices the subclass uses.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class DaltaviaViewSwitchBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivide;

  @NonNull
  public final TextView largeTitleText;

  @NonNull
  public final TextView smallTitleText;

  /**
   * Typed CheckBox. No variable or listener is declared here, so handling the checked state is up
   * to whoever holds the binding.
   */
  @NonNull
  public final CheckBox switchButton;

  @NonNull
  public final View upDivide;

  /**
   * Receives bindings[1] through bindings[5] from the subclass, in this order: bottomDivide,
   * largeTitleText, smallTitleText, switchButton, upDivide.
   */
  protected DaltaviaViewSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivide,
      TextView largeTitleText,
      TextView smallTitleText,
      CheckBox switchButton,
      View upDivide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivide = bottomDivide;
    this.largeTitleText = largeTitleText;
    this.smallTitleText = smallTitleText;
    this.switchButton = switchButton;
    this.upDivide = upDivide;
  }

  @NonNull
  public static DaltaviaViewSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding.inflateInternal with R.layout.daltavia_view_switch. The runtime
    // then constructs the concrete binding for the new tree.
    return ViewDataBinding.<DaltaviaViewSwitchBinding>inflateInternal(inflater, R.layout.daltavia_view_switch, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaViewSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaViewSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaViewSwitchBinding>inflateInternal(inflater, R.layout.daltavia_view_switch, null, false, component);
  }

  public static DaltaviaViewSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaViewSwitchBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaViewSwitchBinding)bind(component, view, R.layout.daltavia_view_switch);
  }
}
