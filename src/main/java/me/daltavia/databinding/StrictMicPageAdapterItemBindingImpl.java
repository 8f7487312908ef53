/*
 * Concrete binding for the strict-mic page item. One id, pk_dalsano_strict, is mapped to array
 * slot 1, and the root ConstraintLayout sits in slot 0. The constructor passes the video view to
 * the parent and begins dirty. Rebinds only reset the flag, because no variables exist.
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

public class StrictMicPageAdapterItemBindingImpl extends StrictMicPageAdapterItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // A single id at slot 1, plus the root at slot 0, gives the array size of 2.
    sViewsWithIds.put(R.id.pk_dalsano_strict, 1);
  }
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Starts as -1 (all bits) and becomes 0x1 once the constructor calls invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public StrictMicPageAdapterItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public StrictMicPageAdapterItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 is cast to the video view type the parent expects.
    super(bindingComponent, root, 0, (com.daltavia.ui.live.pk_dalsano.view.PkLiveVideoStrictView) bindings[1]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's tag is cleared once mapBindings has used it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules an initial rebind so hasPendingBindings reports true until it runs.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // The lock pairs with the one in hasPendingBindings and invalidateAll.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True only between an invalidateAll and the next executeBindings.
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
    // Accepts any id as handled while keeping nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
