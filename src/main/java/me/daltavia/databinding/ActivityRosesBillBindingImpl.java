/*
 * Binds a layout whose RelativeLayout root holds an included navigation layout, a refresh layout,
 * a recycler, a loading view and a no-data text. The short constructor has mapBindings fill a
 * six-slot array from the static include and id tables, and the long constructor casts those slots
 * into the parent's typed fields. No variables are bound. The only state is mDirtyFlags plus the
 * included navigation binding, and invalidateAll, hasPendingBindings and executeBindings all pass
 * their work on to that child.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityRosesBillBindingImpl extends ActivityRosesBillBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        // The include sits under index 0 (the root) and is stored at index 1. The constructor
        // casts index 1 to DaltaviaItemNaviBinding, so the two must stay in step.
        includedLayouts.setIncludes(0, new String[] {"daltavia_item_navi"}, new int[] {1}, new int[] {cn.iyidui.R.layout.daltavia_item_navi});
        // Each id puts a child view into a fixed slot of the bindings array. Slots 2 to 5 are the
        // ones the long constructor casts, so any new id needs a matching cast there.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.refreshLayout, 2);
        viewIds.put(cn.iyidui.R.id.recycler, 3);
        viewIds.put(cn.iyidui.R.id.load, 4);
        viewIds.put(cn.iyidui.R.id.txt_no_data, 5);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityRosesBillBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root, 1 is the include, and 2 to 5 come from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }
    public ActivityRosesBillBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. One observed field, slot 0, is the included navigation
        // binding that onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.daltavia.view.common.Loading) bindings[4]
            , (DaltaviaItemNaviBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.daltavia.view.common.RefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the tag from the root now that mapBindings has read it.
        this.mboundView0.setTag(null);
        // Registers the navigation binding as a child. This must come after the super call, which
        // is what assigns naviBinding.
        setContainedBinding(this.naviBinding);
        setRootTag(root);
        // Leaves a rebind pending so that executeBindings runs for the first time.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the navigation child makes this binding pending too, even when this
        // binding's own flags are zero.
        if (naviBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is flag 1, the bit for a full invalidation. Flag 0 stays free for change reports
            // from the child, which is invalidated separately below.
            mDirtyFlags = 0x2L;
        }
        naviBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field: the navigation binding.
                return onChangeDaltaviaItemNavi((DaltaviaItemNaviBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDaltaviaItemNavi(DaltaviaItemNaviBinding DaltaviaItemNavi, int fieldId) {
        // Only field id 0 marks a change, and it sets bit 0x1. For example, after invalidateAll
        // (0x2), a report with field id 0 makes the flags 0x3. Any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the work starts, so a change that
            // arrives during the rebind sets them again and is not lost.
            mDirtyFlags = 0;
        }
        // This binding has nothing of its own to set, so the only work is running the child's
        // pending bindings.
        ViewDataBinding.executeBindingsOn(naviBinding);
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): naviBinding
        flag 1 (0x2L): null
        flag mapping end*/
}
