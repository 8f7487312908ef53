/*
 * Gives typed access to the two text views of the live_online_list_item layout, and creates an
 * instance either by inflating that layout or by wrapping a view tree that is already inflated.
 * The overloads without a component look up DataBindingUtil's default component and forward to the
 * deprecated overloads. Those hand the layout id to ViewDataBinding, which builds the concrete
 * subclass; that subclass then fills the final fields through the protected constructor.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class LiveOnlineListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAgeLocation;

  @NonNull
  public final TextView tvNickName;

  /**
   * The view arguments are stored in the order given, so a subclass must pass the age/location
   * view first and the nickname view second; both are TextViews, so a swap would still compile.
   */
  protected LiveOnlineListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAgeLocation,
      TextView tvNickName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAgeLocation = tvAgeLocation;
    this.tvNickName = tvNickName;
  }

  @NonNull
  public static LiveOnlineListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false and a non-null root,
    // root is only used to build layout params for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveOnlineListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component must be null or a DataBindingComponent, because the base class rejects any
    // other object when it inflates.
    return ViewDataBinding.<LiveOnlineListItemBinding>inflateInternal(inflater, R.layout.live_online_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static LiveOnlineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveOnlineListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null as the parent leaves the tree detached, and the root element's layout_
    // attributes have no parent to turn them into params.
    return ViewDataBinding.<LiveOnlineListItemBinding>inflateInternal(inflater, R.layout.live_online_list_item, null, false, component);
  }

  public static LiveOnlineListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveOnlineListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // A view that already carries a binding gets that binding back, and the cast fails if it
    // belongs to another layout.
    return (LiveOnlineListItemBinding)bind(component, view, R.layout.live_online_list_item);
  }
}
