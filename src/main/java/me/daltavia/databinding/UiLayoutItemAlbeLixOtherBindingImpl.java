/*
 * Concrete binding for the gift props other layout. Static tables place two included layouts and
 * five id-tagged views into an 8-slot array filled by mapBindings. The constructor passes those
 * slots to the base class, registers both nested bindings and requests the first pass. mDirtyFlags
 * uses 0x1 and 0x2 for changes in the date-time and head bindings and 0x4 for a full rebind.
 * Pending checks, invalidation and execution each handle these flags and then the two children.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemAlbeLixOtherBindingImpl extends UiLayoutItemAlbeLixOtherBinding {

    /**
     * Lists the two includes that sit directly under the root, slot 0, and the slots 1 and 2 their
     * bindings take.
     */
    @Nullable
    public static final IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for the remaining views, slots 3 to 7.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Pending-work bits guarded by this instance's monitor; zero means up to date.
     */
    public long mDirtyFlags = -1L;
    static {
        // 8 slots: root 0, includes 1 and 2, id views 3 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"ui_part_layout_date_time", "ui_part_layout_head_other"}, new int[]{1, 2}, new int[]{R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 3);
        sViewsWithIds.put(R.id.rl_female_gift, 4);
        sViewsWithIds.put(R.id.tv_female_gift_title, 5);
        sViewsWithIds.put(R.id.iv_female_gift, 6);
        sViewsWithIds.put(R.id.tv_female_gift_back, 7);
    }


    public UiLayoutItemAlbeLixOtherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 has to agree with the table size, since slot 7 is the highest index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemAlbeLixOtherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields, one per nested binding, matching onFieldChange cases 0 and 1;
        // femaleGiftIcon comes from slot 6, iv_female_gift.
        super(bindingComponent, root, 2
            , (Barrier) bindings[3]
            , (UiPartLayoutDateTimeBinding) bindings[1]
            , (UiPartLayoutHeadOtherBinding) bindings[2]
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        // Registered after super has assigned the fields, so the children report to this binding.
        this.setContainedBinding(includeDateTime);
        this.setContainedBinding(layoutHeadOther);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the mapping tag on the root view; setRootTag then stores this binding on it.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first under the lock; otherwise either child with pending work
        // makes this true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (layoutHeadOther.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the bit after the two child bits; assigning it discards partial bits, since
            // everything is rebound.
            mDirtyFlags = 4;
        }
        includeDateTime.invalidateAll();
        layoutHeadOther.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the date-time binding, 1 the head binding; other local ids return false.
        switch (localFieldId) {
        case 0 :
            return onChangeLayoutDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
        case 1 :
            return onChangeLayoutHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLayoutDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
        // Only a whole-object change (fieldId 0) counts: it sets 0x1 and returns true so a rebind
        // is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLayoutHeadOther(UiPartLayoutHeadOtherBinding object, int fieldId) {
        // Sets 0x2; with 0x1 already pending the flags become 0x3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the children run so changes raised during their pass set bits again.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(layoutHeadOther);
    }
}
