/*
 * Declares a binding that takes the mic list RecyclerView but keeps no fields of its own.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LiveMaskMicFragmentCpBinding extends ViewDataBinding {
    public LiveMaskMicFragmentCpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView liveMaskMicRl) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
