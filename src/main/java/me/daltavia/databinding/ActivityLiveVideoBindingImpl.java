/*
 * Binds the live video layout. Two ids are mapped to slots, and the constructor passes the root
 * and both views to the parent, which keeps only the root. The root is tagged with this binding,
 * and a rebind is scheduled. That rebind only clears the dirty flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ActivityLiveVideoBindingImpl extends ActivityLiveVideoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root RelativeLayout takes slot 0, so with these two ids three entries are requested.
        sViewsWithIds.put(R.id.video_bg, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    /**
     * Nonzero means a rebind is pending; it starts with every bit set.
     */
    public long mDirtyFlags = -1L;

    public ActivityLiveVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivityLiveVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // video_bg in slot 1 and recyclerView in slot 2 are passed up even though the parent does
        // not keep them.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[0]
                , (com.daltavia.ui.base.view.CustomSlideRecyclerView) bindings[2]
                , (com.daltavia.ui.live.video.widget.view.VideoBackgroundView) bindings[1]
        );
        this.rootLayout.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Nothing is evaluated; clearing the flag is the whole rebind.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
