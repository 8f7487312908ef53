/*
 * Concrete binding for the hint item. It maps five slots and registers the included date-time
 * binding as a contained child. It then keeps one dirty long, where bit 0 (value 1) means the
 * child changed and bit 1 (value 2) means a full invalidate. The order of calls matters:
 * invalidateAll schedules the rebind, and executeBindings then clears the bits and runs the child.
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

public class UiLayoutItemHintBindingImpl extends UiLayoutItemHintBinding {

    // 控件ID对于绑定的属性对象
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseIntArray;
    /**
     * Starts at -1, is set to 2 by the constructor's invalidateAll, and returns to 0 after
     * executeBindings.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        // 控件ID对于绑定的属性对象初始化
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // Slot 1 holds the included date-time binding inside the root. Slots 2 to 4 come from the
        // ids below, for five slots with the root at 0.
        includedLayouts.setIncludes(0, new String[]{"ui_part_layout_date_time"}, new int[]{1}, new int[]{R.layout.ui_part_layout_date_time});
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.barrier_time, 2);
        sparseIntArray.put(R.id.msg_item_hint_area, 3);
        sparseIntArray.put(R.id.msg_item_hint, 4);
    }

    public UiLayoutItemHintBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the inflated tree once and fills an Object array of length 5 indexed
        // by these slots.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includedLayouts, sparseIntArray));
    }

    public UiLayoutItemHintBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 4, msg_item_hint, becomes msgItemHint. Slot 3, the hint area, is passed up only as the
        // unused layout argument.
        super(dataBindingComponent, view, 1, (Barrier) objArr[2],
                (UiPartLayoutDateTimeBinding) objArr[1], (TextView) objArr[4],
                (LinearLayout) objArr[3]);
        setContainedBinding(this.includeDateTime);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A set own bit answers true at once. Otherwise the answer depends on the child.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return includeDateTime.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate bit, 2, which replaces any pending child bit. The child is
            // then invalidated too, so both rebind together.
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
        // Local field 0 is the date-time child. Any other index is ignored and reports false.
        if (i == 0) {
            return onChangeLayoutDateTime((UiPartLayoutDateTimeBinding) obj, i2);
        }
        return false;
    }

    public final boolean onChangeLayoutDateTime(UiPartLayoutDateTimeBinding layoutDateTimeBinding, int i) {
        if (i == 0) {
            synchronized (this) {
                // An OR keeps the invalidate bit if it is already set.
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
            // The flags are cleared before the child runs, so a change the child raises during
            // this pass can set them again.
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includeDateTime);
    }
}
