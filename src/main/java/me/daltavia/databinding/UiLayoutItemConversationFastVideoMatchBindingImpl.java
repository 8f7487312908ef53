/*
 * Builds the concrete binding for the fast video match row. The two-argument constructor has
 * mapBindings collect the tree's views into an array, and the three-argument constructor hands the
 * array slots to the base constructor, tags the root and schedules a first rebind. The layout
 * binds no variables and observes no fields, so the mDirtyFlags value, read and written under
 * synchronized(this), is what invalidateAll, executeBindings and hasPendingBindings share.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public class UiLayoutItemConversationFastVideoMatchBindingImpl extends
        UiLayoutItemConversationFastVideoMatchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Gives each view id its slot in the bindings array; numbering starts at 1 because slot 0
        // holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.layout_information, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_preview, 5);
        sViewsWithIds.put(R.id.tv_date, 6);
        sViewsWithIds.put(R.id.tv_unread, 7);
        sViewsWithIds.put(R.id.group_end, 8);
    }

    // Nonzero while a rebind is pending.
    public long mDirtyFlags = -1L;

    public UiLayoutItemConversationFastVideoMatchBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 9 is the array length: slot 0 plus slots 1 to 8 from sViewsWithIds, so group_end at slot
        // 8 is the last index.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationFastVideoMatchBindingImpl(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Field count 0 goes with onFieldChange returning false. Each slot is cast to the
        // parameter type, so the layout must keep those view classes under these ids or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (Barrier) bindings[8]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (UiKitEmojiconTextView) bindings[5]
                , (TextView) bindings[7]
        );
        // Clears the tag on the root view before setRootTag links this binding to the view passed
        // in.
        this.root.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1 and requests a rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set, and nothing is stored.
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
            // Only clears the flag; no view is touched. After construction the flag is 1, and
            // after this it is 0, so hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the rebind request is made without holding this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
