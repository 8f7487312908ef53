/*
 * Concrete binding for home_card_view_info with no variables. The view tree is mapped into a
 * twelve-slot array, and each slot is cast to the type of its field. The four nested containers
 * are wrapped in their own view bindings when present. The tags of the root and the two other
 * tagged views are cleared, the binding is recorded on the root, and a rebind is requested. The
 * dirty flag works as in the fragment binding, and executeBindings only resets it.
 */
package com.daltavia.home_api.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.daltavia.core.uikit.view.BannerTextView;
import com.daltavia.core.uikit.view.UiKitSVGAImageView;
import com.daltavia.home_api.R;

public class HomeCardViewInfoBindingImpl extends HomeCardViewInfoBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * -1 until the constructor's invalidateAll sets it to 1. It returns to 0 once bindings have run.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final NestedScrollView mboundView0;

  @NonNull
  public final ConstraintLayout mboundView1;

  static {
    // Only slots 3 to 11 are looked up by id. Slots 0 to 2 are absent from this table, yet the
    // constructor still reads them as the root, an inner layout and the scroll container.
    sViewsWithIds.put(R.id.card_info_distance_ll, 3);
    sViewsWithIds.put(R.id.card_info_base_rl, 4);
    sViewsWithIds.put(R.id.card_info_tags_ll, 5);
    sViewsWithIds.put(R.id.card_info_gifts_ll, 6);
    sViewsWithIds.put(R.id.card_info_avatar_iv, 7);
    sViewsWithIds.put(R.id.card_info_live_status_rl, 8);
    // The banner_rl id fills slot 9, which the constructor casts to BannerTextView. The view with
    // this id must therefore be that type.
    sViewsWithIds.put(R.id.card_info_banner_rl, 9);
    sViewsWithIds.put(R.id.card_info_monologue_tv, 10);
    sViewsWithIds.put(R.id.card_info_moments_fl, 11);
  }

  public HomeCardViewInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots cover indexes 0 to 11, the highest index used in the table and the constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public HomeCardViewInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from field order. For example, the avatar comes from slot 7, the banner
    // from slot 9 and the scroll container from slot 2.
    super(bindingComponent, root, 0, (ImageView) bindings[7], (BannerTextView) bindings[9],
        bindings[4] != null ? HomeCardViewInfoBaseBinding.bind((View) bindings[4]) : null,
        bindings[3] != null ? HomeCardViewInfoDistanceBinding.bind((View) bindings[3]) : null,
        bindings[6] != null ? HomeCardViewInfoGiftsBinding.bind((View) bindings[6]) : null,
        (UiKitSVGAImageView) bindings[8], (FrameLayout) bindings[11], (ExpandableTextView) bindings[10],
        (LinearLayout) bindings[2],
        bindings[5] != null ? HomeCardViewInfoTagsBinding.bind((View) bindings[5]) : null);
    // The root of this layout is a NestedScrollView, and the cast fails for any other root type.
    this.mboundView0 = (NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    // cardInfoScrollLl is the same view as slot 2, set by the parent constructor, so its tag is
    // cleared through the field.
    this.cardInfoScrollLl.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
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
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Resets under the same lock that hasPendingBindings and invalidateAll use, so the flag is
      // read and written consistently.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist in this layout, so false is returned for every id.
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
