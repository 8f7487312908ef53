/*
 * Builds the gravity level details binding from an inflated tree whose root is a LinearLayout.
 * mapBindings fills a 15-slot array, with slot 0 for the root and slots 1 to 14 for the ids in
 * sViewsWithIds. The constructor casts each slot in the parent's parameter order and keeps the
 * root itself. The remaining methods only track a dirty flag, since the layout binds no variables.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsView;
import com.daltavia.view.common.BannerPagerView;

public class DialogGravityLevelDetailsItemBindingImpl extends DialogGravityLevelDetailsItemBinding  {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // Non-zero while bindings are pending.
    public long mDirtyFlags = -1L;
    static {
        // Each value decides which bindings index a parent field reads. gravity_10 at 8 through
        // gravity_50 at 14 fill gravityView10 through gravityView50, and tv_name at 1 becomes the
        // last argument below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.iv_level_icon, 2);
        sViewsWithIds.put(R.id.iv_progress, 3);
        sViewsWithIds.put(R.id.tv_level, 4);
        sViewsWithIds.put(R.id.iv_gravity, 5);
        sViewsWithIds.put(R.id.banner_view, 6);
        sViewsWithIds.put(R.id.tv_gravity_privilege, 7);
        sViewsWithIds.put(R.id.gravity_10, 8);
        sViewsWithIds.put(R.id.gravity_20, 9);
        sViewsWithIds.put(R.id.gravity_25, 10);
        sViewsWithIds.put(R.id.gravity_30, 11);
        sViewsWithIds.put(R.id.gravity_35, 12);
        sViewsWithIds.put(R.id.gravity_40, 13);
        sViewsWithIds.put(R.id.gravity_50, 14);
    }
    /**
     * Holds slot 0, the LinearLayout root, which the parent does not store.
     */
    @NonNull
    public final LinearLayout rootLayout;

    public DialogGravityLevelDetailsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the 14 ids above plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public DialogGravityLevelDetailsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes jump because arguments follow the parent's order, not slot order. bannerView
        // comes first but reads slot 6.
        super(bindingComponent,
                root,
                0,
                (BannerPagerView) bindings[6],
                (GravityLevelDetailsView) bindings[8],
                (GravityLevelDetailsView) bindings[9],
                (GravityLevelDetailsView) bindings[10],
                (GravityLevelDetailsView) bindings[11],
                (GravityLevelDetailsView) bindings[12],
                (GravityLevelDetailsView) bindings[13],
                (GravityLevelDetailsView) bindings[14],
                (TextView) bindings[5],
                (ImageView) bindings[2],
                (ProgressBar) bindings[3],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (TextView) bindings[1]
        );
        // The cast throws if the root is not a LinearLayout. The root's plain tag is then cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Moves the flags from -1 to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no declared variables, every id is reported as set and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observed fields were registered, so this never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the flags only.
            mDirtyFlags = 0;
        }
    }
}
