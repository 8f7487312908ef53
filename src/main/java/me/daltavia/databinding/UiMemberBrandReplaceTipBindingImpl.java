/*
 * Concrete binding for ui_member_brand_replace_tip. It has no includes, variables or observable
 * fields. The constructor maps eleven views, passes ten to the parent constructor, keeps the root
 * RelativeLayout itself and marks itself dirty. One dirty bit decides hasPendingBindings, and
 * executeBindings only clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitSVGAImageView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public class UiMemberBrandReplaceTipBindingImpl extends UiMemberBrandReplaceTipBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sparseViewIds;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 1.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final RelativeLayout rootLayout;

    public UiMemberBrandReplaceTipBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root in slot 0 and the ten ids from the static table in slots 1 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, sparseViewIds));
    }

    public UiMemberBrandReplaceTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow parameter order, for example 4 (iv_brand) to brandImage, 1 (iv_close) to
        // closeImage and 10 (tv_cancel) to cancelText; slot 2 fills the layoutHead parameter.
        super(bindingComponent, root, 0, (ImageView)bindings[4], (ImageView)bindings[1], (ImageView)bindings[3], (ImageView)bindings[6], (RelativeLayout)bindings[2], (UiKitSVGAImageView)bindings[5], (TextView)bindings[9], (StateTextView)bindings[10], (TextView)bindings[7], (TextView)bindings[8]);
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clears the tag that let mapBindings find the root.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Marks the single dirty bit and schedules a pass.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Without children, only a non-zero dirtyFlags means pending work.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so the pass consists only of clearing the flags.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int detailId) {
        // With zero local fields, no change notice can apply.
        return false;
    }

    static {
        // views with ids, mapped to their binding indexes
        sparseViewIds = new SparseIntArray();
        // These ids fix the slot numbers the constructor reads; both must change together.
        sparseViewIds.put(R.id.iv_close, 1);
        sparseViewIds.put(R.id.layout_head, 2);
        sparseViewIds.put(R.id.iv_head, 3);
        sparseViewIds.put(R.id.iv_brand, 4);
        sparseViewIds.put(R.id.svg_brand, 5);
        sparseViewIds.put(R.id.iv_target_head, 6);
        sparseViewIds.put(R.id.tv_intro, 7);
        sparseViewIds.put(R.id.tv_price, 8);
        sparseViewIds.put(R.id.tv_accept, 9);
        // tv_cancel takes slot 10, the last index under the mapBindings size of 11.
        sparseViewIds.put(R.id.tv_cancel, 10);
    }
}
