/*
 * Gives typed access to the four views with ids in the daltavia_item_top_sweetheart_float layout:
 * one TextView, two CustomAvatarWithRole views and a RelativeLayout. Every static factory ends in
 * ViewDataBinding.inflateInternal or the inherited bind, always with this layout's resource id.
 * The data binding library then builds the concrete subclass, which finds the views and passes
 * them to the protected constructor. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.view.common.CustomAvatarWithRole;

public abstract class DaltaviaItemTopSweetheartFloatBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final CustomAvatarWithRole leftAvatar;

  @NonNull
  public final CustomAvatarWithRole rightAvatar;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Only a subclass reaches this, and it must pass views already found in the inflated tree; the
   * fields are final, so each reference stays fixed for the life of the binding.
   */
  protected DaltaviaItemTopSweetheartFloatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText,
      CustomAvatarWithRole leftAvatar,
      CustomAvatarWithRole rightAvatar,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.leftAvatar = leftAvatar;
    this.rightAvatar = rightAvatar;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DaltaviaItemTopSweetheartFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When a parent is given and attachToRoot is false, LayoutInflater uses the parent only to
    // build layout params for the root view and leaves it unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTopSweetheartFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DaltaviaItemTopSweetheartFloatBinding>inflateInternal(inflater, R.layout.daltavia_item_top_sweetheart_float, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaItemTopSweetheartFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaItemTopSweetheartFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the root view gets no layout params from a container and comes back
    // detached.
    return ViewDataBinding.<DaltaviaItemTopSweetheartFloatBinding>inflateInternal(inflater, R.layout.daltavia_item_top_sweetheart_float, null, false, component);
  }

  public static DaltaviaItemTopSweetheartFloatBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from this layout, because the overload below
    // casts the library's result to this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaItemTopSweetheartFloatBinding bind(@NonNull View view, @Nullable Object component) {
    return (DaltaviaItemTopSweetheartFloatBinding)bind(component, view, R.layout.daltavia_item_top_sweetheart_float);
  }
}
