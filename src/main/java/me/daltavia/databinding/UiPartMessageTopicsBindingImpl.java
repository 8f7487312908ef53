/*
 * Binds a layout whose root is a HorizontalScrollView and whose two id-mapped children are a
 * top-line View and a LinearLayout, passing all three to the parent class. The two-argument
 * constructor collects the views into a three-slot array, and the three-argument one casts them,
 * tags the root and marks the binding dirty. mDirtyFlags alone records whether a rebind is
 * pending: executeBindings clears it and invalidateAll sets it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiPartMessageTopicsBindingImpl extends UiPartMessageTopicsBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root, so ids start at 1; R.id.ll_topic goes to slot 2, which the
        // constructor casts to LinearLayout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.topic_top_line, 1);
        viewsWithIds.put(R.id.ll_topic, 2);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
        // Schedules executeBindings, which clears the flag set just above.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object
            object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    public UiPartMessageTopicsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
            root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    public UiPartMessageTopicsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.HorizontalScrollView) bindings[0]
                , (android.view.View) bindings[1]
        );
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
