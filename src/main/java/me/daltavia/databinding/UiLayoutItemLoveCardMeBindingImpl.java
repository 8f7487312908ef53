/*
 * Wires the love-card "me" item layout. The constructor maps the inflated tree into nine slots and
 * hands the parts, barrier, gift image, send-out layout and description text to the superclass. It
 * then registers the three parts as contained bindings before calling invalidateAll. A part change
 * routed through onFieldChange sets bit 0x1, 0x2 or 0x4 in mDirtyFlags. executeBindings clears the
 * flags and runs each part's pending bindings, evaluating nothing for this layout itself.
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

public class UiLayoutItemLoveCardMeBindingImpl extends UiLayoutItemLoveCardMeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Root slot 0 holds the date-time and head parts in slots 2 and 3, and content-layout slot
        // 1 holds the status part in slot 4.
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me"},
            new int[] {2, 3},
            new int[] {R.layout.ui_part_layout_date_time,
                R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status"},
            new int[] {4},
            new int[] {R.layout.ui_part_layout_message_status});
        // The views found by id take slots 5 to 8. The constructor reads slots 8, 6 and 7 for the
        // image, send-out layout and text because the superclass parameter order differs from the
        // slot order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_time, 5);
        sViewsWithIds.put(R.id.layout_real_gift_send_out, 6);
        sViewsWithIds.put(R.id.tv_real_gift_descrip, 7);
        sViewsWithIds.put(R.id.iv_real_gift, 8);
    }
    /**
     * Bits 0x1, 0x2 and 0x4 stand for the three parts and 0x8 for a full invalidation. Starting at
     * -1 sets every bit, so the binding counts as pending from the moment it is created.
     */
    public long mDirtyFlags = -1L;

    public UiLayoutItemLoveCardMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 must cover slot 8, the highest index read by the other constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemLoveCardMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observed fields, with ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (Barrier) bindings[5]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (ImageView) bindings[8]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[7]
            );
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeBinding);
        // Contained parts route their rebind requests through this binding.
        setContainedBinding(this.includeStatus);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        // Clears the mapping tags of the two layouts that are kept only as view fields.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any part bits with 0x8; for example, flags of 0x5 become 0x8.
                this.mDirtyFlags = 0x8L;
        }
        includeDateTime.invalidateAll();
        headMeBinding.invalidateAll();
        includeStatus.invalidateAll();

        // Schedules a rebind instead of binding now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first and then each part; any one of them
            // having pending work makes the result true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headMeBinding.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the parts run, so a change during their run leaves a
            // bit set for the next pass.
            mDirtyFlags = 0x0L;
        }
        // Each part binds only if it has pending work, in the order date-time, head, status.
        ViewDataBinding.executeBindingsOn(includeDateTime);
        ViewDataBinding.executeBindingsOn(headMeBinding);
        ViewDataBinding.executeBindingsOn(includeStatus);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored, and every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the part index. Unknown ids return false and leave the flags alone.
        switch (localFieldId) {
            case 0 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 1 :
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 2 :
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewModel, int fieldId) {
        // Only fieldId 0 counts: flags of 0x2 become 0x3, and true asks for a rebind. Any other
        // fieldId returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding ViewModel, int fieldId) {
        // Same rule, using bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding ViewModel, int fieldId) {
        // Same rule, using bit 0x4: flags of 0 become 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The view in slot 1, which contains the status part.
     */
    @NonNull
    public final LinearLayout contentLayout;
}
