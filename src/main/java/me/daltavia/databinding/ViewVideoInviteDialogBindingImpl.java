/*
 * Fills this binding's views from an inflated tree. The static table maps twelve view ids to slots
 * 1 to 12. The public constructor has mapBindings collect the views into a 13-slot array. The
 * private constructor passes slots 1 to 12 to the superclass and keeps slot 0 as the root
 * FrameLayout. With no variables or observed fields, the rebind cycle only moves a dirty flag:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ViewVideoInviteDialogBindingImpl extends ViewVideoInviteDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is a slot in the mapBindings array and must match the cast at that index in
        // the private constructor. For example, R.id.invite_dialog_header maps to 3, and slot 3 is
        // cast to VideoInviteDialogHeader; if the two disagree, the cast fails.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.linear_layout, 2);
        sViewsWithIds.put(R.id.invite_dialog_header, 3);
        sViewsWithIds.put(R.id.loadingView, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.relative_layout, 7);
        sViewsWithIds.put(R.id.refreshLayout, 8);
        sViewsWithIds.put(R.id.text_view1, 9);
        sViewsWithIds.put(R.id.first_text_view, 10);
        sViewsWithIds.put(R.id.second_text_view, 11);
        sViewsWithIds.put(R.id.third_text_view, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ViewVideoInviteDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one root slot plus the twelve id slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ViewVideoInviteDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has no case to
        // match.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.daltavia.ui.live.video.widget.view.VideoInviteDialogHeader) bindings[3]
            , (com.daltavia.view.common.Loading) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.daltavia.view.common.RefreshLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's marker tag before setRootTag stores this binding on the root, so the
        // view can later be mapped back to this object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor calls this after the field initializer has set all bits, so a
                // new binding ends up with only bit 1 set. The lock guards the flags, and
                // requestRebind runs outside it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags under the lock is the whole effect here, and it is what turns
            // hasPendingBindings false after a rebind.
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
