/*
 * Connects a video-invite item layout, rooted in a FrameLayout, to the nineteen child views its
 * parent binding exposes. mapBindings walks the view tree into a twenty-slot array guided by the
 * id table. The private constructor casts each slot to the type the parent expects, including the
 * custom state image and state text views. The dirty flag only tracks a pending rebind, since
 * there are no variables to bind.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ItemViewVideoInviteBindingImpl extends ItemViewVideoInviteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout has no included layouts to map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers fix the argument order, not the screen order. The checkbox is slot 2 and
        // the divider slot 12, and the parent receives them in that sequence.
        sViewsWithIds.put(R.id.first_text_view, 1);
        sViewsWithIds.put(R.id.checkBox, 2);
        sViewsWithIds.put(R.id.first_image_view, 3);
        sViewsWithIds.put(R.id.second_image_view, 4);
        sViewsWithIds.put(R.id.third_image_view, 5);
        sViewsWithIds.put(R.id.state_image_view, 6);
        sViewsWithIds.put(R.id.fourth_image_view, 7);
        sViewsWithIds.put(R.id.fifth_image_view, 8);
        sViewsWithIds.put(R.id.sixth_image_view, 9);
        sViewsWithIds.put(R.id.seventh_image_view, 10);
        sViewsWithIds.put(R.id.eighth_image_view, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.relative_layout, 13);
        sViewsWithIds.put(R.id.first_linear_layout, 14);
        sViewsWithIds.put(R.id.second_linear_layout, 15);
        sViewsWithIds.put(R.id.ninth_image_view, 16);
        sViewsWithIds.put(R.id.second_text_view, 17);
        sViewsWithIds.put(R.id.state_text_view, 18);
        sViewsWithIds.put(R.id.third_text_view, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemViewVideoInviteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots are the nineteen ids plus slot 0 for the root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ItemViewVideoInviteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the real view class in the layout, or construction throws
        // ClassCastException. Slot 6, from R.id.state_image_view, must be a StateImageView, and
        // slot 18 must be a StateTextView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.daltavia.core.uikit.view.stateview.StateImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 and calling requestRebind schedules executeBindings, which clears
                // the pending state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, though no value is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, as the count 0 passed to the base constructor shows.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock means a concurrent invalidateAll
        // either lands before the read or leaves a fresh flag afterward.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
