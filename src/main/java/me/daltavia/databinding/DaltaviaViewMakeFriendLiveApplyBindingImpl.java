/*
 * Concrete binding for the live apply row. It locates the icon, apply-state text and price text by
 * id into slots 1 to 3 and the root by its tag into slot 0, then casts each slot to its base class
 * field. The layout has no variables, so the rebind cycle consists of invalidateAll setting flag
 * 0x1 and requesting a pass, and executeBindings clearing it. Every flag read and write is
 * synchronized on this binding.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class DaltaviaViewMakeFriendLiveApplyBindingImpl extends DaltaviaViewMakeFriendLiveApplyBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 3 go to the icon image, the apply-state text and the price text; slot 0 is the
    // root.
    sViewsWithIds.put(cn.iyidui.R.id.image_icon, 1);
    sViewsWithIds.put(cn.iyidui.R.id.applyState, 2);
    sViewsWithIds.put(cn.iyidui.R.id.teamLivePriceText, 3);
  }

  // dirty flag
  public long mDirtyFlags = -1;
  public DaltaviaViewMakeFriendLiveApplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots hold the root plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public DaltaviaViewMakeFriendLiveApplyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base fields are filled from applyState slot 2, icon slot 1, root slot 0 and price slot
    // 3.
    super(bindingComponent, root, 0, (TextView) bindings[2], (ImageView) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[3]);
    // The root's marker tag is cleared after mapping, so the tag slot is free before the binding
    // is stored on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0x1 means a full refresh; it is the only flag this layout defines.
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
    // Accepts every id without storing it and returns true.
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
        // Clears the flag, so hasPendingBindings becomes false until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
 /* flag mapping
    flag 0 (0x1L): null
  flag mapping end*/
}
