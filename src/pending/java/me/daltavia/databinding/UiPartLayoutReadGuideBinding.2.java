package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout whose only exposed view is its root LinearLayout; the generated Impl
 * supplies the view from the inflated tree.
 */
public abstract class UiPartLayoutReadGuideBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * rootLayout must be the root view itself, since the Impl passes bindings[0] for it.
     */
    protected UiPartLayoutReadGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
