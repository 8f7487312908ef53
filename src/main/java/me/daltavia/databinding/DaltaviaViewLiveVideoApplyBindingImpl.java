/*
 * Concrete binding for the live-video apply layout. A static table assigns each child id a slot,
 * ViewDataBinding.mapBindings fills a five-slot array from the view tree, and the second
 * constructor casts those slots into the base fields. After construction the dirty flag is 1 and a
 * rebind has been requested. executeBindings then only clears that flag, because no variables or
 * observed fields are bound.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaViewLiveVideoApplyBindingImpl extends DaltaviaViewLiveVideoApplyBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slot 0 holds the root and has no entry here. These four ids take slots 1 to 4, which is why
    // mapBindings is asked for 5 slots.
    sViewsWithIds.put(cn.iyidui.R.id.image_icon, 1);
    sViewsWithIds.put(cn.iyidui.R.id.applyState, 2);
    sViewsWithIds.put(cn.iyidui.R.id.applyTime, 3);
    sViewsWithIds.put(cn.iyidui.R.id.teamLivePriceText, 4);
  }

  public DaltaviaViewLiveVideoApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public DaltaviaViewLiveVideoApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Position decides the wiring, not the id: slot 2 (applyState) is the first view argument and
    // slot 0, the root, is the fourth. A view of another class under one of these ids throws
    // ClassCastException here.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones value the field initializer set after super() returned, so a fresh
        // binding reads 1. requestRebind runs after the lock is released.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only resets the flag, and no view is written, so views keep whatever the layout or callers
      // give them.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
