/*
 * Binds the answer-other item layout, a root holding one included head layout and a text view,
 * across a three-slot array. The static tables let mapBindings put the include into slot 1 and the
 * text view into slot 2. The constructor casts these slots, makes the include a contained binding
 * and marks everything dirty. Invalidation, pending checks and execution each pass through to the
 * include, and onFieldChange marks bit 0x1 when the include reports a change.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiLayoutItemAnswerOtherBindingImpl extends UiLayoutItemAnswerOtherBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include sits under slot 0, the root, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"ui_part_layout_head_other"},
            new int[] {1},
            new int[] {R.layout.ui_part_layout_head_other});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 2);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UiLayoutItemAnswerOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public UiLayoutItemAnswerOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches local id 0, the only case onFieldChange handles.
        super(bindingComponent, root, 1
            , (UiPartLayoutHeadOtherBinding) bindings[1]
            , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.headOtherLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation and is kept apart from the include's 0x1 bit.
                mDirtyFlags = 0x2L;
        }
        headOtherLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding is clean, a pending rebind in the include counts, so callers see
        // pending work anywhere in the item.
        if (headOtherLayout.hasPendingBindings()) {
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
                return onChangeHeadOtherBinding((UiPartLayoutHeadOtherBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets the bit and returns true; any other id returns false and leaves the
     * flags unchanged.
     */
    public final boolean onChangeHeadOtherBinding(UiPartLayoutHeadOtherBinding HeadOtherBinding, int fieldId) {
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(headOtherLayout);
    }
    // dirty flags: 0x1L headOtherLayout, 0x2L invalidate all
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
