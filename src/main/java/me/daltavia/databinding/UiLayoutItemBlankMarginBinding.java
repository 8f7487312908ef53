/*
 * Abstract binding for a layout that exposes no child views. Its constructor only forwards the
 * component, root and observed-field count to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class UiLayoutItemBlankMarginBinding extends ViewDataBinding {

    public UiLayoutItemBlankMarginBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
    }

}
