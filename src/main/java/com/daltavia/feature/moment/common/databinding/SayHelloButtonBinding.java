/*
 * Abstract data binding for the say_hello_button layout, keeping a reference to its sayHelloBt
 * image view. Both inflate methods end in ViewDataBinding.inflateInternal, which builds the
 * concrete binding registered for that layout; the three-argument form only supplies the default
 * binding component.
 */
package com.daltavia.feature.moment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.moment.common.R;

public abstract class SayHelloButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sayHelloBt;

  public SayHelloButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView sayHelloBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sayHelloBt = sayHelloBt;
  }

  @NonNull
  public static SayHelloButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SayHelloButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is passed through unchanged, so the inflated root is added to parent only
    // when it is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.say_hello_button, parent, attachToParent, component);
  }
}
