/*
 * Concrete binding for the PK audio row. Ten view ids map to slots 1–10, and the runtime walks the
 * inflated tree into an 11-slot array. The constructor reorders those slots to fit the parent's
 * parameters. The layout has no variables or observables, so binding state is a single dirty flag
 * under the object's lock. invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports whether it is nonzero.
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

public class UiLayoutItemConversationPkAudioBindingImpl extends UiLayoutItemConversationPkAudioBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Each id's value is its array index, and slot 0 is reserved for the root. For example,
        // R.id.svg_live_status goes to objArr[6] and R.id.view_wave to objArr[2].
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

    public UiLayoutItemConversationPkAudioBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The size 11 covers the root slot and the ten ids, so it must track any id added above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public UiLayoutItemConversationPkAudioBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The parent's order differs from slot order. The Barrier comes from slot 10, the root
        // from 0, and the ImageView pair from slots 4 then 3, so avatarBg receives slot 3
        // (layout_avatar_bg). The wave view, last in the signature, comes from slot 2.
        super(dataBindingComponent, view, 0, (Barrier) objArr[10], (ConstraintLayout) objArr[0], (ImageView) objArr[4], (ImageView) objArr[3], (ConstraintLayout) objArr[1], (LinearLayout) objArr[7], (RelativeLayout) objArr[5], (LiveVideoSvgView) objArr[6], (TextView) objArr[8], (UiKitEmojiconTextView) objArr[9], (UiKitWaveView) objArr[2]);
        // All bits set means pending until the first executeBindings.
        this.mDirtyFlags = -1L;
        // This clears the layout tag the runtime read, then lets setRootTag link the root back to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables in this layout, so any id is accepted and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i10, Object obj, int i11) {
        // The binding registers no observable fields, so no notification can request a rebind.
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
        // With no expressions to evaluate, resetting the flag to zero completes a rebind.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set to 1 under the shared lock. The rebind request is made after the
            // lock is released.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
