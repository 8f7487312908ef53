/*
 * Finds the video float view layout's nine views after inflation and hands them to the base
 * binding; there are no data variables or observed fields. mapBindings fills a 9-slot array with
 * the root at slot 0 and ids in slots 1 to 8. The second constructor casts each slot into the base
 * constructor's argument order. mDirtyFlags, read and written under this object's lock, records
 * whether a rebind is scheduled.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewVideoFloatViewBindingImpl extends DaltaviaViewVideoFloatViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers fix the indices the second constructor reads; for example,
        // R.id.normal_tips is slot 6 and is cast to a Group.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutInfo, 1);
        sViewsWithIds.put(R.id.layoutAvatar, 2);
        sViewsWithIds.put(R.id.avatarViewPager, 3);
        sViewsWithIds.put(R.id.nicknameText, 4);
        sViewsWithIds.put(R.id.evvaNixCountText, 5);
        sViewsWithIds.put(R.id.normal_tips, 6);
        sViewsWithIds.put(R.id.newmember_tips, 7);
        sViewsWithIds.put(R.id.textCounts, 8);
    }

    public DaltaviaViewVideoFloatViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at 0 and ids 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public DaltaviaViewVideoFloatViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so the pager from slot 3 comes first and
        // the root from slot 0 second.
        super(bindingComponent, root, 0
                , (com.daltavia.core.uikit.view.UnscrollViewPager) bindings[3]
                , (com.daltavia.core.uikit.view.stateview.StateConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (com.daltavia.view.common.MarqueeView) bindings[4]
                , (androidx.constraintlayout.widget.Group) bindings[6]
                , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[8]
        );
        // Clears the inflation marker tag on the root before setRootTag attaches this binding to
        // it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 counts as dirty until invalidateAll in the constructor sets it to 1.
     */
    public long mDirtyFlags = -1;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int index, Object property, int infoFieldId) {
        // No fields are observed, so no change is reported.
        return false;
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The flag is set before scheduling, so hasPendingBindings returns true until
        // executeBindings runs.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions, so this only clears the pending state.
            mDirtyFlags = 0;
        }
    }
}
