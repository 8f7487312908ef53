/*
 * Connects the answer-me layout to its fields and keeps the item and its two included bindings
 * rebinding together. Static tables tell mapBindings which include sits in which slot and where
 * the text view lands. The constructor casts the five slots, registers the includes as contained
 * bindings and marks everything dirty. invalidateAll, hasPendingBindings and executeBindings each
 * fan out to both includes, while onFieldChange turns a change reported for an include into that
 * include's dirty bit.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiLayoutItemAnswerMeBindingImpl extends UiLayoutItemAnswerMeBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The include found under slot 0, the root, is stored in slot 2 as a head_me binding. The
        // next call places the message_status include found under slot 1, contentLayout, into slot
        // 3.
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_head_me"},
            new int[] {2},
            new int[] {R.layout.ui_part_layout_head_me});
        sIncludes.setIncludes(1, 
            new String[] {"ui_part_layout_message_status"},
            new int[] {3},
            new int[] {R.layout.ui_part_layout_message_status});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 4);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout contentLayout;

    public UiLayoutItemAnswerMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemAnswerMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, one per include, matching the two cases handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (UiPartLayoutHeadMeBinding) bindings[2]
            , (UiPartLayoutMessageStatusBinding) bindings[3]
            , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Makes this binding the container of each include, so rebind requests from an include are
        // driven through this binding.
        setContainedBinding(this.headMeLayout);
        setContainedBinding(this.includeStatus);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 sits above the two per-include bits. The includes are invalidated by
                // their own calls below, so their bits are not set here.
                mDirtyFlags = 0x4L;
        }
        headMeLayout.invalidateAll();
        includeStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headMeLayout.hasPendingBindings()) {
            return true;
        }
        if (includeStatus.hasPendingBindings()) {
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
        switch (localFieldId) {
            case 0 :
                // For example, a change with local id 1 and field id 0 goes to
                // onChangeMessageStatusBinding and ORs 0x2 into the flags. Any other field id
                // returns false and marks nothing.
                return onChangeHeadMeBinding((UiPartLayoutHeadMeBinding) object, fieldId);
            case 1 :
                return onChangeMessageStatusBinding((UiPartLayoutMessageStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeHeadMeBinding(UiPartLayoutHeadMeBinding HeadMeBinding, int fieldId) {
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
    public final boolean onChangeMessageStatusBinding(UiPartLayoutMessageStatusBinding MessageStatusBinding, int fieldId) {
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so a change arriving while they execute
            // sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(headMeLayout);
        androidx.databinding.ViewDataBinding.executeBindingsOn(includeStatus);
    }
    // dirty flags: 0x1L headMeLayout, 0x2L includeStatus, 0x4L invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
