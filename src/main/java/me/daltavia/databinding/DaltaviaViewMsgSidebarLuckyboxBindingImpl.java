/*
 * Concrete lucky-box binding. Five ids take slots 1 to 5 and the root takes slot 0, so mapBindings
 * fills six slots, and the second constructor casts them into the base fields. Construction ends
 * with the dirty flag at 1 and a rebind requested. executeBindings just resets the flag to 0.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaViewMsgSidebarLuckyboxBindingImpl extends DaltaviaViewMsgSidebarLuckyboxBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(cn.iyidui.R.id.view_bg, 1);
    sViewsWithIds.put(cn.iyidui.R.id.image_bg, 2);
    // Slot 3 comes from iv_luckybox and reaches the base as luckyboxIcon. Likewise
    // tv_send_gift_msg (slot 4) becomes sendGiftMsgText and btn_jump (slot 5) becomes jumpButton,
    // so field names need not match ids.
    sViewsWithIds.put(cn.iyidui.R.id.iv_luckybox, 3);
    sViewsWithIds.put(cn.iyidui.R.id.tv_send_gift_msg, 4);
    sViewsWithIds.put(cn.iyidui.R.id.btn_jump, 5);
  }

  public DaltaviaViewMsgSidebarLuckyboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public DaltaviaViewMsgSidebarLuckyboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view whose class differs from its cast throws ClassCastException here, for example a
    // non-Button under btn_jump.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.Button) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (com.daltavia.view.common.MarqueeTextView) bindings[4]
        , (android.view.View) bindings[1]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // No fields are observed, since 0 was passed as the local field count, so a change never marks
    // the binding dirty.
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
