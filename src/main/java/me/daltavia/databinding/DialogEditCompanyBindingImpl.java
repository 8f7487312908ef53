/*
 * Binds the edit-company layout. mapBindings puts the root FrameLayout in slot 0 and six id-mapped
 * views in slots 1 to 6. The second constructor passes all seven slots to the parent, with the
 * root going to rootLayout. The shared mDirtyFlags, locked on this instance, is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings; with no variables or
 * observed fields, a rebind only clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public class DialogEditCompanyBindingImpl extends DialogEditCompanyBinding  {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // layout_content is slot 1 and becomes contentLayout; btn_company_finish is slot 6 and
        // becomes finishButton, the first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_edit_company_title, 3);
        sViewsWithIds.put(R.id.et_company, 4);
        sViewsWithIds.put(R.id.tv_edit_company_desc, 5);
        sViewsWithIds.put(R.id.btn_company_finish, 6);
    }

    public DialogEditCompanyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogEditCompanyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] goes to rootLayout, so this class needs no separate mboundView0 field.
        super(bindingComponent, root, 0
            , (StateTextView) bindings[6]
            , (EditText) bindings[4]
            , (ImageView) bindings[2]
            , (StateLinearLayout) bindings[1]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        // The tag is cleared on rootLayout, which is the root view, before setRootTag stores this
        // binding on root.
        this.rootLayout.setTag(null);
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
            // Stays true until a binding pass has run, because the constructor leaves the flag at
            // 1.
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
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
