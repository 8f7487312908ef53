/*
 * Concrete binding for the PK video row. A static table assigns ten view ids to slots 1–10, and
 * the runtime fills an 11-slot array from the inflated root. The constructor passes those slots to
 * the parent in its order. No variables or observables exist, so one dirty flag guarded by the
 * object's lock is all the state. invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reads it.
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

public class UiLayoutItemConversationPkVideoBindingImpl extends UiLayoutItemConversationPkVideoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Values are array indices with slot 0 kept for the root. For example, R.id.tv_preview
        // ends up in objArr[9], which becomes the UiKitEmojiconTextView argument.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.view_wave, 2);
        sViewsWithIds.put(R.id.layout_avatar_bg, 3);
        sViewsWithIds.put(R.id.iv_head, 4);
        sViewsWithIds.put(R.id.layout_status, 5);
        sViewsWithIds.put(R.id.svg_live_status, 6);
        sViewsWithIds.put(R.id.layout_information, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_preview, 9);
        sViewsWithIds.put(R.id.group_end, 10);
    }

    public UiLayoutItemConversationPkVideoBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The size 11 is one root slot plus ten ids.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationPkVideoBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The slots are reordered for the parent. The Barrier comes from slot 10 and the root from
        // 0, avatarBg's ImageView from slot 3 (layout_avatar_bg), the svg view from 6 and the wave
        // view from 2.
        super(dataBindingComponent, view, 0, (Barrier) objArr[10], (ConstraintLayout) objArr[0], (ImageView) objArr[4], (ImageView) objArr[3], (ConstraintLayout) objArr[1], (LinearLayout) objArr[7], (RelativeLayout) objArr[5], (LiveVideoSvgView) objArr[6], (TextView) objArr[8], (UiKitEmojiconTextView) objArr[9], (UiKitWaveView) objArr[2]);
        // Every bit is set, so the binding stays pending until executeBindings first runs.
        this.mDirtyFlags = -1L;
        // This removes the layout tag consumed during mapping, and setRootTag then stores this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables, so every id is accepted without effect.
        boolean variableSet = true;
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i10, Object obj, int i11) {
        // Zero observable fields are registered, so this never asks for a rebind.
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
        // Clearing the flag is the entire rebind, because there are no expressions.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the lock that hasPendingBindings also uses. requestRebind
            // is called outside that lock.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
