/*
 * Binds the member detail auth tag item. A five-slot array holds the root ConstraintLayout in slot
 * 0, kept here as rootLayout, and four views from viewIds in slots 1 to 4, which go to the
 * superclass. dirtyFlags is the only state: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it under this object's lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class MemberDetailAuthTagItemBindingImpl extends MemberDetailAuthTagItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        // Ids map to slots 1 to 4; tv_tag_name is slot 3 and tv_certified is slot 4.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.iv_auth_tag_bg, 1);
        viewIds.put(R.id.llyout_tag_name, 2);
        viewIds.put(R.id.tv_tag_name, 3);
        viewIds.put(R.id.tv_certified, 4);
    }

    public long dirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MemberDetailAuthTagItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Size 5 is the root slot plus the four ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    public MemberDetailAuthTagItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 3 are passed in that order, so tv_certified becomes statusText and
        // tv_tag_name becomes the tag name view.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        // The root must be a ConstraintLayout for this cast to succeed.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 1 and schedules a binding pass that resets it to 0.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

}
