/*
 * Abstract binding for the date-time item; its constructor keeps none of its arguments, including
 * the TextView.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemDateTimeBinding extends ViewDataBinding {
  public UiLayoutItemDateTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView msgItemTime) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
