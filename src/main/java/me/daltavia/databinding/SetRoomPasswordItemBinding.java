/*
 * Abstract base for the room-password item binding. Its constructor accepts the item's views from
 * the subclass and forwards the component, root and local field count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateButton;

public abstract class SetRoomPasswordItemBinding extends ViewDataBinding {
  public SetRoomPasswordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateButton negativeButton, StateButton positiveButton, EditText passwordEdit,
      ImageView clearIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
