/*
 * Abstract binding for the default outgoing item, holding the date-time, head and status
 * sub-bindings; it has no inflate methods.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class UiLayoutItemDefaultMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding dateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding head;

  @NonNull
  public final UiPartLayoutMessageStatusBinding status;

  /**
   * The Barrier argument is accepted but not kept in a field; only the three sub-bindings are
   * stored.
   */
  public UiLayoutItemDefaultMeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, UiPartLayoutDateTimeBinding dateTime,
      UiPartLayoutHeadMeBinding head, UiPartLayoutMessageStatusBinding status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTime = dateTime;
    this.head = head;
    this.status = status;
  }
}
