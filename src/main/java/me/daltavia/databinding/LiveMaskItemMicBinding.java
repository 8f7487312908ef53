/*
 * Typed access to the live_mask_item_mic layout: the nickname TextView plus a nested binding for
 * the included avatar layout. It has the same inflate and bind entry points as the other layout
 * classes in this package. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class LiveMaskItemMicBinding extends ViewDataBinding {
  @NonNull
  public final LiveMaskItemMicAvatarBinding avatarBinding;

  @NonNull
  public final TextView liveMaskMicNicknameTv;

  protected LiveMaskItemMicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LiveMaskItemMicAvatarBinding avatarBinding,
      TextView liveMaskMicNicknameTv) {
    // The subclass passes 1 here, matching the single observed field that its onFieldChange
    // handles.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBinding = avatarBinding;
    this.liveMaskMicNicknameTv = liveMaskMicNicknameTv;
  }

  @NonNull
  public static LiveMaskItemMicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskItemMicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates live_mask_item_mic together with its included avatar layout and returns the binding
    // for its root.
    return ViewDataBinding.<LiveMaskItemMicBinding>inflateInternal(inflater, R.layout.live_mask_item_mic, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskItemMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskItemMicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Leaves the new root detached; the caller must add binding.getRoot() to a parent.
    return ViewDataBinding.<LiveMaskItemMicBinding>inflateInternal(inflater, R.layout.live_mask_item_mic, null, false, component);
  }

  public static LiveMaskItemMicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskItemMicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of a live_mask_item_mic inflation.
    return (LiveMaskItemMicBinding)bind(component, view, R.layout.live_mask_item_mic);
  }
}
