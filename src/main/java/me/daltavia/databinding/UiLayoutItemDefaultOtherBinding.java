/*
 * Abstract binding for the default incoming item, holding only the date-time and head
 * sub-bindings.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemDefaultOtherBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding dateTime;

  @NonNull
  public final UiPartLayoutHeadOtherBinding head;

  /**
   * Takes a Barrier, but stores only the two sub-bindings.
   */
  public UiLayoutItemDefaultOtherBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, UiPartLayoutDateTimeBinding dateTime,
      UiPartLayoutHeadOtherBinding head) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTime = dateTime;
    this.head = head;
  }
}
