/*
 * Exposes the message time TextView of the date-time layout, set once by the constructor from the
 * slot the subclass maps.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UiPartLayoutDateTimeBinding extends ViewDataBinding {
    @NonNull
    public final TextView msgItemTime;
    public UiPartLayoutDateTimeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView msgItemTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.msgItemTime = msgItemTime;
    }

}
