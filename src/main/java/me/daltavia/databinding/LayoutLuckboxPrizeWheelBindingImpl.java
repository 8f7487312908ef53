/*
 * Concrete binding for the luck box prize wheel layout: it looks up eleven views by id and passes
 * them to the base class in the base constructor's order. It keeps the ConstraintLayout root as
 * mboundView0. Construction ends by tagging the root with this binding and calling invalidateAll.
 * With no variables or observed fields, executeBindings just clears the dirty flag, and
 * hasPendingBindings reports whether it is still set.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LayoutLuckboxPrizeWheelBindingImpl extends LayoutLuckboxPrizeWheelBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // Eleven ids take slots 1 to 11 and slot 0 is the root, which gives the array size of 12
        // passed to mapBindings.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(cn.iyidui.R.id.llDrawLottery, 1);
        viewIds.put(cn.iyidui.R.id.tv_luckie_value_title, 2);
        viewIds.put(cn.iyidui.R.id.tv_luckie_value, 3);
        // llPrize1 to llPrize8 take slots 4 to 11, so prize n sits at slot n + 3; for example,
        // llPrize5 lands in slot 8 and becomes prizeItem5.
        viewIds.put(cn.iyidui.R.id.llPrize1, 4);
        viewIds.put(cn.iyidui.R.id.llPrize2, 5);
        viewIds.put(cn.iyidui.R.id.llPrize3, 6);
        viewIds.put(cn.iyidui.R.id.llPrize4, 7);
        viewIds.put(cn.iyidui.R.id.llPrize5, 8);
        viewIds.put(cn.iyidui.R.id.llPrize6, 9);
        viewIds.put(cn.iyidui.R.id.llPrize7, 10);
        viewIds.put(cn.iyidui.R.id.llPrize8, 11);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutLuckboxPrizeWheelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIds));
    }
    public LayoutLuckboxPrizeWheelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1], the llDrawLottery LinearLayout, goes to rootLayout. The value text at slot
        // 3 comes before its title at slot 2 because the base constructor lists luckieValue first.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[4]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[5]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[6]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[7]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[8]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[9]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[10]
            , (com.daltavia.ui.live.video.widget.presenterView.LuckBoxPrizeWheelItemView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The real root is this ConstraintLayout, kept separately; its tag is cleared so
        // setRootTag can store this binding on it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(
        int index, Object localFieldObject, int fieldId) {
        return false;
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
            // One bit is enough because there are no expressions to track separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
