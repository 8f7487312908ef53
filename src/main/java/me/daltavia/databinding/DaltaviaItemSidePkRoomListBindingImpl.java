/*
 * Builds the room list item binding from six slots: slot 0 is the root ConstraintLayout, found by
 * its binding tag, and slots 1 to 5 hold the blank view, card view, avatar, base-info text and
 * nickname, found through viewsWithIds. No data is bound, so executeBindings only clears the
 * pending flag set by invalidateAll.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltavia.ui.live.video.widget.view.FixedRatioCardView;

public class DaltaviaItemSidePkRoomListBindingImpl extends DaltaviaItemSidePkRoomListBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        // The top blank view goes to slot 1, the card to 2, the avatar to 3, the base info to 4
        // and the nickname to 5.
        viewsWithIds.put(cn.iyidui.R.id.live_side_top_blank, 1);
        viewsWithIds.put(cn.iyidui.R.id.cardviewContent, 2);
        viewsWithIds.put(cn.iyidui.R.id.avatarImg, 3);
        viewsWithIds.put(cn.iyidui.R.id.baseInfoText, 4);
        viewsWithIds.put(cn.iyidui.R.id.nicknameText, 5);
    }

    public DaltaviaItemSidePkRoomListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 covers slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }
    public DaltaviaItemSidePkRoomListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order (avatar, base info, card, root layout,
        // blank view, nickname), not slot order.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[4],
                (FixedRatioCardView) bindings[2], (ConstraintLayout) bindings[0], (View) bindings[1],
                (TextView) bindings[5]);
        // The root layout is slot 0; this clears the tag that mapBindings used to find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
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
        // With no data to bind, resetting the flags is the entire pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
