/*
 * Constructs the wait-reception preview binding by gathering the root and seven id-mapped views
 * into an eight-slot array. It then casts the views, passes them to the parent in the parent's
 * parameter order and keeps the root ConstraintLayout as rootLayout. mDirtyFlags is the only
 * binding state: the constructor and invalidateAll set it, executeBindings clears it, and
 * hasPendingBindings reads it, each inside the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.iyidui.R;

public class UiWaitReceptionPreviewBindingImpl extends UiWaitReceptionPreviewBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // R.id.loading also appears in the recent-visitor card map at slot 6; each layout's own
        // map decides its slot, here 7.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_next, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.tv_sub_title, 3);
        viewsWithIds.put(R.id.texture_preview, 4);
        viewsWithIds.put(R.id.iv_avatar, 5);
        viewsWithIds.put(R.id.tv_count_down, 6);
        viewsWithIds.put(R.id.loading, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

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

    public UiWaitReceptionPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
            root) {
        // Eight slots: the root at 0 plus the seven ids at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    public UiWaitReceptionPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot 5, R.id.iv_avatar, comes first as ivAvatar, and slot 4, R.id.texture_preview, comes
        // third as texturePreview. Keep each cast paired with its slot when the map or the
        // parameters change.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[5]
                , (com.daltavia.view.common.Loading) bindings[7]
                , (android.view.TextureView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
