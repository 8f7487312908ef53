/*
 * Exposes the root LinearLayout of the read guide layout, stored once by the constructor; the
 * binding has no other view fields.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UiPartLayoutReadGuideBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    public UiPartLayoutReadGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

}
