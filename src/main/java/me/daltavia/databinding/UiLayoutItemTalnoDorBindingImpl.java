/*
 * Concrete binding for the risk-hint item. mapBindings fills a five-slot array from the ids
 * registered below, and the second constructor casts each slot into the base class. A single dirty
 * bit tracks whether a rebind is due: invalidateAll sets it and requests a rebind, executeBindings
 * only clears it, and hasPendingBindings reads it under the same lock.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.stateview.StateTextView;

public class UiLayoutItemTalnoDorBindingImpl extends UiLayoutItemTalnoDorBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // One slot per id, root at slot 0: R.id.layout_risk_hint goes to slot 1, which the constructor
    // passes as the ConstraintLayout argument, and R.id.bt_positive goes to slot 4, passed as
    // btPositive.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_risk_hint, 1);
    sViewsWithIds.put(R.id.layout_title, 2);
    sViewsWithIds.put(R.id.tv_content, 3);
    sViewsWithIds.put(R.id.bt_positive, 4);
  }
  // views
  @NonNull
  public final ConstraintLayout root;

  public UiLayoutItemTalnoDorBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root plus four mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemTalnoDorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order follows the base constructor rather than slot order, so slot 4 is passed
    // first.
    super(bindingComponent, root, 0, (StateTextView) bindings[4], (ConstraintLayout) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3]);
    this.root = (ConstraintLayout) bindings[0];
    // The tag is cleared before setRootTag records this binding on the root view.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Nonzero means an invalidateAll, including the constructor's, has not yet been followed by
      // executeBindings.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any variable id is accepted and its value dropped; the result is always true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed, so this always returns false.
    switch (localFieldId) {
      default: return false;
    }
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Resetting the flag under the lock keeps hasPendingBindings consistent with it.
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = -1L;
  /* flag mapping
        flag 0 (0x1L): null
      flag mapping end*/
}
