/*
 * Concrete binding for the retreat item: it locates the views of an inflated tree by id, keeps the
 * root and tracks a single dirty bit. The public constructor runs ViewDataBinding.mapBindings to
 * fill a four-slot array, and the second constructor unpacks it. invalidateAll then sets the bit
 * and requestRebind schedules executeBindings, which only clears it again.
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

public class UiLayoutItemRetreatBindingImpl extends UiLayoutItemRetreatBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps view ids to slots of the bindings array, with slot 0 left for the root; for example
    // R.id.tv_retreat maps to 3, so bindings[3] is passed on as tvRetreat.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_retreat, 1);
    sViewsWithIds.put(R.id.tv_retreat_hint, 2);
    sViewsWithIds.put(R.id.tv_retreat, 3);
  }
  // views
  @NonNull
  public final ConstraintLayout root;

  public UiLayoutItemRetreatBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root plus the three ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemRetreatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
    this.root = (ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the root view, so the binding
    // can later be found from that view.
    this.root.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first rebind pass runs.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // dirtyFlags starts at -1, with every bit set, and the constructor's invalidateAll replaces
      // it with 1; any nonzero value means a rebind is due.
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
    // Accepts every variable id, ignores the value and reports it as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed local fields, so every change notification is declined.
    switch (localFieldId) {
      default: return false;
    }
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Clearing the flag under the lock is the whole rebind; hasPendingBindings then reports
      // false.
      this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = -1L;
  /* flag mapping
        flag 0 (0x1L): null
      flag mapping end*/
}
