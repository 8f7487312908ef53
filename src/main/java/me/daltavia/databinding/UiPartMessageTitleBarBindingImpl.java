/*
 * Binds a layout rooted at a ConstraintLayout with thirteen further views located by id, and
 * tracks a pending rebind with one dirty bit under the instance lock. The static table assigns
 * each id a slot, and mapBindings fills a fourteen-slot array from the view tree. The array
 * constructor casts each slot into its matching base class parameter, then registers the binding
 * on the root and calls invalidateAll. executeBindings only clears the flag, as no variables or
 * observed fields drive any view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiPartMessageTitleBarBindingImpl extends UiPartMessageTitleBarBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow table order from 1 to 13; for example iv_back lands in slot 1 and is passed
        // as backButton, while tv_intimacy lands in slot 12 and becomes intimacyText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.layout_head, 2);
        sViewsWithIds.put(R.id.iv_head, 3);
        sViewsWithIds.put(R.id.svg_head, 4);
        sViewsWithIds.put(R.id.iv_online, 5);
        sViewsWithIds.put(R.id.tv_conversation_setting_action, 6);
        sViewsWithIds.put(R.id.layout_title, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_online_hint, 9);
        sViewsWithIds.put(R.id.tv_tag, 10);
        sViewsWithIds.put(R.id.image_relation, 11);
        sViewsWithIds.put(R.id.tv_intimacy, 12);
        sViewsWithIds.put(R.id.bottomDivide, 13);
    }

    public long mDirtyFlags = -1L;

    public UiPartMessageTitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 holds the root at slot 0 plus indexes 1 to 13 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public UiPartMessageTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order: bindings[13] comes first as
        // bottomDivide, and bindings[0], the root, is the eighth argument, titleLayout.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[13]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.daltavia.ui.base.view.CustomSVGAImageView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[8]
                , (com.daltavia.ui.me.view.MemberOnlineStatusTextView) bindings[9]
                , (com.daltavia.ui.gift.widget.ShapeableTextView) bindings[10]
        );
        this.titleLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings runs, and again after each later invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
