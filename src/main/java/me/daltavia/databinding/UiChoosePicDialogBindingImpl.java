/*
 * Concrete binding for the choose-picture dialog. Six ids fill array slots 1 to 6, and the outer
 * ConstraintLayout takes slot 0. The constructor casts each slot for the parent and keeps the
 * outer layout in its own rootLayout field. A lock-guarded dirty flag tracks pending rebinds,
 * which only clear it.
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

public class UiChoosePicDialogBindingImpl extends UiChoosePicDialogBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Six ids plus the root slot give the array size of 7 used with mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rootLayout, 1);
    sViewsWithIds.put(R.id.view_look, 2);
    sViewsWithIds.put(R.id.tv_take_photo, 3);
    sViewsWithIds.put(R.id.view_take_photo, 4);
    sViewsWithIds.put(R.id.tv_obtain_sdcard, 5);
    sViewsWithIds.put(R.id.tv_cancel, 6);
  }
  /**
   * Holds slot 0, the outer ConstraintLayout. The id named rootLayout maps to slot 1, an inner
   * LinearLayout passed to the parent.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * All bits stay set until the constructor's invalidateAll stores 0x1.
   */
  public long mDirtyFlags = -1L;

  public UiChoosePicDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public UiChoosePicDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // tv_cancel is slot 6, so bindings[6] becomes cancelText. view_look is slot 2 and becomes
    // lookView.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[6], (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[5], (com.daltavia.core.uikit.view.stateview.StateTextView) bindings[3], (android.view.View) bindings[2], (android.view.View) bindings[4]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings read to find this view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the binding marked dirty with a rebind requested.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // Nothing is bound, so finishing a rebind means only resetting the flag under the lock.
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
      // The flag is set before requestRebind so a check made meanwhile already sees pending work.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
