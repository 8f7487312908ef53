/*
 * Concrete binding for the hint dialog layout. Four ids map the icon, description, enter button
 * and close button to array slots 1 to 4, with the root ConstraintLayout in slot 0. The
 * constructor passes the views to the parent in button-first order. A lock-guarded dirty flag
 * tracks pending rebinds, and a rebind only clears it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class WelvoMexDialogHintBindingImpl extends WelvoMexDialogHintBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Four ids plus the root slot give the array size of 5 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.teen_mode_iv, 1);
    sViewsWithIds.put(R.id.teen_mode_desc_tv, 2);
    sViewsWithIds.put(R.id.enter_teen_mode_btn, 3);
    sViewsWithIds.put(R.id.close_btn, 4);
  }
  /**
   * Holds the slot-0 root, which the parent class does not keep.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Every bit is set until the constructor's invalidateAll sets 0x1.
   */
  public long mDirtyFlags = -1L;

  public WelvoMexDialogHintBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public WelvoMexDialogHintBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // close_btn is slot 4 and becomes closeButton, and enter_teen_mode_btn is slot 3 and becomes
    // enterModeButton. Slot order is reversed relative to argument order.
    super(bindingComponent, root, 0, (android.widget.Button) bindings[4], (android.widget.Button) bindings[3], (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[1]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // mapBindings has already located the root, so its tag is cleared.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first rebind is scheduled.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // No expressions exist, so the pass only resets the flag under the lock.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True only after invalidateAll and before executeBindings runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for every variable id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
