/*
 * Concrete binding for the hint card, whose layout has no includes and no extra view ids. The root
 * itself is the HintCardView. With no variables, its rebind cycle just sets and clears one dirty
 * bit.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.message.view.HintCardView;

public class UiLayoutItemHintCardBindingImpl extends UiLayoutItemHintCardBinding {

    // 控件ID对于绑定的属性对象
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseIntArray;
    public long dirtyFlags = -1;

    static {
        // 控件ID对于绑定的属性对象初始化
        includedLayouts = null;
        // Both tables are null, so mapBindings fills only slot 0 with the root. That is why the
        // count passed below is 1.
        sparseIntArray = null;
    }

    public UiLayoutItemHintCardBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 1, includedLayouts, sparseIntArray));
    }

    public UiLayoutItemHintCardBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (HintCardView) objArr[0]);
        // Slot 0 is both the root and hintCard. Its tag is cleared once mapping has read it, and
        // setRootTag then links the root view to this binding.
        this.hintCard.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, since invalidateAll sets the
            // value to 1.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id gets true, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
