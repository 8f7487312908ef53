/*
 * Typed access to the live_mask_mic_fragment layout, whose only id-bearing view is a RecyclerView,
 * plus inflate and bind entry points. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

public abstract class LiveMaskMicFragmentBinding extends ViewDataBinding {
  /**
   * Holds the view with id recyclerView; nothing in these binding classes sets its adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  protected LiveMaskMicFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    // The subclass passes 0 observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LiveMaskMicFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskMicFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates live_mask_mic_fragment and returns the binding for its root, adding that root to
    // root only when attachToRoot is true.
    return ViewDataBinding.<LiveMaskMicFragmentBinding>inflateInternal(inflater, R.layout.live_mask_mic_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LiveMaskMicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveMaskMicFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a detached root; the caller places binding.getRoot() in a parent.
    return ViewDataBinding.<LiveMaskMicFragmentBinding>inflateInternal(inflater, R.layout.live_mask_mic_fragment, null, false, component);
  }

  public static LiveMaskMicFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveMaskMicFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of a live_mask_mic_fragment inflation.
    return (LiveMaskMicFragmentBinding)bind(component, view, R.layout.live_mask_mic_fragment);
  }
}
