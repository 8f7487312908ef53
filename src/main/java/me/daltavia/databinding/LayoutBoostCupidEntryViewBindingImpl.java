/*
 * Binds the entry layout. The id table sends seven child views to slots 1 to 7, mapBindings fills
 * an eight-slot array from the inflated tree, and the constructor casts each slot into a
 * base-class field, with slot 0, the root, becoming rootLayout. mDirtyFlags alone records whether
 * a rebind is pending, and executeBindings only clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.live.video.widget.presenterView.BoostCupidVerticalViewPager;

public class LayoutBoostCupidEntryViewBindingImpl extends LayoutBoostCupidEntryViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Numbering starts at 1 because slot 0 is kept for the root RelativeLayout.
        sViewsWithIds.put(R.id.llUnSetBoard, 1);
        sViewsWithIds.put(R.id.tvUnSetBoost, 2);
        sViewsWithIds.put(R.id.ivBoostCupidGuide, 3);
        sViewsWithIds.put(R.id.layout_red_envelope, 4);
        sViewsWithIds.put(R.id.layout_red_envelope_user, 5);
        sViewsWithIds.put(R.id.hope_num, 6);
        sViewsWithIds.put(R.id.boostCupidVerticalViewPager, 7);
    }

    public long mDirtyFlags = -1;

    public LayoutBoostCupidEntryViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 covers slot 0 plus the seven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public LayoutBoostCupidEntryViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root comes from index 0, and the view pager comes from index 7, the slot its id maps
        // to above; every cast must match the view at that index.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (BoostCupidVerticalViewPager) bindings[7], (TextView) bindings[6], (ImageView) bindings[3], (RelativeLayout) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[1], (TextView) bindings[2]);
        // Clears the tag on the root view, reached through the base-class field, once it has been
        // mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so the requested rebind sees every field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since the flag starts at -1
            // and invalidateAll sets it to 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
