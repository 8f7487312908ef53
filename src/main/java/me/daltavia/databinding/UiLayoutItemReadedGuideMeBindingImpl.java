/*
 * Binds the guide layout, which has no variables, includes or observed fields, so its binding pass
 * only clears dirtyFlags. The constructor maps two views, clears the root tag and calls
 * invalidateAll, which queues one pass that leaves the mask at zero.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemReadedGuideMeBindingImpl extends UiLayoutItemReadedGuideMeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot 1 holds the guide container found by id, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_readed_guide, 1);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  // non-zero while a rebind is pending
  public long dirtyFlags = -1L;

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // No included parts exist, so the own mask alone decides the answer.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 1 is the only bit used here; any non-zero value means a pass is queued.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Nothing is bound here, so resetting the mask is the whole pass.
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so every change report returns false.
    switch (localFieldId) {
    }
    return false;
  }

  public UiLayoutItemReadedGuideMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: 0 for the root constraint layout and 1 for the guide container.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemReadedGuideMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observed fields, matching the empty switch in onFieldChange.
    super(bindingComponent, root, 0
      , (LinearLayout) bindings[1]
      );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Removes the binding marker from the mapped root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Queues the first pass after setRootTag has attached this binding to the root view.
    invalidateAll();
  }
}
