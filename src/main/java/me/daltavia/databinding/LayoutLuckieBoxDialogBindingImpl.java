/*
 * Concrete binding for layout_luckie_box_dialog. The static table gives each child with an id a
 * slot from 1 to 14, and the public constructor has mapBindings walk the inflated tree into a
 * 15-slot array. The private constructor casts slots 1–14 into the superclass's view fields and
 * slot 0 into the root FrameLayout. After tagging the root it marks itself dirty. With no
 * variables or observed fields, invalidateAll, hasPendingBindings and executeBindings only set,
 * test and clear one flag word under this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class LayoutLuckieBoxDialogBindingImpl extends LayoutLuckieBoxDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts exist, so mapBindings uses only the id table below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot here must match the cast at the same bindings index in the private
        // constructor; for example R.id.prize_wheel_luckbox maps to 6, which is cast to
        // LuckBoxPrizeWheelView.
        sViewsWithIds.put(R.id.btn_play_one, 1);
        sViewsWithIds.put(R.id.btn_play_ten, 2);
        sViewsWithIds.put(R.id.ibn_close, 3);
        sViewsWithIds.put(R.id.iv_icon_records_banner, 4);
        sViewsWithIds.put(R.id.marquee_records_banner, 5);
        sViewsWithIds.put(R.id.prize_wheel_luckbox, 6);
        sViewsWithIds.put(R.id.tv_play_one_tip, 7);
        sViewsWithIds.put(R.id.tv_play_ten_tip, 8);
        sViewsWithIds.put(R.id.tv_pop_tips, 9);
        sViewsWithIds.put(R.id.tv_readme, 10);
        sViewsWithIds.put(R.id.tv_record_history, 11);
        sViewsWithIds.put(R.id.tv_tab_primary_box, 12);
        sViewsWithIds.put(R.id.tv_tab_senior_box, 13);
        sViewsWithIds.put(R.id.value_view, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutLuckieBoxDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one root slot plus the 14 ids above. An id missing from the inflated tree leaves
        // its slot null, and the matching field is then null despite its annotation.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutLuckieBoxDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckieValueView) bindings[14]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag once mapBindings has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so later lookups of the view return it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the single bit this binding uses; any
                // nonzero value is what hasPendingBindings reports as pending.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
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
