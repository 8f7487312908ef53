/*
 * Binds the live-love layout, which contains the mi_item_navibar layout as a child binding. The
 * constructor collects the root, the fragment container and the child, then registers the child so
 * its changes arrive through onFieldChange. Bit 0x1 records a child change and bit 0x2 a full
 * invalidation. invalidateAll, hasPendingBindings and executeBindings each also forward to the
 * child.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ActivityLiveLoveBindingImpl extends ActivityLiveLoveBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under the view in slot 0, and its binding goes into slot 1.
        // fragmentLayout takes slot 2, so 3 entries are requested.
        sIncludes.setIncludes(0, new String[]{"mi_item_navibar"}, new int[]{1}, new int[]{R.layout.mi_item_navibar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragmentLayout, 2);
    }
    public long mDirtyFlags = -1L;

    public ActivityLiveLoveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivityLiveLoveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because the child binding is the single observed
        // field, local id 0.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[2]
                , (me.daltavia.databinding.MiItemNavibarBinding) bindings[1]
        );
        this.rootLayout.setTag(null);
        setContainedBinding(navibarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (navibarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full rebind also refreshes the included layout.
        navibarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeNavibar((me.daltavia.databinding.MiItemNavibarBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeNavibar(me.daltavia.databinding.MiItemNavibarBinding Navibar, int fieldId) {
        // Only fieldId 0 marks the child as changed; any other id returns false and leaves the
        // flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The child's bindings run after this binding's own flags are cleared.
        ViewDataBinding.executeBindingsOn(navibarBinding);
    }
}
