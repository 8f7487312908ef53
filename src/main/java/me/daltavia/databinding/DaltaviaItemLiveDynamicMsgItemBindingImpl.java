/*
 * Concrete binding for daltavia_item_live_dynamic_msg_item. The static table maps fourteen ids to
 * slots 1 through 14, mapBindings fills a fifteen-entry array with the root FrameLayout at slot 0,
 * and the private constructor casts each slot into the parent's matching field. With no variables
 * or observed fields, binding passes only move mDirtyFlags under synchronized(this): set by
 * invalidateAll, tested by hasPendingBindings, cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemLiveDynamicMsgItemBindingImpl extends DaltaviaItemLiveDynamicMsgItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the parent's alphabetical parameters, so slot n feeds the n-th view
        // argument; for example, slot 9 (text_apply) goes to textApply.
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.button_return_gift, 2);
        sViewsWithIds.put(R.id.image_gift, 3);
        sViewsWithIds.put(R.id.image_return_gift, 4);
        sViewsWithIds.put(R.id.layout_apply, 5);
        sViewsWithIds.put(R.id.layout_gift, 6);
        sViewsWithIds.put(R.id.layout_msg, 7);
        sViewsWithIds.put(R.id.layout_return_gift, 8);
        sViewsWithIds.put(R.id.text_apply, 9);
        sViewsWithIds.put(R.id.text_gift_content, 10);
        sViewsWithIds.put(R.id.text_gift_nickname, 11);
        sViewsWithIds.put(R.id.text_msg, 12);
        sViewsWithIds.put(R.id.text_return_gift_content, 13);
        sViewsWithIds.put(R.id.text_return_gift_nickname, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DaltaviaItemLiveDynamicMsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the root at slot 0 plus fourteen ids. The size has to be larger than the highest
        // slot, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DaltaviaItemLiveDynamicMsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observable object is ever registered with this binding.
        super(bindingComponent, root, 0
            , (com.daltavia.business.gift.common.widget.GiftAvatarView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // This drops the plain tag left on the root for mapping, and setRootTag then ties this
        // binding to root for later bind lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones initial value with 0x1 when called from the
                // constructor. A single bit is enough because nothing is bound per variable.
                mDirtyFlags = 0x1L;
        }
        // requestRebind is called outside the lock. It schedules a pass that ends in
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a rebind is pending. After executeBindings runs, the value is
            // 0 and the method returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable ids exist for this layout. The value is ignored and the result is true
            // for every call.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because zero local fields are registered, so no field change
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock keeps an invalidateAll that arrives after the
            // reset from being lost. No view is updated here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
