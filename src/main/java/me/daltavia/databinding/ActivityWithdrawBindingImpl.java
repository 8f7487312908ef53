/*
 * Binds a withdrawal layout. Its RelativeLayout root contains an inner LinearLayout that holds an
 * included navigation layout, along with views for an account row, cash amounts, fee and tax, a
 * notice, a confirm row, an agreement text and a progress view. mapBindings fills a fifteen-slot
 * array from the include table and the id table. The long constructor casts the slots into the
 * parent's fields and registers the navigation binding as a child. Invalidation, pending checks
 * and execution all pass through to that child.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityWithdrawBindingImpl extends ActivityWithdrawBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // Fifteen entries, one for each slot of the bindings array.
        includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        // The include is declared under index 1 (the LinearLayout) and stored at index 2. The
        // constructor casts bindings[2] to DaltaviaItemNaviBinding.
        includedLayouts.setIncludes(1, new String[] {"daltavia_item_navi"}, new int[] {2}, new int[] {cn.iyidui.R.layout.daltavia_item_navi});
        // Ids take slots 3 to 14. Slots 0 and 1 are the two containers and slot 2 is the include,
        // so no id may reuse them.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.layout_alipay, 3);
        viewIds.put(cn.iyidui.R.id.img_next, 4);
        viewIds.put(cn.iyidui.R.id.alipay_auth, 5);
        viewIds.put(cn.iyidui.R.id.layout_, 6);
        viewIds.put(cn.iyidui.R.id.cash_amount, 7);
        viewIds.put(cn.iyidui.R.id.cash_amount_arrival, 8);
        viewIds.put(cn.iyidui.R.id.cash_management_fee, 9);
        viewIds.put(cn.iyidui.R.id.cash_tax, 10);
        viewIds.put(cn.iyidui.R.id.tv_withdraw_notice, 11);
        viewIds.put(cn.iyidui.R.id.layout_confirm, 12);
        viewIds.put(cn.iyidui.R.id.txt_agreement, 13);
        viewIds.put(cn.iyidui.R.id.progressBar, 14);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    public ActivityWithdrawBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 = the root, the inner LinearLayout, the include and twelve ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIds));
    }
    public ActivityWithdrawBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 tracks the navigation binding. The casts follow the parent
        // constructor's parameter order, not slot order; for example, the first argument is
        // bindings[5].
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (DaltaviaItemNaviBinding) bindings[2]
            , (com.daltavia.view.common.Loading) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 is the LinearLayout that the include table names as the include's parent. Its tag
        // is cleared just like the root's.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Must come after the super call, which assigns naviBinding.
        setContainedBinding(this.naviBinding);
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
        // Pending work in the child makes this binding pending too.
        if (naviBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag 1 is the full-invalidation bit. Flag 0 is kept for change reports from the
            // navigation child.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so both are marked for the rebind that requestRebind
        // schedules.
        naviBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field: the navigation binding.
                return onChangeDaltaviaItemNavi((DaltaviaItemNaviBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeDaltaviaItemNavi(DaltaviaItemNaviBinding DaltaviaItemNavi, int fieldId) {
        // Field id 0 means the child as a whole changed. For example, with a full invalidation
        // already pending (0x2), this report sets 0x1 and makes the flags 0x3. Any other field id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The only binding work is running the child's pending bindings.
        ViewDataBinding.executeBindingsOn(naviBinding);
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): naviBinding
        flag 1 (0x2L): null
        flag mapping end*/
}
