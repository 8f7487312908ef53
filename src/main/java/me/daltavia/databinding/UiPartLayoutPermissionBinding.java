/*
 * Holds the close button, root RelativeLayout and set button of the permission layout; the
 * constructor stores each argument as given, and the subclass supplies them from slots 1, 0 and 2.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UiPartLayoutPermissionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView setButton;
    public UiPartLayoutPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, RelativeLayout rootLayout, TextView setButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.setButton = setButton;
    }

}
