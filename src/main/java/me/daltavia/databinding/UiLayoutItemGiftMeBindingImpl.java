/*
 * Binds the gift-me item by mapping its view tree into thirteen slots: the root, the content
 * LinearLayout, four included bindings and seven views found by id. There are no expressions of
 * its own, so dirtyFlags records one bit per include (0x1 read guide, 0x2 date time, 0x4 head, 0x8
 * status) and 0x10 for a full invalidation. invalidateAll, hasPendingBindings and executeBindings
 * walk the includes in one fixed order: date time, head, status, read guide.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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

public class UiLayoutItemGiftMeBindingImpl extends UiLayoutItemGiftMeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The date time, head and read guide includes sit directly under the root (slot 0) and map
        // to slots 2, 3 and 5. Slot 4 is skipped here because it belongs to the next group.
        sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me", "ui_part_layout_read_guide"}, new int[] {2, 3, 5}, new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me, R.layout.ui_part_layout_read_guide});
        // The message status include sits under slot 1, the content LinearLayout.
        sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status"}, new int[] {4}, new int[] {R.layout.ui_part_layout_message_status});
        sViewsWithIds = new SparseIntArray();
        // Views found only by id take slots 6 to 12, after every tagged view and include.
        sViewsWithIds.put(R.id.barrier_time, 6);
        // The consume_record id maps to slot 7, which is passed as the FrameLayout argument, while
        // the layoutContent field takes the LinearLayout in slot 1.
        sViewsWithIds.put(R.id.consume_record, 7);
        sViewsWithIds.put(R.id.gift_content, 8);
        sViewsWithIds.put(R.id.gift_count_content, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(R.id.tvSendGiftToOtherSide, 11);
        sViewsWithIds.put(R.id.gift_icon, 12);
    }

    /**
     * -1 sets every bit. The constructor's invalidateAll leaves only 0x10.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ConstraintLayout rootLayout;

    public UiLayoutItemGiftMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemGiftMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields, one per include. The casts must match the slot map above,
        // because a wrong index throws ClassCastException during construction.
        super(bindingComponent, root, 4
            , (Barrier) bindings[6]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[12]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutReadGuideBinding) bindings[5]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (LinearLayout) bindings[1]
            , (View) bindings[10]
            , (TextView) bindings[11]
            );
        // Linking each include makes its rebind requests go through this item.
        this.setContainedBinding(this.includeDateTime);
        this.setContainedBinding(this.headMe);
        this.setContainedBinding(this.includeReadGuide);
        this.setContainedBinding(this.includeStatus);
        // Only the tagged container views (layoutContent here and the root below) get their tags
        // cleared. Views found by id are located without a binding tag.
        this.layoutContent.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 sits just above the four per-include bits, so a full invalidation is told apart
            // from any include change.
            this.dirtyFlags = 0x10L;
        }
        this.includeDateTime.invalidateAll();
        this.headMe.invalidateAll();
        this.includeStatus.invalidateAll();
        this.includeReadGuide.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Same order as invalidateAll. The first include still pending ends the check.
        if (this.includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (this.headMe.hasPendingBindings()) {
            return true;
        }
        if (this.includeStatus.hasPendingBindings()) {
            return true;
        }
        if (this.includeReadGuide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bit follows 1 << localFieldId: field 0 (read guide) sets 0x1, field 1 (date time)
        // sets 0x2, field 2 (head) sets 0x4 and field 3 (status) sets 0x8. The handlers below are
        // declared in a different order from these cases, so go by the bit each one sets.
        switch (localFieldId) {
            case 0 :
                return onChangeReadGuide((UiPartLayoutReadGuideBinding) object, fieldId);
            case 1 :
                return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
            case 2 :
                return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
            case 3 :
                return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Like every handler here, only field id 0 marks the bit and returns true. Other ids return
     * false without touching the flags.
     */
    public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding DateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding HeadMe, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeReadGuide(UiPartLayoutReadGuideBinding ReadGuide, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding MessageStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroed before the includes run, so a change raised during the pass sets a fresh bit
            // for the next pass.
            this.dirtyFlags = 0;
        }

        // Each include runs its own pending bindings. This is the entire bind pass for the item.
        ViewDataBinding.executeBindingsOn(this.includeDateTime);
        ViewDataBinding.executeBindingsOn(this.headMe);
        ViewDataBinding.executeBindingsOn(this.includeStatus);
        ViewDataBinding.executeBindingsOn(this.includeReadGuide);
    }
}
