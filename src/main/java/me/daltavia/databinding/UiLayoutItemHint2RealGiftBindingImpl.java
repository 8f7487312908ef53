/*
 * Concrete binding for the real-gift hint item. Its layout includes the date-time part, so it owns
 * that child binding as well as its own views. A single dirty long tracks two bits: bit 0 is set
 * when the date-time child reports a change, and bit 1 (value 2) is set by invalidateAll. Pending
 * checks, invalidation and execution all go on to reach the child too.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemHint2RealGiftBindingImpl extends UiLayoutItemHint2RealGiftBinding {

    // 控件ID对于绑定的属性对象
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseIntArray;
    /**
     * Set to 2 by invalidateAll in the constructor; executeBindings resets it to 0.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        // 控件ID对于绑定的属性对象初始化
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        // The root (slot 0) includes ui_part_layout_date_time, whose binding fills slot 1. Six
        // slots in all: 0 for the root, 1 for the include and 2 to 5 for the ids below.
        includedLayouts.setIncludes(0, new String[]{"ui_part_layout_date_time"}, new int[]{1}, new int[]{R.layout.ui_part_layout_date_time});
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.barrier_time, 2);
        sparseIntArray.put(R.id.layout_msg_item_real_score_gift_send_remind, 3);
        sparseIntArray.put(R.id.tv_real_score_gift_title_send_remind, 4);
        sparseIntArray.put(R.id.tv_real_score_gift_info_send_remind, 5);
    }

    public UiLayoutItemHint2RealGiftBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, includedLayouts, sparseIntArray));
    }

    public UiLayoutItemHint2RealGiftBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // One observed local field, the date-time child. Slot 2 is the barrier, slot 3 is the
        // remind LinearLayout, and the two TextViews are passed as slot 5 (info) and then slot 4
        // (title).
        super(dataBindingComponent, view, 1, (Barrier) objArr[2],
                (UiPartLayoutDateTimeBinding) objArr[1], (LinearLayout) objArr[3],
                (TextView) objArr[5], (TextView) objArr[4]);
        setContainedBinding(this.includeDateTime);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock covers only this binding's own flags. The child is asked outside it, so a
            // clean parent still reports the child's pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return includeDateTime.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks this binding and the child for a full rebind before scheduling one. Without
            // the child call, the included date-time part would keep stale values.
            dirtyFlags = 2;
        }
        includeDateTime.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i == 0) {
            return onChangeLayoutDateTime((UiPartLayoutDateTimeBinding) obj, i2);
        }
        return false;
    }

    public final boolean onChangeLayoutDateTime(UiPartLayoutDateTimeBinding layoutDateTimeBinding, int i) {
        // Only change id 0 sets the child bit and returns true. Any other id leaves the flags
        // alone and reports no change.
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The flags are cleared first, and then the child's pending bindings are run in the same
        // pass.
        ViewDataBinding.executeBindingsOn(this.includeDateTime);
    }
}
