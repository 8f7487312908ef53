package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

/**
 * The rootLayout field is inherited here, unlike the other Impl classes, which declare their own.
 */
public class DialogFriendshipLevelBindingImpl extends DialogFriendshipLevelBinding  {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // Non-zero while bindings are pending.
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each index here picks the bindings slot cast in the constructor; renumbering one entry
        // means changing the matching cast too.
        sViewsWithIds.put(R.ViewIds.layout_bg, 1);
        sViewsWithIds.put(R.ViewIds.view_bg, 2);
        sViewsWithIds.put(R.ViewIds.layout_status_bar, 3);
        sViewsWithIds.put(R.ViewIds.iv_title, 4);
        sViewsWithIds.put(R.ViewIds.tv_content, 5);
        sViewsWithIds.put(R.ViewIds.tv_tag, 6);
        sViewsWithIds.put(R.ViewIds.iv_intro, 7);
        sViewsWithIds.put(R.ViewIds.recyclerView, 8);
        sViewsWithIds.put(R.ViewIds.layout_bottom_cover, 9);
        sViewsWithIds.put(R.ViewIds.iv_cover_tip, 10);
        sViewsWithIds.put(R.ViewIds.view_touch, 11);
    }

    public DialogFriendshipLevelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 is the root plus eleven id-mapped views, so the largest index, 11, is in
        // range.
        this(bindingComponent, root, ViewDataBinding.K(
                bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public DialogFriendshipLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass parameter list, not index order, for example
        // ivCoverTip comes from slot 10 and ivIntro from slot 7.
        super(bindingComponent,
                root,
                0,
                (ConstraintLayout) bindings[0],
                (ImageView) bindings[10],
                (ImageView) bindings[7],
                (ImageView) bindings[4],
                (View) bindings[1],
                (RelativeLayout) bindings[9],
                (View) bindings[3],
                (RecyclerView) bindings[8],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (View) bindings[2],
                (View) bindings[11]
        );
        // Clears the root tag so it is not treated as a binding tag.
        this.rootLayout.setTag(null);

        S(root);
        E();
    }

    @Override
    public boolean B() {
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
    public void E() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        P();
    }

    @Override
    public boolean M(int localFieldId, Object variable, int variableId) {
        // There are no variables to set, so this always returns false.
        return false;
    }

    @Override
    public void n() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
