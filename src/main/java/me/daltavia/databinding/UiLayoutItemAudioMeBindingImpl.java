/*
 * Binds the audio-me item layout through an eight-slot array and keeps the item and its four
 * included bindings in step. Static tables tell mapBindings where each include, the barrier and
 * the audio view land. The constructor casts the slots, makes the includes contained bindings and
 * marks everything dirty. Each include has its own dirty bit, set through onFieldChange.
 * invalidateAll, hasPendingBindings and executeBindings each pass through to all four includes,
 * which is the only binding work this item does.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiLayoutItemAudioMeBindingImpl extends UiLayoutItemAudioMeBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // Under slot 0, the root, the date-time, head-me and read-guide includes go to slots 2, 3
        // and 5. The status include sits under slot 1, contentLayout, and goes to slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me", "ui_part_layout_read_guide"},
            new int[] {2, 3, 5},
            new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me, R.layout.ui_part_layout_read_guide});
        sIncludes.setIncludes(1, 
            new String[] {"ui_part_layout_message_status"},
            new int[] {4},
            new int[] {R.layout.ui_part_layout_message_status});
        sViewsWithIds = new android.util.SparseIntArray();
        // Plain views with ids take the last two slots: the barrier in slot 6 and the audio view
        // in slot 7.
        sViewsWithIds.put(R.id.barrier_time, 6);
        sViewsWithIds.put(R.id.msg_item_audio_new, 7);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UiLayoutItemAudioMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemAudioMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 matches the four cases in onFieldChange, one per include.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (UiPartLayoutDateTimeBinding) bindings[2]
            , (UiPartLayoutHeadMeBinding) bindings[3]
            , (UiPartLayoutReadGuideBinding) bindings[5]
            , (UiPartLayoutMessageStatusBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.daltavia.ui.message.view.NewAudioView) bindings[7]
            );
        // contentLayout is already assigned by the super call, so its tag can be cleared here.
        // rootLayout is declared in this class and must first be assigned from slot 0.
        this.contentLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.includeDateTime);
        setContainedBinding(this.headMeLayout);
        setContainedBinding(this.includeReadGuide);
        setContainedBinding(this.includeStatus);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the fifth bit, above the four include bits 0x1 to 0x8, so a full
                // invalidation never looks like a single include's change.
                mDirtyFlags = 0x10L;
        }
        includeDateTime.invalidateAll();
        headMeLayout.invalidateAll();
        includeStatus.invalidateAll();
        includeReadGuide.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeDateTime.hasPendingBindings()) {
            return true;
        }
        if (headMeLayout.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
            return true;
        }
        if (includeReadGuide.hasPendingBindings()) {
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
        // Local ids do not follow constructor order: 0 is the read guide, 1 is date-time, 2 is the
        // head and 3 is the status. For example, id 1 with field id 0 ORs 0x2 into the flags.
        switch (localFieldId) {
            case 0 :
                return onChangeReadGuideBinding((UiPartLayoutReadGuideBinding) object, fieldId);
            case 1 :
                return onChangeDateTimeBinding((UiPartLayoutDateTimeBinding) object, fieldId);
            case 2 :
                return onChangeHeadMeBinding((UiPartLayoutHeadMeBinding) object, fieldId);
            case 3 :
                return onChangeMessageStatusBinding((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDateTimeBinding(UiPartLayoutDateTimeBinding DateTimeBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeHeadMeBinding(UiPartLayoutHeadMeBinding HeadMeBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeReadGuideBinding(UiPartLayoutReadGuideBinding ReadGuideBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Status changes map to 0x8. Like the other handlers, it marks nothing and returns false for
     * any field id except 0.
     */
    public final boolean onChangeMessageStatusBinding(UiPartLayoutMessageStatusBinding MessageStatusBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The includes run in the same order as in invalidateAll and hasPendingBindings. The flags
        // were cleared first, so a change raised while they run sets a new bit.
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeDateTime);
        androidx.databinding.ViewDataBinding.executeBindingsOn(headMeLayout);
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeStatus);
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeReadGuide);
    }
    // dirty flags: 0x1L includeReadGuide, 0x2L includeDateTime, 0x4L headMeLayout,
    // 0x8L includeStatus, 0x10L invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
