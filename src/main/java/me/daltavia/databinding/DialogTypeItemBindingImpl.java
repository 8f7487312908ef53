/*
 * Concrete binding for the payment-type dialog item. mapBindings fills a 15-slot array with the
 * ConstraintLayout root in slot 0 and fourteen child views in slots 1 to 14. The constructor casts
 * and passes those fourteen to the base class, then keeps the root as rootLayout. No variable or
 * field change is acted on; a dirty-flag word set to 0x1 by invalidateAll and cleared by
 * executeBindings drives hasPendingBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DialogTypeItemBindingImpl extends DialogTypeItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.iv_close, 1);
        viewsWithIds.put(R.id.tv_pay, 2);
        viewsWithIds.put(R.id.pay_line, 3);
        viewsWithIds.put(R.id.rl_wechat, 4);
        viewsWithIds.put(R.id.wechat_image_icon, 5);
        viewsWithIds.put(R.id.tv_wechat, 6);
        viewsWithIds.put(R.id.leave_wechat, 7);
        viewsWithIds.put(R.id.wechat_icon, 8);
        viewsWithIds.put(R.id.rl_ail, 9);
        viewsWithIds.put(R.id.al_image_icon, 10);
        viewsWithIds.put(R.id.ali_tv, 11);
        viewsWithIds.put(R.id.leave_ali, 12);
        viewsWithIds.put(R.id.ali_icon, 13);
        viewsWithIds.put(R.id.pay_methods_buy, 14);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Begins at -1, already nonzero, and becomes 0x1 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    public DialogTypeItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15,
                includedLayouts, viewsWithIds));
    }

    public DialogTypeItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the base constructor's parameter order. aliImageIcon comes from slot 10
        // (al_image_icon) and aliIcon from slot 13 (ali_icon), so renumbering an id needs the
        // matching index changed here. payLine, from slot 3, is cast only to View, so any view
        // type fits it.
        super(bindingComponent, root, 0
                , (ImageView) bindings[10]
                , (ImageView) bindings[13]
                , (TextView) bindings[11]
                , (ImageView) bindings[1]
                , (TextView) bindings[12]
                , (TextView) bindings[7]
                , (View) bindings[3]
                , (Button) bindings[14]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (ImageView) bindings[8]
                , (ImageView) bindings[5]
        );
        // The root is kept in this class, cast to ConstraintLayout from slot 0, and must be
        // assigned before its tag is cleared on the next line.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1 and requests a rebind, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int bindingComponent) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings write under, so it
            // sees their latest value.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing to 0 is the whole pass; hasPendingBindings stays false until the next
            // invalidateAll.
            dirtyFlags = 0L;
        }
    }
}
