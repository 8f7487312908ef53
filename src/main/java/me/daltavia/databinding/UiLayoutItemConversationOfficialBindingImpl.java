/*
 * Concrete binding for the official-conversation row. Nine view ids map to slots 1–9, and the
 * constructor fills a 10-slot array through the runtime, then hands the slots to the parent in its
 * own order. With no variables and no observables, the dirty flag under the object's lock is the
 * only state. invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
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

public class UiLayoutItemConversationOfficialBindingImpl extends UiLayoutItemConversationOfficialBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Slot 0 belongs to the root view, so each id's value is its array index. For example,
        // R.id.tv_unread maps to objArr[8].
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.iv_cert, 3);
        sViewsWithIds.put(R.id.layout_information, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_preview, 6);
        sViewsWithIds.put(R.id.tv_date, 7);
        sViewsWithIds.put(R.id.tv_unread, 8);
        sViewsWithIds.put(R.id.group_end, 9);
    }

    public UiLayoutItemConversationOfficialBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The array size 10 is the root slot plus the nine ids, and it must grow whenever an id is
        // added above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationOfficialBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slots are reordered to match the parent signature. The Barrier parameter comes from slot
        // 9, the root from slot 0, and the two ImageView parameters take slot 3 and then slot 2.
        super(dataBindingComponent, view, 0, (Barrier) objArr[9], (ConstraintLayout) objArr[0], (ImageView) objArr[3], (ImageView) objArr[2], (ConstraintLayout) objArr[1], (LinearLayout) objArr[4], (TextView) objArr[7], (TextView) objArr[5], (UiKitEmojiconTextView) objArr[6], (TextView) objArr[8]);
        // With all bits set, the binding reports pending work until the first rebind.
        this.mDirtyFlags = -1L;
        // This drops the root's layout tag after mapping. setRootTag then ties the root view to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i10, Object obj, int i11) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        // Clearing the flag completes a rebind because there are no expressions to apply.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the lock that hasPendingBindings also takes. The rebind
            // request happens outside it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
