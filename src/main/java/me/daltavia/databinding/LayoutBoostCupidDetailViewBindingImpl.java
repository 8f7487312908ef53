/*
 * Builds the detail layout binding from an inflated view tree. A static table maps view ids to
 * slot numbers, the library's mapBindings walks the tree into a sixteen-slot array, and the
 * constructor casts each slot into a base-class field. One dirty flag tracks whether a rebind is
 * pending: invalidateAll sets it and requests a rebind, and executeBindings clears it without
 * touching any view. The constructor must assign every view before invalidateAll runs.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.live.video.widget.presenterView.BoostCupidRedEnvelopeView;
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidSubmitBoardView;
import com.daltavia.view.common.CustomRecyclerView;

public class LayoutBoostCupidDetailViewBindingImpl extends LayoutBoostCupidDetailViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Numbering starts at 1 because slot 0 holds the root LinearLayout; each entry fixes which
        // index the constructor casts, for example ivClose lands in bindings[10].
        sViewsWithIds.put(R.id.emptyView, 1);
        sViewsWithIds.put(R.id.flContent, 2);
        sViewsWithIds.put(R.id.boostCupidSubmitBoardView, 3);
        sViewsWithIds.put(R.id.llUserSeeBoard, 4);
        sViewsWithIds.put(R.id.rvBoostCupidData, 5);
        sViewsWithIds.put(R.id.llSeeBoardLine, 6);
        sViewsWithIds.put(R.id.flUserBagView, 7);
        sViewsWithIds.put(R.id.boost_cupid_red_envelope_user, 8);
        sViewsWithIds.put(R.id.rlDetailTop, 9);
        sViewsWithIds.put(R.id.ivClose, 10);
        sViewsWithIds.put(R.id.ivRule, 11);
        sViewsWithIds.put(R.id.flMatcherImgContainer, 12);
        sViewsWithIds.put(R.id.ivMatcherImg, 13);
        sViewsWithIds.put(R.id.tvBoostCupidTitle, 14);
        sViewsWithIds.put(R.id.tvSixClear, 15);
    }

    /**
     * Starts at -1 so the binding counts as pending from creation; any nonzero value means a
     * rebind is pending and 0 means bound.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout mboundView0;

    public LayoutBoostCupidDetailViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 16 must exceed the highest slot in sViewsWithIds, which is 15, or that view
        // would have no place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public LayoutBoostCupidDetailViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type of the view whose id maps to that index; a mismatch throws
        // ClassCastException when the layout is bound.
        super(bindingComponent, root, 0, (BoostCupidRedEnvelopeView) bindings[8], (BoostCupidSubmitBoardView) bindings[3], (View) bindings[1], (FrameLayout) bindings[2], (FrameLayout) bindings[12], (FrameLayout) bindings[7], (ImageView) bindings[10], (ImageView) bindings[13], (ImageView) bindings[11], (LinearLayout) bindings[6], (LinearLayout) bindings[4], (RelativeLayout) bindings[9], (CustomRecyclerView) bindings[5], (TextView) bindings[14], (TextView) bindings[15]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag on the root LinearLayout once mapping has located it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be fetched from that view later.
        setRootTag(root);
        // Runs last so the rebind it requests only happens after every field above is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks the binding as needing a rebind.
                mDirtyFlags = 1l;
        }
        requestRebind();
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
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag; no view is updated here.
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
        // Returning false means a field change never triggers a rebind, which fits the field count
        // of 0 passed to the base class.
        return false;
    }

}
