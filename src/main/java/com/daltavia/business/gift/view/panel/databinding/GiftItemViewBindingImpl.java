/*
 * Concrete binding for gift_item_view. The public constructor has mapBindings collect the inflated
 * views into an array indexed by sViewsWithIds, and the private constructor casts those slots into
 * the parent's fields. No variables or observable fields exist, so the invalidateAll,
 * requestRebind and executeBindings cycle only sets and clears mDirtyFlags without touching any
 * view.
 */
package com.daltavia.business.gift.view.panel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GiftItemViewBindingImpl extends GiftItemViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root FrameLayout, so ids
    // start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_effect_view, 1);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_image, 2);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_desc, 3);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_exclusive_desc, 4);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_layout, 5);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_nameplate_tag, 6);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_number, 7);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_repeatClickView, 8);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Starts at -1, with every bit set, until the constructor's invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1L;

  public GiftItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 9 is the root plus the eight ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private GiftItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.daltavia.core.uikit.view.effect.EffectView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (com.daltavia.business.gift.common.widget.GiftRepeatClickView) bindings[8]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the layout tag on the root once the views have been mapped.
    this.mboundView0.setTag(null);
    // Records this binding on the root view so it can later be found from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit marks the pending rebind. requestRebind schedules executeBindings, which
      // clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero flag means executeBindings has not run since the last invalidation.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is stored, and true is returned for every variable id.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting to 0 is the whole rebind, since no view value depends on a variable.
      mDirtyFlags = 0;
    }
  }
}
