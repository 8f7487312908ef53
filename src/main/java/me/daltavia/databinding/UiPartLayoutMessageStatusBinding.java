/*
 * Holds the root RelativeLayout and status TextView of the message status layout; both are
 * assigned once in the constructor and declared non-null.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UiPartLayoutMessageStatusBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvStatus;
    /**
     * rootLayout comes from slot 0 and tvStatus from slot 1 in the subclass.
     */
    public UiPartLayoutMessageStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, TextView tvStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tvStatus = tvStatus;
    }

}
