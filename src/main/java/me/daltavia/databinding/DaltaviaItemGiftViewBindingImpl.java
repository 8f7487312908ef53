/*
 * Concrete binding for the gift grid cell: it maps the RelativeLayout root and ten id-tagged
 * views, hands the ten to the base constructor and keeps the root in rootLayout. Construction ends
 * by clearing the root's tag, registering the binding on the root and calling invalidateAll. Every
 * access to the dirty flag takes the instance lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaItemGiftViewBindingImpl extends DaltaviaItemGiftViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id's slot in the mapBindings array. For example, R.id.item_nameplate is slot 7,
        // which is cast to ShapeableTextView and passed as the nameplate argument.
        sViewsWithIds.put(R.id.daltavia_item_gift_layout, 1);
        sViewsWithIds.put(R.id.daltavia_item_gift_img, 2);
        sViewsWithIds.put(R.id.svgaView, 3);
        sViewsWithIds.put(R.id.daltavia_item_exclusive_gift_desc, 4);
        sViewsWithIds.put(R.id.image_bottom_tag, 5);
        sViewsWithIds.put(R.id.text_bottom_tag, 6);
        sViewsWithIds.put(R.id.item_nameplate, 7);
        sViewsWithIds.put(R.id.daltavia_item_gift_desc, 8);
        sViewsWithIds.put(R.id.daltavia_item_gift_number, 9);
        sViewsWithIds.put(R.id.repeatClickView, 10);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final RelativeLayout rootLayout;

    public DaltaviaItemGiftViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0 plus the ten ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public DaltaviaItemGiftViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order; bindings[5], the view with id
        // image_bottom_tag, is passed first and becomes iconImage.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.daltavia.ui.gift.widget.ShapeableTextView) bindings[7]
            , (com.daltavia.ui.gift.widget.RepeatClickView) bindings[10]
            , (com.daltavia.view.common.LiveVideoSvgView) bindings[3]
            , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            );
        // Slot 0 has no id entry because it is the layout's root, cast here to RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Invalidate the dirty flags being used so bindings can be evaluated.
        invalidateAll();
    }
    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run at least once after the latest
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks all flags dirty
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // no expressions to evaluate; only clears the dirty flags
    @Override
    public void executeBindings() {
        synchronized(this) {
                // The lock makes the reset visible to hasPendingBindings on other threads, and a
                // later invalidateAll sets the flag back to 1.
                mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }
}
