/*
 * Concrete binding for the hobby-card item. It maps the inflated tree into five view slots and
 * passes them to the abstract binding's constructor. The layout has no variables and no observed
 * fields, so the rebind cycle only sets and clears a single dirty bit.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.TagsQuestionTextView;

public class UiLayoutItemFenroRenBindingImpl extends UiLayoutItemFenroRenBinding {

    // 控件ID对于绑定的属性对象
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sparseIntArray;
    /**
     * Pending-change bits. The -1 start is replaced by invalidateAll in the constructor, so after
     * construction the value is 1 until executeBindings clears it to 0.
     */
    public long dirtyFlags = -1;

    static {
        // 控件ID对于绑定的属性对象初始化
        includedLayouts = null;
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root.
        // This gives five slots: 0 for the root and 1 to 4 for the ids below.
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.iv_bg, 1);
        sparseIntArray.put(R.id.tv_question1, 2);
        sparseIntArray.put(R.id.tv_question2, 3);
        sparseIntArray.put(R.id.view_bottom, 4);
    }

    public UiLayoutItemFenroRenBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includedLayouts, sparseIntArray));
    }

    public UiLayoutItemFenroRenBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 0 becomes rootLayout, slot 1 (iv_bg) goes to the LinearLayout argument that the
        // base drops, and slots 2, 3 and 4 become tvQuestion1, tvQuestion2 and viewBottom. The
        // local field count is 0.
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[1],
                (ConstraintLayout) objArr[0], (TagsQuestionTextView) objArr[2],
                (TagsQuestionTextView) objArr[3], (View) objArr[4]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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

    /**
     * Returns true for every variable id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * With nothing to bind, running the bindings only clears the dirty bit.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
