/*
 * Holds typed references to six views of the activity_bundling layout and offers static factories
 * that either inflate that layout or attach to a view tree already inflated from it. Each overload
 * without a component argument forwards to its twin using DataBindingUtil's default component, and
 * only those twins reach ViewDataBinding with the layout id. The fields are final and set once in
 * the protected constructor, so a subclass must supply every view when it is built.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public abstract class ActivityBundlingBinding extends ViewDataBinding {
  @NonNull
  public final View A;

  @NonNull
  public final TextView B;

  @NonNull
  public final EditText v;

  @NonNull
  public final View w;

  @NonNull
  public final TextView x;

  @NonNull
  public final View z;

  /**
   * A subclass must pass the six views in exactly this parameter order, and _localFieldCount tells
   * ViewDataBinding how many observable fields it will track.
   */
  protected ActivityBundlingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View A,
      TextView B,
      EditText v,
      View w,
      TextView x,
      View z) {
    super(_bindingComponent, _root, _localFieldCount);
    this.A = A;
    this.B = B;
    this.v = v;
    this.w = w;
    this.x = x;
    this.z = z;
  }

  @NonNull
  public static ActivityBundlingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBundlingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which concrete binding class ViewDataBinding creates for
    // the inflated tree.
    return ViewDataBinding.<ActivityBundlingBinding>inflateInternal(inflater, R.layout.activity_bundling, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBundlingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBundlingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree, so the caller must add the
    // root view to a hierarchy itself.
    return ViewDataBinding.<ActivityBundlingBinding>inflateInternal(inflater, R.layout.activity_bundling, null, false, component);
  }

  public static ActivityBundlingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBundlingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding created for the view belongs to activity_bundling, which the
    // layout id argument requests.
    return (ActivityBundlingBinding)bind(component, view, R.layout.activity_bundling);
  }
}
