/*
 * Binds the upload-card layout. The static id table gives each child view a slot, the short
 * constructor has mapBindings fill an eleven-slot array from the root, and the long constructor
 * casts those slots into the parent's typed fields. The layout has no includes, variables or
 * observed fields, so mDirtyFlags is the only state. invalidateAll sets it and schedules a rebind
 * through requestRebind, and executeBindings clears it.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityUploadingCardBindingImpl extends ActivityUploadingCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // There are no included layouts, so mapBindings receives a null include table.
        includedLayouts = null;
        // Slot 0 is the root and the ids take slots 1 to 10, which is why the array size below is
        // 11.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.titleBar, 1);
        viewIds.put(cn.iyidui.R.id.name_title, 2);
        viewIds.put(cn.iyidui.R.id.rlIdCard, 3);
        viewIds.put(cn.iyidui.R.id.ivIdCardBg, 4);
        viewIds.put(cn.iyidui.R.id.llIdCard, 5);
        viewIds.put(cn.iyidui.R.id.rlNationalEmblem, 6);
        viewIds.put(cn.iyidui.R.id.ivNationalEmblem, 7);
        viewIds.put(cn.iyidui.R.id.llNationalEmblem, 8);
        viewIds.put(cn.iyidui.R.id.tv_submit, 9);
        viewIds.put(cn.iyidui.R.id.loading, 10);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityUploadingCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }
    public ActivityUploadingCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false for every call.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (com.daltavia.view.common.Loading) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.daltavia.view.common.TitleBar2) bindings[1]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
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
            // 0x1 is the single flag and covers the whole layout.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report is declined.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since no expressions are bound.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
