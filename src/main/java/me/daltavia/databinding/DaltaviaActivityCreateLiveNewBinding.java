/*
 * Exposes the five named views of the daltavia_activity_create_live_new layout as final typed
 * fields: a hint text, a create button and field, and two Spinners. Static factories pass the
 * layout id to ViewDataBinding's inflateInternal or bind, which return the concrete subclass whose
 * constructor fills the fields. The short overloads supply DataBindingUtil's default component to
 * the deprecated overloads that accept one explicitly.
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
import android.widget.Spinner;

import cn.iyidui.R;

public abstract class DaltaviaActivityCreateLiveNewBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once, in the constructor.
   */
  @NonNull
  public final TextView angelHintText;

  @NonNull
  public final TextView createButton;

  /**
   * Declared as TextView, so callers see only the TextView API here, even though the field is
   * named for an edit box.
   */
  @NonNull
  public final TextView createEdit;

  @NonNull
  public final Spinner roomSpinner;

  @NonNull
  public final Spinner roomTypeSpinner;

  /**
   * Arguments follow field order. The three TextViews and the two Spinners share types, so a swap
   * compiles but wires the wrong view.
   */
  protected DaltaviaActivityCreateLiveNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView angelHintText,
      TextView createButton,
      TextView createEdit,
      Spinner roomSpinner,
      Spinner roomTypeSpinner) {
    // The observable-field count goes to the base class; the implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.angelHintText = angelHintText;
    this.createButton = createButton;
    this.createEdit = createEdit;
    this.roomSpinner = roomSpinner;
    this.roomTypeSpinner = roomTypeSpinner;
  }

  @NonNull
  public static DaltaviaActivityCreateLiveNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaActivityCreateLiveNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<DaltaviaActivityCreateLiveNewBinding>inflateInternal(inflater, R.layout.daltavia_activity_create_live_new, root, attachToRoot, component);
  }

  @NonNull
  public static DaltaviaActivityCreateLiveNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DaltaviaActivityCreateLiveNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent; the caller places the returned root.
    return ViewDataBinding.<DaltaviaActivityCreateLiveNewBinding>inflateInternal(inflater, R.layout.daltavia_activity_create_live_new, null, false, component);
  }

  public static DaltaviaActivityCreateLiveNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DaltaviaActivityCreateLiveNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class built by the base bind before this cast.
    return (DaltaviaActivityCreateLiveNewBinding)bind(component, view, R.layout.daltavia_activity_create_live_new);
  }
}
