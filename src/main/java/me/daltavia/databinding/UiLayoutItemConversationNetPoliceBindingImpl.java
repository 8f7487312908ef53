/*
 * Implements the binding for the net-police item layout. mapBindings walks the inflated tree once
 * into a 10-slot array, with slot 0 for the root and slots 1 to 9 for the ids in sViewsWithIds.
 * The second constructor casts each slot into the parent constructor in that constructor's
 * parameter order. Without variables or observed fields, each bind pass only clears mDirtyFlags.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemConversationNetPoliceBindingImpl extends UiLayoutItemConversationNetPoliceBinding {
  /**
   * Null because no child layouts are included.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to bindings slots for mapBindings. For example, iv_cert maps to 3 and iv_head to
   * 2, and the constructor passes bindings[3] before bindings[2] to match the parent's ivCert,
   * ivHead order.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_head, 1);
    sViewsWithIds.put(R.id.iv_head, 2);
    sViewsWithIds.put(R.id.iv_cert, 3);
    sViewsWithIds.put(R.id.layout_information, 4);
    sViewsWithIds.put(R.id.tv_name, 5);
    sViewsWithIds.put(R.id.tv_preview, 6);
    sViewsWithIds.put(R.id.tv_date, 7);
    sViewsWithIds.put(R.id.tv_unread, 8);
    sViewsWithIds.put(R.id.group_end, 9);
  }

  public UiLayoutItemConversationNetPoliceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is one more than the highest slot, 9 for group_end. A new mapped view needs this count
    // raised too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public UiLayoutItemConversationNetPoliceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        );
    // bindings[0] is the root ConstraintLayout. Its layout marker tag is cleared once the views
    // are mapped.
    this.root.setTag(null);
    // Stores this binding on the root so DataBindingUtil.getBinding can return it.
    setRootTag(root);
    // Follows the field initializer, so flags drop from all bits set to 0x1 and the first pass is
    // scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock on this keeps mDirtyFlags consistent between the thread that invalidates and the
    // one that binds.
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
    // With no variables declared, every id is reported as accepted and the value is ignored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so this never triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    // No views need updating, so the pass only marks the binding clean.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
