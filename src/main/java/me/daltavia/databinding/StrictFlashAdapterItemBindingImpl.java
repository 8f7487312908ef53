/*
 * Concrete binding for the strict-flash item. A three-entry id table maps the left, right and
 * middle images to array slots 1 to 3, and the root ConstraintLayout takes slot 0. The constructor
 * hands the images to the parent and starts in the dirty state. Rebinding only clears the
 * lock-guarded flag, as no data is bound.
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

public class StrictFlashAdapterItemBindingImpl extends StrictFlashAdapterItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Three ids plus the root in slot 0 give the array size of 4 used in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_left, 1);
    sViewsWithIds.put(R.id.image_right, 2);
    sViewsWithIds.put(R.id.image_tv, 3);
  }
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Every bit is set until the constructor's invalidateAll narrows it to 0x1.
   */
  public long mDirtyFlags = -1L;

  public StrictFlashAdapterItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public StrictFlashAdapterItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // image_left is slot 1 and becomes leftImage, image_right is slot 2 and becomes rightImage,
    // and image_tv is slot 3.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[3]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Its tag was consumed by mapBindings and is cleared here.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves a pending rebind scheduled from construction onward.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Only the flag is cleared because the layout binds no expressions.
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
      // Setting the flag and then calling requestRebind makes hasPendingBindings true until the
      // scheduled pass runs executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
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
}
