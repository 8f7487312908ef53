/*
 * Implements the binding for the nearby item layout. mapBindings walks the inflated tree once into
 * a 9-slot array, with slot 0 for the root and slots 1 to 8 for the ids listed in sViewsWithIds.
 * The second constructor then casts each slot into the parent constructor. With no variables and
 * no observed fields, binding reduces to setting and clearing mDirtyFlags.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemConversationNearbyBindingImpl extends UiLayoutItemConversationNearbyBinding {
  /**
   * Null because the layout includes no child layouts.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to bindings slots for mapBindings. For example, R.id.iv_nearby maps to 3, so
   * bindings[3] becomes the ivNearby argument and field.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_head, 1);
    sViewsWithIds.put(R.id.iv_head, 2);
    sViewsWithIds.put(R.id.iv_nearby, 3);
    sViewsWithIds.put(R.id.layout_information, 4);
    sViewsWithIds.put(R.id.tv_name, 5);
    sViewsWithIds.put(R.id.tv_preview, 6);
    sViewsWithIds.put(R.id.tv_date, 7);
    sViewsWithIds.put(R.id.group_end, 8);
  }

  public UiLayoutItemConversationNearbyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is one more than the highest slot, 8 for group_end, and must grow with the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public UiLayoutItemConversationNearbyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView) bindings[6]
        );
    // The ConstraintLayout in bindings[0] is the root. Clearing its tag drops the layout marker
    // used during inflation.
    this.root.setTag(null);
    // Lets DataBindingUtil.getBinding find this binding from the root view.
    setRootTag(root);
    // Runs after the field initializer, turning the all-bits-set flags into 0x1 and scheduling the
    // first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock on this keeps flag writes visible to a bind pass running on another thread.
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
    // No variables exist, so any id is reported as taken and nothing is kept.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change ever requests a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    // The pass has no views to update, so resetting the flags is all it does.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
