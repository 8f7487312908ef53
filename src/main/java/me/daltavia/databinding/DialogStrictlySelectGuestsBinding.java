/*
 * Binding base for the strictly-select-guests dialog. It exposes two StateLinearLayout card
 * backgrounds, the FrameLayout card container and a SwipeFlingAdapterView as public final fields.
 * The subclass supplies each view already found in the inflated tree, and the constructor stores
 * them after ViewDataBinding takes the component, root and local field count.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.daltavia.core.uikit.view.stateview.StateLinearLayout;

public abstract class DialogStrictlySelectGuestsBinding extends ViewDataBinding {
    @NonNull
    public final StateLinearLayout cardBackground1;
    @NonNull
    public final StateLinearLayout cardBackground2;
    @NonNull
    public final FrameLayout cardContainer;
    @NonNull
    public final SwipeFlingAdapterView slideCardView;

    public DialogStrictlySelectGuestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            StateLinearLayout cardBackground1,
            StateLinearLayout cardBackground2,
            FrameLayout cardContainer,
            SwipeFlingAdapterView slideCardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardBackground1 = cardBackground1;
        this.cardBackground2 = cardBackground2;
        this.cardContainer = cardContainer;
        this.slideCardView = slideCardView;
    }
}
