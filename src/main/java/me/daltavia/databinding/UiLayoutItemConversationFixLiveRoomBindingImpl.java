/*
 * Builds the concrete binding for the fixed live room row from an inflated view tree. mapBindings
 * fills a fourteen-slot array using sViewsWithIds, the second constructor passes each slot to the
 * base constructor, then the root is tagged and invalidateAll schedules a first pass. No variables
 * or observed fields exist, so executeBindings only clears mDirtyFlags, which invalidateAll sets
 * and hasPendingBindings reads, each under synchronized(this).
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.daltavia.core.uikit.view.UiKitWaveView;
import com.daltavia.view.common.LiveVideoSvgView;

public class UiLayoutItemConversationFixLiveRoomBindingImpl extends
        UiLayoutItemConversationFixLiveRoomBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Thirteen ids take slots 1 to 13; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.view_wave, 2);
        sViewsWithIds.put(R.id.layout_avatar_bg, 3);
        sViewsWithIds.put(R.id.iv_head, 4);
        sViewsWithIds.put(R.id.layout_status, 5);
        sViewsWithIds.put(R.id.svg_live_status, 6);
        sViewsWithIds.put(R.id.layout_information, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_info, 9);
        sViewsWithIds.put(R.id.tv_preview, 10);
        sViewsWithIds.put(R.id.tv_date, 11);
        sViewsWithIds.put(R.id.tv_unread, 12);
        sViewsWithIds.put(R.id.group_end, 13);
    }

    // Nonzero while a rebind is pending.
    public long mDirtyFlags = -1L;

    public UiLayoutItemConversationFixLiveRoomBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 covers slot 0 plus slots 1 to 13; the count must exceed the largest slot number
        // registered.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationFixLiveRoomBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // For example, tvInfo takes slot 9 (tv_info) and tvName slot 8 (tv_name); both are
        // TextView, so exchanging them would not fail a cast and would bind the wrong views.
        super(bindingComponent, root, 0
                , (Barrier) bindings[13]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (ConstraintLayout) bindings[1]
                , (LinearLayout) bindings[7]
                , (RelativeLayout) bindings[5]
                , (LiveVideoSvgView) bindings[6]
                , (TextView) bindings[11]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (UiKitEmojiconTextView) bindings[10]
                , (TextView) bindings[12]
                , (UiKitWaveView) bindings[2]
        );
        // Removes the root's tag, then setRootTag associates this binding with the root view
        // passed in.
        this.root.setTag(null);
        setRootTag(root);
        // Moves mDirtyFlags from the initial -1 to 1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and reported as set; no value is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object data, int state) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view is updated here; clearing the flag is the whole pass.
            mDirtyFlags = 0;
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any nonzero flag means a rebind is pending: 1 after construction or
                // invalidateAll, 0 after executeBindings.
                return true;
            }
        }
        return false;
    }
}
