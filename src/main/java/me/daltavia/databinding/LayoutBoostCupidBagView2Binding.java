/*
 * Holds eight typed views of the layout_boost_cupid_bag_view2 layout and offers factory methods
 * for it. The inflate overloads route to inflateInternal with that layout id, differing only in
 * parent, attach flag and component. The bind overloads wrap an existing view. Overloads without a
 * component argument use DataBindingUtil's default component, and subclasses supply the mapped
 * views through the protected constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LayoutBoostCupidBagView2Binding extends ViewDataBinding {
  /**
   * Declared as a TextView, so the layout view behind this field must be a TextView.
   */
  @NonNull
  public final TextView ivBagButton;

  @NonNull
  public final ImageView ivBagRole;

  /**
   * roleMeCl and rolePresenterCl are typed as plain View, so only View methods are available on
   * them.
   */
  @NonNull
  public final View roleMeCl;

  @NonNull
  public final View rolePresenterCl;

  @NonNull
  public final TextView tvComeTime;

  @NonNull
  public final TextView tvLotteryCount;

  @NonNull
  public final TextView tvRoleE;

  @NonNull
  public final TextView tvRoleY;

  protected LayoutBoostCupidBagView2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivBagButton,
      ImageView ivBagRole,
      View roleMeCl,
      View rolePresenterCl,
      TextView tvComeTime,
      TextView tvLotteryCount,
      TextView tvRoleE,
      TextView tvRoleY) {
    // Base setup runs before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBagButton = ivBagButton;
    this.ivBagRole = ivBagRole;
    this.roleMeCl = roleMeCl;
    this.rolePresenterCl = rolePresenterCl;
    this.tvComeTime = tvComeTime;
    this.tvLotteryCount = tvLotteryCount;
    this.tvRoleE = tvRoleE;
    this.tvRoleY = tvRoleY;
  }

  @NonNull
  public static LayoutBoostCupidBagView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBoostCupidBagView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot false, it only lends layout parameters.
    return ViewDataBinding.<LayoutBoostCupidBagView2Binding>inflateInternal(inflater, R.layout.layout_boost_cupid_bag_view2, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBoostCupidBagView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBoostCupidBagView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the inflated root has no parent layout parameters.
    return ViewDataBinding.<LayoutBoostCupidBagView2Binding>inflateInternal(inflater, R.layout.layout_boost_cupid_bag_view2, null, false, component);
  }

  public static LayoutBoostCupidBagView2Binding bind(@NonNull View view) {
    // Delegates with the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBoostCupidBagView2Binding bind(@NonNull View view, @Nullable Object component) {
    // Callers must pass a view inflated from this layout.
    return (LayoutBoostCupidBagView2Binding)bind(component, view, R.layout.layout_boost_cupid_bag_view2);
  }
}
