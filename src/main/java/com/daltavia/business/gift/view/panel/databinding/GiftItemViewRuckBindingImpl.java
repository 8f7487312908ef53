/*
 * Concrete binding for gift_item_view_ruck, built by DataBinderMapperImpl once the root tag
 * matches. mapBindings gathers the inflated views into an array indexed by sViewsWithIds, and the
 * private constructor casts slots 1 to 7 into the parent's fields. No variables exist, so the
 * dirty-flag cycle only marks and clears mDirtyFlags.
 */
package com.daltavia.business.gift.view.panel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GiftItemViewRuckBindingImpl extends GiftItemViewRuckBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers 1 to 7 line up with the cast order in the private constructor. Slot 0 is the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_ruck_desc, 1);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_ruck_exclusive_desc, 2);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_ruck_image, 3);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_ruck_layout, 4);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_ruck_repeatClickView, 5);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_ruck_expire, 6);
    sViewsWithIds.put(com.daltavia.business.gift.view.panel.R.id.gift_ruck_count, 7);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * Every bit is set until the constructor's invalidateAll leaves just bit 1.
   */
  private long mDirtyFlags = -1L;

  public GiftItemViewRuckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 8 is the root plus the seven ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private GiftItemViewRuckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (com.daltavia.business.gift.common.widget.GiftRepeatClickView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    // Slot 0 is the root, and the cast throws if the layout root is not a FrameLayout.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the layout tag from the root after mapping.
    this.mboundView0.setTag(null);
    // Records this binding on the root so it can be found from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Marks one pending rebind before requestRebind schedules executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // A non-zero value means a scheduled rebind has not yet run.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so nothing is stored and every id is reported as accepted.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed up is 0, so no observed field can report a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags completes the rebind, because no view depends on bound data.
      mDirtyFlags = 0;
    }
  }
}
