/*
 * Concrete binding for R.layout.fragment_guest_tab_me: it finds the layout's tagged and id-bearing
 * views, passes them to FragmentGuestTabMeBinding, and tracks a pending rebind with mDirtyFlags.
 * The layout has no bound variables or observed fields, so a rebind only clears the dirty flag.
 * invalidateAll raises the flag and requestRebind schedules executeBindings, which clears it, and
 * hasPendingBindings reports the state in between.
 */
package com.daltavia.feature.member.guest.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentGuestTabMeBindingImpl extends FragmentGuestTabMeBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root
    // ScrollView, so the slots run from 1 to 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.guest_avatar_layout, 1);
    sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.guest_me_avatar_iv, 2);
    sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.settings_list_layout, 3);
    sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.item_settings_layout, 4);
    sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.guest_me_item_icon, 5);
    sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.guest_me_item_desc, 6);
    sViewsWithIds.put(com.daltavia.feature.member.guest.R.id.guest_me_item_arrow, 7);
  }

  @NonNull
  public final ScrollView mboundView0;

  /**
   * Starts as -1 (every bit set) and becomes 1 once the constructor's invalidateAll runs; 0 means
   * nothing is waiting to be bound.
   */
  public long mDirtyFlags = -1L;

  public FragmentGuestTabMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is the array size: the root in slot 0 plus the seven ids registered in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public FragmentGuestTabMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast index must match sViewsWithIds, e.g. slot 1 (guest_avatar_layout) becomes
    // avatarLayout and slot 4 (item_settings_layout) becomes itemSettingsLayout; 0 is passed as
    // the count of observed local fields.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[7], (android.widget.TextView) bindings[6], (android.widget.ImageView) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (android.widget.LinearLayout) bindings[3]);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // Clears the "layout/..._0" tag that the mapper matched, once the root has been found.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Read under the same lock that invalidateAll and executeBindings use to write the flag.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x1 is the only flag this binding uses.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // No expressions to evaluate, so running the bindings only resets the dirty state.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any variableId and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observables are registered (local field count 0), so no change ever asks for a rebind.
      return false;
  }

}
