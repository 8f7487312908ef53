/*
 * Binds the list layout. Five ids are mapped to slots, and the constructor reorders the collected
 * views to match the parent's parameters. The root ConstraintLayout is kept in its own field,
 * untagged, and tagged with this binding. A rebind is scheduled at once, and it only clears the
 * dirty flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ActivityMelveRenListBindingImpl extends ActivityMelveRenListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The views land in the parent's fields by slot: title bar 1, refresh layout 2, recycler
        // view 3, empty layout 4, loading view 5. Slot 0 is the root.
        sViewsWithIds.put(R.id.love_video_title_rl, 1);
        sViewsWithIds.put(R.id.love_video_refresh_layout, 2);
        sViewsWithIds.put(R.id.love_video_recycler_view, 3);
        sViewsWithIds.put(R.id.love_video_empty_layout, 4);
        sViewsWithIds.put(R.id.love_video_loading_view, 5);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMelveRenListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityMelveRenListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slot 4 (the empty layout) comes first
        // and slot 1 (the title bar) comes last.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[4]
                , (com.daltavia.core.uikit.view.UiKitLoadingView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (com.daltavia.core.uikit.view.UiKitRefreshLayout) bindings[2]
                , (com.daltavia.core.uikit.view.UiKitTitleBar) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once and resets
        // the flags to zero.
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
