/*
 * Concrete binding for home_card_fragment with no variables and no expressions. The view tree is
 * mapped into a five-slot array once, using the id table. The slots are then cast into the
 * parent's fields, and the guide slot is wrapped in its own binding. A single dirty flag tracks
 * whether a rebind is pending, and executeBindings only clears it.
 */
package com.daltavia.home_api.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.UiKitLoadingView;
import com.daltavia.feature.moment.common.view.MomentPlaceholderView;
import com.daltavia.home_api.R;
import com.daltavia.home_card.SwipeCardsView;

public class HomeCardFragmentBindingImpl extends HomeCardFragmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts at -1 so a pending rebind is reported even before invalidateAll runs. invalidateAll
   * sets it to 1 and executeBindings sets it to 0.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final ConstraintLayout mboundView0;

  static {
    sViewsWithIds.put(R.id.card_guide_cl, 1);
    sViewsWithIds.put(R.id.card_swipe_cl, 2);
    sViewsWithIds.put(R.id.card_empty_data_fl, 3);
    sViewsWithIds.put(R.id.card_loading_ll, 4);
  }

  public HomeCardFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size of 5 covers the root in slot 0 plus the four ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public HomeCardFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 is passed to HomeCardViewGuideBinding.bind only when it was found, so a missing guide
    // view yields a null field rather than an exception from bind.
    super(bindingComponent, root, 0, (MomentPlaceholderView) bindings[3],
        bindings[1] != null ? HomeCardViewGuideBinding.bind((View) bindings[1]) : null,
        (UiKitLoadingView) bindings[4], (SwipeCardsView) bindings[2]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag the root carried during mapping, then setRootTag records this binding on the
    // root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero value, including the initial -1, counts as pending.
      if (this.mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1L;
    }
    // Called outside the lock, so scheduling the rebind does not hold this object's monitor.
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate, so running the bindings only marks them clean.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
