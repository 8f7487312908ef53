/*
 * Keeps final references to the views of one layout: two frame layouts, two image views, four text
 * views and two ConstraintLayout containers. Each view is taken once through the constructor and
 * exposed as a typed field.
 */
package me.daltavia.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutBoostCupidBagViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout firstFrameLayout;

  @NonNull
  public final FrameLayout secondFrameLayout;

  @NonNull
  public final ImageView ivBagButton;

  @NonNull
  public final ImageView ivBagRole;

  @NonNull
  public final TextView tvComeTime;

  @NonNull
  public final TextView tvLotteryCount;

  @NonNull
  public final TextView tvRoleE;

  @NonNull
  public final TextView tvRoleY;
  @NonNull
  public final ConstraintLayout roleMeCl;
  @NonNull
  public final ConstraintLayout rolePresenterCl;

  /**
   * The two ConstraintLayout parameters come last, after the text views, even though their fields
   * are declared among the others. Callers must follow this parameter order, not the field order.
   */
  public LayoutBoostCupidBagViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout, FrameLayout firstFrameLayout,
      FrameLayout secondFrameLayout, ImageView ivBagButton, ImageView ivBagRole,
      TextView tvComeTime, TextView tvLotteryCount, TextView tvRoleE, TextView tvRoleY, ConstraintLayout roleMeCl, ConstraintLayout rolePresenterCl) {
    super(_bindingComponent, _root, _localFieldCount);
    // The order of these assignments has no effect, because each final field is set exactly once
    // before the constructor returns.
    this.rolePresenterCl = rolePresenterCl;
    this.roleMeCl = roleMeCl;
    this.firstFrameLayout = firstFrameLayout;
    this.secondFrameLayout = secondFrameLayout;
    this.ivBagButton = ivBagButton;
    this.ivBagRole = ivBagRole;
    this.tvComeTime = tvComeTime;
    this.tvLotteryCount = tvLotteryCount;
    this.tvRoleE = tvRoleE;
    this.tvRoleY = tvRoleY;
  }
}
