/*
 * Concrete binding for the tab-moment layout. mapBindings fills a seven-slot array from the root:
 * slot 0 is the root and slots 1 to 6 are the tagged child views. The constructor passes those
 * slots to the parent in its parameter order. With no layout variables, the dirty flag is the only
 * state; invalidateAll sets it and executeBindings clears it.
 */
package com.daltavia.feature.moment.guest.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.feature.moment.guest.R;

public class MomentGuestFragmentTabMomentBindingImpl extends MomentGuestFragmentTabMomentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The numbers are bindings-array slots that the constructor relies on, e.g. slot 5 must be
        // message_notification_view because it is passed as the third child argument.
        sViewsWithIds.put(R.id.title_bar_layout, 1);
        sViewsWithIds.put(R.id.moment_friend_iv, 2);
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.friend_moments_notification_view, 4);
        sViewsWithIds.put(R.id.message_notification_view, 5);
        sViewsWithIds.put(R.id.fragment_list_container, 6);
    }

    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    public MomentGuestFragmentTabMomentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public MomentGuestFragmentTabMomentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameters: container 6, notification text 4,
        // message icon 5, friend icon 2, title bar 1, title text 3.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );

        this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and requests a rebind once the views are in place.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
}
