/*
 * Gives typed, final access to the eight identified views of the dialog_video_gift_wall_layout
 * layout, and provides the static ways to get a binding for it. The inflate overloads build a new
 * view tree from the layout resource, and the bind overloads attach to a tree that already exists.
 * The overloads without a component pass DataBindingUtil's default component on to their
 * deprecated counterparts. Those counterparts call the ViewDataBinding helpers with this layout's
 * id. A subclass supplies the views to the constructor, which stores each one exactly once.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public abstract class DialogVideoGiftWallLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  /**
   * Typed only as View, as groupHeader is too, so anything beyond the View methods needs a cast by
   * the caller.
   */
  @NonNull
  public final View btnRule;

  @NonNull
  public final View groupHeader;

  @NonNull
  public final RecyclerView rvGroup;

  @NonNull
  public final RecyclerView rvLightUp;

  @NonNull
  public final RecyclerView rvUnLightUp;

  @NonNull
  public final TextView tvLightUp;

  @NonNull
  public final TextView tvUnLightUp;

  /**
   * Views are assigned by position. The three RecyclerViews and the two TextViews share a type, so
   * a subclass that passed two of them in swapped order would still compile and would bind the
   * wrong view.
   */
  protected DialogVideoGiftWallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose,
      View btnRule,
      View groupHeader,
      RecyclerView rvGroup,
      RecyclerView rvLightUp,
      RecyclerView rvUnLightUp,
      TextView tvLightUp,
      TextView tvUnLightUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnRule = btnRule;
    this.groupHeader = groupHeader;
    this.rvGroup = rvGroup;
    this.rvLightUp = rvLightUp;
    this.rvUnLightUp = rvUnLightUp;
    this.tvLightUp = tvLightUp;
    this.tvUnLightUp = tvUnLightUp;
  }

  @NonNull
  public static DialogVideoGiftWallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVideoGiftWallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned tree stays
    // detached. With true, the tree is added to root.
    return ViewDataBinding.<DialogVideoGiftWallLayoutBinding>inflateInternal(inflater, R.layout.dialog_video_gift_wall_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVideoGiftWallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogVideoGiftWallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the tree is inflated detached and without any parent layout
    // parameters.
    return ViewDataBinding.<DialogVideoGiftWallLayoutBinding>inflateInternal(inflater, R.layout.dialog_video_gift_wall_layout, null, false, component);
  }

  public static DialogVideoGiftWallLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogVideoGiftWallLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout. The layout id tells the library which binding
    // class to build before the cast.
    return (DialogVideoGiftWallLayoutBinding)bind(component, view, R.layout.dialog_video_gift_wall_layout);
  }
}
