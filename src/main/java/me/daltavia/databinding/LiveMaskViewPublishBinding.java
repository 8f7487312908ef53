/*
 * Typed access to the TextView and LinearLayout of the live_mask_view_publish layout. The inflate
 * and bind entry points all resolve to the live_mask_view_publish resource and fall back to
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class LiveMaskViewPublishBinding extends ViewDataBinding {
  @NonNull
  public final TextView liveMaskPublishTv;

  @NonNull
  public final android.widget.LinearLayout publishLayout;

  /**
   * The TextView comes first in the parameter list, matching bindings slot 1, and the LinearLayout
   * comes second, matching slot 2.
   */
  protected LiveMaskViewPublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView liveMaskPublishTv, android.widget.LinearLayout publishLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assignment order need not follow parameter order, since each field takes the parameter of
    // the same name.
    this.publishLayout = publishLayout;
    this.liveMaskPublishTv = liveMaskPublishTv;
  }

  @NonNull
  public static LiveMaskViewPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskViewPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates live_mask_view_publish and returns its binding; attachToRoot decides whether the
    // new root is added to root.
    return ViewDataBinding.<LiveMaskViewPublishBinding>inflateInternal(inflater, R.layout.live_mask_view_publish, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskViewPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskViewPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a detached root; the caller adds binding.getRoot() to a parent.
    return ViewDataBinding.<LiveMaskViewPublishBinding>inflateInternal(inflater, R.layout.live_mask_view_publish, null, false, component);
  }

  public static LiveMaskViewPublishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskViewPublishBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of live_mask_view_publish.
    return (LiveMaskViewPublishBinding)bind(component, view, R.layout.live_mask_view_publish);
  }
}
