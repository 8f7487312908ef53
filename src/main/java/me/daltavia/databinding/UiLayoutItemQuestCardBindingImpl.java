/*
 * Binds the quest card layout, which has no includes, variables or observed fields. Only the root
 * and the quest card view are mapped, and the flag word merely records that one empty binding pass
 * is due.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.QuestCardView;

public class UiLayoutItemQuestCardBindingImpl extends UiLayoutItemQuestCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // With no includes, the walk fills slot 0 with the root and, by id, slot 1 with the quest
        // card, matching the 2 passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.msg_quest_card, 1);
    }

    // views
    @NonNull
    public final ConstraintLayout mRootLayout;
    // data binding
    public long mDirtyFlags = -1L;

    public UiLayoutItemQuestCardBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemQuestCardBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero observable local fields are declared.
        super(bindingComponent, root, 0
                ,(QuestCardView) bindings[1]
        );
        // views
        mRootLayout = (ConstraintLayout) bindings[0];
        mRootLayout.setTag(null);
        // data binding
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one bit exists, the full-refresh bit, which executeBindings clears.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
        // With no observed fields, every change reports false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, since there is nothing to bind;
            // hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
}
