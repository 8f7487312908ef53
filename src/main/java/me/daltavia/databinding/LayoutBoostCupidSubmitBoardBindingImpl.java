/*
 * Binds the submit board layout. The static table assigns ten child ids to slots 1 to 10,
 * mapBindings walks the inflated tree into an eleven-slot array, and the constructor casts the
 * slots into the fields of LayoutBoostCupidSubmitBoardBinding. The root FrameLayout from slot 0 is
 * kept as mboundView0. Rebinding is tracked by one dirty flag, which invalidateAll sets and
 * executeBindings clears.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

/**
 * Callers use the fields declared in the base class, which receives its views through the
 * constructor.
 */
public class LayoutBoostCupidSubmitBoardBindingImpl extends LayoutBoostCupidSubmitBoardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 10 follow layout order; slot 0 is the root FrameLayout.
        sViewsWithIds.put(R.id.llSetUpBoostCupidBoard, 1);
        sViewsWithIds.put(R.id.rvBoostCupidBoard, 2);
        sViewsWithIds.put(R.id.tvGiftTotalPrice, 3);
        sViewsWithIds.put(R.id.tvSubmitBoostCupidBoard, 4);
        sViewsWithIds.put(R.id.tvSubmitRule, 5);
        sViewsWithIds.put(R.id.rlSelectGift, 6);
        sViewsWithIds.put(R.id.llSelectGiftTop, 7);
        sViewsWithIds.put(R.id.ivBack, 8);
        sViewsWithIds.put(R.id.tvFinishSelectGift, 9);
        sViewsWithIds.put(R.id.rvBoostCupidSelectGift, 10);
    }

    public long mDirtyFlags = -1;
    @NonNull
    public final FrameLayout mboundView0;

    public LayoutBoostCupidSubmitBoardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0 plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public LayoutBoostCupidSubmitBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two RecyclerViews come from slots 2 and 10 and the four TextViews from slots 9, 3, 4
        // and 5; each index must be the one its id maps to, or a view of the same type is bound to
        // the wrong field without any error.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (FrameLayout) bindings[7], (LinearLayout) bindings[1], (RelativeLayout) bindings[6], (RecyclerView) bindings[2], (RecyclerView) bindings[10], (TextView) bindings[9], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag on the root FrameLayout now that it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1l;
        }
        // Asks the library to schedule a binding pass, which ends in executeBindings and clears
        // the flag.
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false in every case, matching the field count of 0 given to the base class:
        // there are no observed fields to report.
        return false;
    }

}
