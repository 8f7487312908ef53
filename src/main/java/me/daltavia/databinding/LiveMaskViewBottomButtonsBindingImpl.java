/*
 * Turns an inflated live_mask_view_bottom_buttons tree into the typed binding. The id table gives
 * each of the eleven views a slot from 1 to 11, and mapBindings fills a twelve-slot array whose
 * slot 0 is the root FrameLayout. The private constructor then casts each slot to its field type.
 * The binding has no variables, so the dirty-flag methods only track whether executeBindings has
 * run since the last invalidateAll.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LiveMaskViewBottomButtonsBindingImpl extends LiveMaskViewBottomButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the parameter order of the superclass constructor; changing one requires
        // changing the other.
        sViewsWithIds.put(R.id.live_mask_bottom_apply_ll, 1);
        sViewsWithIds.put(R.id.edit_button, 2);
        sViewsWithIds.put(R.id.emoji_button, 3);
        sViewsWithIds.put(R.id.more_button, 4);
        sViewsWithIds.put(R.id.gift_button, 5);
        sViewsWithIds.put(R.id.mic_button, 6);
        sViewsWithIds.put(R.id.rose_button, 7);
        sViewsWithIds.put(R.id.live_mask_bottom_red_dot, 8);
        sViewsWithIds.put(R.id.live_mask_bottom_apply_tv, 9);
        sViewsWithIds.put(R.id.apply_count, 10);
        sViewsWithIds.put(R.id.live_mask_bottom_mic_speaker, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LiveMaskViewBottomButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 = the root at slot 0 plus the eleven views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LiveMaskViewBottomButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A cast fails if the layout puts a different view class at one of these ids.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.daltavia.ui.live.group.view.MicSpeakerView) bindings[11]
            );
        // The root element of the layout must be a FrameLayout.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this instance.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough; the constructor's call changes the flags from all ones to 1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after construction or invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this reports false for every field.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the reset share the lock with invalidateAll, and no view values are written
        // afterwards.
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
