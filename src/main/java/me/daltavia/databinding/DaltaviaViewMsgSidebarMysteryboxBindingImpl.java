/*
 * Concrete mystery-box binding. Six ids fill slots 1 to 6 and the root takes slot 0, so
 * mapBindings is given 7. The second constructor casts each slot into the base fields, then tags
 * the root and requests the first rebind. No variables are bound, so rebinding only resets the
 * dirty flag.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaViewMsgSidebarMysteryboxBindingImpl extends DaltaviaViewMsgSidebarMysteryboxBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(cn.iyidui.R.id.view_bg, 1);
    // imgAvatar's slot 2 is cast to ShapeableImageView, so a plain ImageView under that id throws
    // at construction.
    sViewsWithIds.put(cn.iyidui.R.id.imgAvatar, 2);
    sViewsWithIds.put(cn.iyidui.R.id.tv_send_gift_msg, 3);
    sViewsWithIds.put(cn.iyidui.R.id.iconRose, 4);
    sViewsWithIds.put(cn.iyidui.R.id.btn_jump, 5);
    // view_space holds the highest slot, 6, so the array size given to mapBindings is 6 + 1.
    sViewsWithIds.put(cn.iyidui.R.id.view_space, 6);
  }

  public DaltaviaViewMsgSidebarMysteryboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public DaltaviaViewMsgSidebarMysteryboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.Button) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[6]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Sets the flag to 1 under the lock, replacing the all-ones initial value. The rebind request
    // follows outside the lock.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // The read is synchronised, so a flag set on another thread is seen. It stays true until
    // executeBindings runs.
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
