/*
 * Declares the binding for the customer service item; its only exposed view is the root
 * LinearLayout, which the constructor stores in rootLayout.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MiItemCustomerServiceBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    public MiItemCustomerServiceBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = root;
    }
}
