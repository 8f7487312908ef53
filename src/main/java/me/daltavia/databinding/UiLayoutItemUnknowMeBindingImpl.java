/*
 * Concrete binding for the unknow-me item: mapBindings fills three slots, with the root at 0, the
 * included head-me binding at 1 and tv_content at 2. The head-me binding is held here and
 * registered as contained. Every invalidate, pending check and execute passes through to it, while
 * the parent keeps a single dirty bit and observes no local fields.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemUnknowMeBindingImpl extends UiLayoutItemUnknowMeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
  static {
    // The head-me part is included directly in the slot-0 root and goes into slot 1.
    sIncludes.setIncludes(0,
        new String[] {"ui_part_layout_head_me"},
        new int[] {1},
        new int[] {cn.iyidui.R.layout.ui_part_layout_head_me});
  }
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_content, 2);
  }
  // views
  @NonNull
  public final ConstraintLayout root;
  /**
   * Nested binding taken from slot 1 and linked as contained in the constructor.
   */
  @Nullable
  public final UiPartLayoutHeadMeBinding headMe;

  public UiLayoutItemUnknowMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemUnknowMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0, so the head-me child is never reported through onFieldChange.
    super(bindingComponent, root, 0, (TextView) bindings[2]);
    this.headMe = (UiPartLayoutHeadMeBinding) bindings[1];
    // Routes the child's rebind requests through this binding.
    setContainedBinding(this.headMe);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // The child is checked only after the parent bit reads clear.
    if (headMe.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the single bit and invalidates the child, so both are handled on the next pass.
      dirtyFlags = 1L;
    }
    headMe.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any id is accepted, its value ignored and true returned.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no local fields, every notification returns false.
    switch (localFieldId) {
      default: return false;
    }
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Cleared under the lock before the child's pending bindings are executed.
      this.dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(headMe);
  }
  // dirty flag
  public long dirtyFlags = -1L;
  /* flag mapping
        flag 0 (0x1L): null
      flag mapping end*/
}
