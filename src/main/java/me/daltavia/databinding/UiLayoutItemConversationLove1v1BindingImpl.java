/*
 * Builds the concrete binding for the love 1v1 row. The two-argument constructor maps the inflated
 * tree into an eleven-slot array through sViewsWithIds, and the three-argument one casts the slots
 * into the base constructor, tags the root and calls invalidateAll. With no variables or observed
 * fields, mDirtyFlags, read and written under synchronized(this), is what the remaining methods
 * track.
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

public class UiLayoutItemConversationLove1v1BindingImpl extends
        UiLayoutItemConversationLove1v1Binding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ten ids fill slots 1 to 10; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.layout_avatar_bg, 2);
        sViewsWithIds.put(R.id.iv_head, 3);
        sViewsWithIds.put(R.id.image_love_video, 4);
        sViewsWithIds.put(R.id.layout_information, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_preview, 7);
        sViewsWithIds.put(R.id.tv_date, 8);
        sViewsWithIds.put(R.id.tv_unread, 9);
        sViewsWithIds.put(R.id.group_end, 10);
    }

    // Nonzero while a rebind is pending.
    public long mDirtyFlags = -1L;

    public UiLayoutItemConversationLove1v1BindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 11 is slot 0 plus slots 1 to 10.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationLove1v1BindingImpl(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slot 4, registered under R.id.image_love_video, is passed as imageMelveRen; three
        // ImageView slots (4, 3, 2) go to nearby parameters, so their order here decides which
        // view each name receives.
        super(bindingComponent, root, 0
                , (Barrier) bindings[10]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[6]
                , (UiKitEmojiconTextView) bindings[7]
                , (TextView) bindings[9]
        );
        // Clears the root tag before setRootTag links this binding to the root view passed in.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the flag from -1 to 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set; nothing is stored.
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
            // No views change; the pass just marks the binding clean.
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
                // Pending for any nonzero flag: 1 after invalidateAll, 0 after executeBindings.
                return true;
            }
        }
        return false;
    }
}
