/*
 * Binds the image viewer layout. Seven ids map to slots 1 to 7, and the constructor hands all
 * eight collected views, including the root, to the parent. The root is tagged with this binding,
 * and a rebind is scheduled at once. Rebinding has no expressions to run and only clears the dirty
 * flag.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ActivityImageViewerBindingImpl extends ActivityImageViewerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root RelativeLayout, so with these seven ids mapBindings is asked for 8
        // entries.
        sViewsWithIds.put(R.id.daltavia_image_viewer, 1);
        sViewsWithIds.put(R.id.layout_viewPager, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.tv_page, 4);
        sViewsWithIds.put(R.id.layout_mark, 5);
        sViewsWithIds.put(R.id.iv_del, 6);
        sViewsWithIds.put(R.id.customVideoView, 7);
    }
    /**
     * All bits are set at first, then invalidateAll in the constructor narrows the flags to 0x1;
     * any nonzero value reads as pending.
     */
    public long mDirtyFlags = -1L;

    public ActivityImageViewerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ActivityImageViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No separate root field is kept: bindings[0] is passed up as rootLayout, and the next
        // line clears its tag through that field.
        super(bindingComponent, root, 0
                , (com.daltavia.view.common.CustomVideoView) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (androidx.viewpager.widget.ViewPager) bindings[3]
                , (android.widget.ImageView) bindings[1]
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
