/*
 * Binds a layout rooted at a CardView with six more views found by id, and tracks a pending rebind
 * with one dirty bit kept under the instance lock. sViewsWithIds maps each id to a slot, and
 * mapBindings fills a seven-slot array from the view tree. The array constructor casts the slots
 * into the base class fields and keeps the root itself in mboundView0. executeBindings only clears
 * the flag, as no variables or observed fields feed the views.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiPartMessageLiveStatusBindingImpl extends UiPartMessageLiveStatusBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Keys are ids and values are slot indexes; for example the avatar id maps to 3, so that
        // view is cast from bindings[3] and becomes avatarImage.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content, 1);
        sViewsWithIds.put(R.id.rl_conversation_top_live, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.tv_conversation_top_desc, 4);
        sViewsWithIds.put(R.id.svgView, 5);
        sViewsWithIds.put(R.id.image_right, 6);
    }
    @NonNull
    public final androidx.cardview.widget.CardView mboundView0;

    public long mDirtyFlags = -1L;

    public UiPartMessageLiveStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers slot 0 for the root plus the highest listed index, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public UiPartMessageLiveStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (com.daltavia.ui.base.view.CustomSVGAImageView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        // The base class has no field for the CardView root, so this class holds it itself.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
