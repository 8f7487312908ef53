/*
 * Base binding for the live mask publish layout; it exposes the layout's root LinearLayout as
 * container, which the implementation supplies through the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LiveMaskViewPublishCpBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    public LiveMaskViewPublishCpBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView liveMaskPublishTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
