/*
 * Concrete binding for the notification row. A static table maps seven view ids to slots 1–7, and
 * the constructor has the runtime walk the inflated tree into an 8-slot array. It then forwards
 * those slots to the parent in the parent's parameter order. The layout declares no variables and
 * no observables, so the only binding state is one dirty flag, read and written under the object's
 * lock. invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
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

public class UiLayoutItemConversationNotificationBindingImpl extends UiLayoutItemConversationNotificationBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Each id's value is its slot in the mapped array, and slot 0 is reserved for the root
        // view. For example, a view with R.id.tv_date lands in objArr[6].
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.layout_information, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_preview, 5);
        sViewsWithIds.put(R.id.tv_date, 6);
        sViewsWithIds.put(R.id.group_end, 7);
    }

    public UiLayoutItemConversationNotificationBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The array size 8 covers the root slot plus the seven ids above. Adding an id without
        // raising this count would overflow the array.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationNotificationBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The slot order differs from the parent's parameter order. For example, the Barrier is
        // the first parameter but comes from slot 7, and the root ConstraintLayout comes from slot
        // 0.
        super(dataBindingComponent, view, 0, (Barrier) objArr[7], (ConstraintLayout) objArr[0], (ImageView) objArr[2], (ConstraintLayout) objArr[1], (LinearLayout) objArr[3], (TextView) objArr[6], (TextView) objArr[4], (UiKitEmojiconTextView) objArr[5]);
        // -1 sets every bit, so the binding counts as dirty from construction until a rebind
        // clears the flag.
        this.mDirtyFlags = -1L;
        // This clears the layout tag the runtime read while mapping. setRootTag then links the
        // root view back to this binding.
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
        // With zero observable fields registered, no change can mark this binding dirty.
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
        synchronized (this) {
            // There are no binding expressions, so clearing the flag is all a rebind does. No view
            // is touched.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write consistent with hasPendingBindings. requestRebind runs
            // after the lock is released and schedules executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
