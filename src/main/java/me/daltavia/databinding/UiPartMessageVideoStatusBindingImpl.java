/*
 * Maps the video-status layout into a six-slot array and hands its views to the parent class in
 * the parent's parameter order, keeping nothing of its own but a dirty flag. Construction tags the
 * root and then calls invalidateAll so a first binding pass is queued. executeBindings only clears
 * the flag, and hasPendingBindings reports whether it is still set.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class UiPartMessageVideoStatusBindingImpl extends UiPartMessageVideoStatusBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 is the root and indices 1 to 5 follow the ids below; for example R.id.image_right
        // maps to 5 and arrives as the parent's imageRight argument.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_conversation_top_live, 1);
        viewsWithIds.put(R.id.avatar, 2);
        viewsWithIds.put(R.id.tv_conversation_top_desc, 3);
        viewsWithIds.put(R.id.svgView, 4);
        viewsWithIds.put(R.id.image_right, 5);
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
        requestRebind();
    }

    /**
     * Returns true for any id and stores nothing.
     */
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

    public UiPartMessageVideoStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
            root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public UiPartMessageVideoStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameters: avatar is slot 2, imageRight 5,
        // rootLayout 0, the live row 1, the CustomSVGAImageView 4 and the description 3. A wrong
        // type throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[1]
                , (com.daltavia.ui.base.view.CustomSVGAImageView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
