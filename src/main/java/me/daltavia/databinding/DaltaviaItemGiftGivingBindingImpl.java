/*
 * Concrete binding for the gift-giver row: it maps a RelativeLayout root and eleven id-tagged
 * views and passes them to the base constructor. It then clears the root's tag, registers the
 * binding on the root and calls invalidateAll. Every read and write of the dirty flag takes the
 * instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemGiftGivingBindingImpl extends DaltaviaItemGiftGivingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot indexes for the mapBindings array, with slot 0 for the root. R.id.standard is slot
        // 1, a plain View passed as standard, which the base class stores in givingAvatarLayout.
        sViewsWithIds.put(R.id.standard, 1);
        sViewsWithIds.put(R.id.layout_giving_avatar, 2);
        sViewsWithIds.put(R.id.image_guardian_angel2, 3);
        sViewsWithIds.put(R.id.image_guardian_angel, 4);
        sViewsWithIds.put(R.id.daltavia_item_giving_avatar, 5);
        sViewsWithIds.put(R.id.daltavia_item_giving_matchmaker_icon, 6);
        sViewsWithIds.put(R.id.daltavia_item_giving_nickname, 7);
        sViewsWithIds.put(R.id.daltavia_item_giving_sex, 8);
        sViewsWithIds.put(R.id.gift_view, 9);
        sViewsWithIds.put(R.id.daltavia_item_giving_date, 10);
        sViewsWithIds.put(R.id.text_rose_count, 11);
    }
    public long mDirtyFlags = -1L;

    public DaltaviaItemGiftGivingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus eleven ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public DaltaviaItemGiftGivingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root, bindings[0], is passed as layoutGivingAvatar and so becomes layoutStandard in
        // the base class.
        super(bindingComponent, root, 0
            , (com.daltavia.ui.gift.widget.GuardianGiftView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            );
        // layoutStandard is the root here, so this clears the root's tag after mapping has used
        // it.
        this.layoutStandard.setTag(null);
        setRootTag(root);
        // Invalidate the dirty flags being used so bindings can be evaluated.
        invalidateAll();
    }
    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The starting value -1 also counts, so a freshly built binding reports pending work
            // even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks all flags dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the flag to 1 under the lock before requestRebind, so a concurrent
            // hasPendingBindings already sees the pending state.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // no expressions to evaluate; only clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }
}
