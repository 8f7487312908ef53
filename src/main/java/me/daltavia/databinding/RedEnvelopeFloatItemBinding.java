/*
 * Declares a binding whose sole view is its RelativeLayout root, exposed as the final rootLayout
 * field set by the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RedEnvelopeFloatItemBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    public RedEnvelopeFloatItemBinding(Object obj, View view, int i,
                                       RelativeLayout relativeLayout) {
        super(obj, view, i);
        this.rootLayout = relativeLayout;
    }
}
