/*
 * Concrete binding for the room-password item. A static id table places five views in array slots
 * 1 to 5, and the constructor passes them to the parent. The root LinearLayout is held here in
 * rootLayout. A dirty flag guarded by the instance lock marks pending rebinds, and a rebind only
 * clears it because nothing is bound.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class SetRoomPasswordItemBindingImpl extends SetRoomPasswordItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers run from 1 to 5 after the root in slot 0, hence the array size of 6 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.et_password, 2);
    sViewsWithIds.put(R.id.tv_clear, 3);
    sViewsWithIds.put(R.id.bt_negative, 4);
    sViewsWithIds.put(R.id.bt_positive, 5);
  }
  /**
   * The root view from slot 0, which the parent class does not store.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Begins as all bits set and is narrowed to 0x1 by the constructor's invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public SetRoomPasswordItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public SetRoomPasswordItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order differs from slot order: bt_negative is slot 4 but is the first view
    // argument, and tv_title is slot 1 but comes last.
    super(bindingComponent, root, 0, (com.daltavia.core.uikit.view.stateview.StateButton) bindings[4], (com.daltavia.core.uikit.view.stateview.StateButton) bindings[5], (android.widget.EditText) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[1]);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // mapBindings has already located the root, so its tag is cleared.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Clearing under the same lock that hasPendingBindings uses keeps the two consistent
        // across threads.
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work only while a set bit remains from invalidateAll.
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
    // The local field count passed to the parent is 0, so no observable field is registered to
    // change.
    return false;
  }
}
