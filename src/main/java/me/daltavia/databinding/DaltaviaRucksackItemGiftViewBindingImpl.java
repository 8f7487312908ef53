/*
 * Resolves the views of a gift item layout into the slots its base binding expects, with nothing
 * to bind. mapBindings fills eight slots using the id table, the array constructor passes slots 1
 * to 7 to the superclass and keeps slot 0 as the root, and a lock-guarded dirty flag tracks
 * pending rebinds between invalidateAll and executeBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaRucksackItemGiftViewBindingImpl extends DaltaviaRucksackItemGiftViewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;
    static {
        // Slots 1 to 7 must match the casts in the array constructor; for example, repeatClickView
        // is slot 7, which is the first view passed to the superclass.
        viewIdMap.put(R.id.daltavia_item_gift_layout, 1);
        viewIdMap.put(R.id.daltavia_item_gift_img, 2);
        viewIdMap.put(R.id.daltavia_item_exclusive_gift_desc, 3);
        viewIdMap.put(R.id.daltavia_item_gift_desc, 4);
        viewIdMap.put(R.id.tvGiftCount, 5);
        viewIdMap.put(R.id.tvExpire, 6);
        viewIdMap.put(R.id.repeatClickView, 7);
    }
    /**
     * Holds the root view from slot 0, which is not passed to the superclass, so this class keeps
     * it itself.
     */
    @NonNull
    public final RelativeLayout mboundView0;

    public DaltaviaRucksackItemGiftViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots are the 7 mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }
    public DaltaviaRucksackItemGiftViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by position to the superclass constructor, and the 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.daltavia.ui.gift.widget.RepeatClickView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that identified the root during mapping, after the field has been
        // assigned.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes after every field assignment so that the first requested rebind sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the dirty bit under the lock before scheduling, so hasPendingBindings reports true
     * until executeBindings clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Has nothing to evaluate and only resets the flag to 0.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        return;
    }

}
