/*
 * Concrete binding for the other party's hyperlink item. The layout is mapped into twelve slots,
 * both included bindings are registered as contained children, and a single dirty long is kept:
 * bit 0 (1) is the date-time child, bit 1 (2) is the head-other child and bit 2 (4) is a full
 * invalidate. Each pending check, invalidation and execution reaches both children, always the
 * date-time one first.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemHyperlinkOtherBindingImpl extends UiLayoutItemHyperlinkOtherBinding {

    // 控件ID对于绑定的属性对象
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseIntArray;
    /**
     * Ends up at 4 after the constructor's invalidateAll and drops to 0 once executeBindings runs.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;

    static {
        // 控件ID对于绑定的属性对象初始化
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        // Inside the root, date-time fills slot 1 and head-other fills slot 2, in the order given
        // in each array.
        includedLayouts.setIncludes(0, new String[]{"ui_part_layout_date_time",
                "ui_part_layout_head_other"}, new int[]{1, 2},
                new int[]{R.layout.ui_part_layout_date_time,
                        R.layout.ui_part_layout_head_other});
        sparseIntArray = new SparseIntArray();
        // The ids fill slots 3 to 11. With the root and the two includes that makes 12, which
        // matches the size of the IncludedLayouts and the count passed to mapBindings.
        sparseIntArray.put(R.id.barrier_time, 3);
        sparseIntArray.put(R.id.layout_card, 4);
        sparseIntArray.put(R.id.tv_card_desc, 5);
        sparseIntArray.put(R.id.iv_card_image, 6);
        sparseIntArray.put(R.id.tv_card_title, 7);
        sparseIntArray.put(R.id.layout_avatar, 8);
        sparseIntArray.put(R.id.iv_card_avatar2, 9);
        sparseIntArray.put(R.id.iv_card_avatar1, 10);
        sparseIntArray.put(R.id.tv_card_info, 11);
    }

    public UiLayoutItemHyperlinkOtherBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The returned array has length 12. Each entry is either a view or an included binding,
        // found by slot.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 12, includedLayouts, sparseIntArray));
    }

    public UiLayoutItemHyperlinkOtherBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // There are two observed local fields. The ImageViews come from slots 10, 9 and 6
        // (avatar1, avatar2, image), the LinearLayouts from 8 (layout_avatar) and 4 (layout_card),
        // and the TextViews from 5, 11 and 7 (desc, info, title). Slot 3, the barrier, is not
        // kept.
        super(dataBindingComponent, view, 2, (Barrier) objArr[3],
                (UiPartLayoutDateTimeBinding) objArr[1],
                (UiPartLayoutHeadOtherBinding) objArr[2],
                (ImageView) objArr[10], (ImageView) objArr[9],
                (ImageView) objArr[6], (LinearLayout) objArr[8],
                (LinearLayout) objArr[4], (TextView) objArr[5],
                (TextView) objArr[11], (TextView) objArr[7]);
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headOther);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits, so head-other is asked only when date-time reports nothing pending.
        return includeDateTime.hasPendingBindings()
                || headOther.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2 (4), which replaces any child bits. Both children are then
            // invalidated before one rebind is requested.
            dirtyFlags = 4;
        }
        includeDateTime.invalidateAll();
        headOther.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Local field 0 is date-time and 1 is head-other. Any other index reports no change.
        switch (i) {
            case 0:
                return onChangeLayoutDateTime((UiPartLayoutDateTimeBinding) obj, i2);
            case 1:
                return onChangeHeadOther((UiPartLayoutHeadOtherBinding) obj, i2);
            default:
                return false;
        }
    }

    public final boolean onChangeLayoutDateTime(UiPartLayoutDateTimeBinding layoutDateTimeBinding, int i) {
        // Only change id 0 sets bit 0. Other ids are ignored.
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding headOtherBinding, int i) {
        // Only change id 0 sets bit 1 (2). For example, a date-time change followed by this one
        // leaves the flags at 3.
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        // The bits are cleared before either child runs. The children then run in the same order
        // they were registered.
        synchronized (this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includeDateTime);
        ViewDataBinding.executeBindingsOn(this.headOther);
    }
}
