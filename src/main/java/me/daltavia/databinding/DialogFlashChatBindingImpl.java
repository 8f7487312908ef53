/*
 * Binds the flash-chat layout. mapBindings puts the root ConstraintLayout in slot 0 and five
 * id-mapped views in slots 1 to 5. The second constructor casts each slot to the parent's field
 * type and keeps the root as mboundView0. mDirtyFlags, locked on this instance, is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings; without variables or
 * observed fields, a rebind only clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.iyidui.R;

public class DialogFlashChatBindingImpl extends DialogFlashChatBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The view with id close takes slot 5 and reaches closeButton, the first view argument;
        // stl_tab_layout in slot 1 becomes tabLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stl_tab_layout, 1);
        sViewsWithIds.put(R.id.tv_chat_rules, 2);
        sViewsWithIds.put(R.id.image_chat_rules, 3);
        sViewsWithIds.put(R.id.viewpager, 4);
        sViewsWithIds.put(R.id.close, 5);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public DialogFlashChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogFlashChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (com.daltavia.core.uikit.view.UiKitTabLayout) bindings[1]
            , (TextView) bindings[2]
            , (com.daltavia.core.uikit.view.UnscrollViewPager) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass rather than running executeBindings at once.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Nothing is ever observed, because the local field count passed up is 0.
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
