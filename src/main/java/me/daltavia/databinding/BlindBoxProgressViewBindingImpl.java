/*
 * Wires the five-item progress layout into Android data binding. Static tables tell mapBindings
 * where the five included image items and five progress bars sit, the constructor casts those
 * slots into the parent's fields, and dirty flags decide when a rebind runs. invalidateAll,
 * hasPendingBindings and executeBindings each handle this binding first and then every included
 * one, so a single call on the parent reaches all five.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class BlindBoxProgressViewBindingImpl extends BlindBoxProgressViewBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Sized to the eleven slots. setIncludes on slot 0, the root, declares slots 1 to 5 as
    // inclusions of the same image-item layout.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(0, new String[]{"bind_box_ll_image", "bind_box_ll_image", "bind_box_ll_image", "bind_box_ll_image", "bind_box_ll_image"},
        new int[]{1, 2, 3, 4, 5},
        new int[]{R.layout.bind_box_ll_image, R.layout.bind_box_ll_image, R.layout.bind_box_ll_image, R.layout.bind_box_ll_image, R.layout.bind_box_ll_image});
    sViewsWithIds = new SparseIntArray();
    // Views found by id take slots 6 to 10; a view with id progress_03, for example, lands in slot
    // 8 and becomes progressBar3.
    sViewsWithIds.put(R.id.progress_01, 6);
    sViewsWithIds.put(R.id.progress_02, 7);
    sViewsWithIds.put(R.id.progress_03, 8);
    sViewsWithIds.put(R.id.progress_04, 9);
    sViewsWithIds.put(R.id.progress_05, 10);
  }
  // views
  @NonNull
  public final LinearLayout mboundView0;


  public BlindBoxProgressViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root's view tree and returns the 11-slot array that the next
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  public BlindBoxProgressViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Five local fields, one per included item, matching the ids 0 to 4 that onFieldChange
    // handles.
    super(bindingComponent, root, 5
        , (BindBoxLlImageBinding) bindings[1]
        , (BindBoxLlImageBinding) bindings[2]
        , (BindBoxLlImageBinding) bindings[3]
        , (BindBoxLlImageBinding) bindings[4]
        , (BindBoxLlImageBinding) bindings[5]
        , (ProgressBar) bindings[6]
        , (ProgressBar) bindings[7]
        , (ProgressBar) bindings[8]
        , (ProgressBar) bindings[9]
        , (ProgressBar) bindings[10]
        );
    // Registers each included binding as contained by this one, so its rebind requests go through
    // this binding.
    setContainedBinding(this.itemLayout1);
    setContainedBinding(this.itemLayout2);
    setContainedBinding(this.itemLayout3);
    setContainedBinding(this.itemLayout4);
    setContainedBinding(this.itemLayout5);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag that mapBindings read; setRootTag then stores this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs after the field initializers, so the all-ones starting value of mDirtyFlags becomes
    // 0x20 here.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so any pending per-item bits are replaced by the
        // full-invalidation bit.
        mDirtyFlags = 0x20L;
    }
    itemLayout1.invalidateAll();
    itemLayout2.invalidateAll();
    itemLayout3.invalidateAll();
    itemLayout4.invalidateAll();
    itemLayout5.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Reached only when this binding's own flags are zero. Each included binding is then asked in
    // order, stopping at the first one with work.
    if (itemLayout1.hasPendingBindings()) {
        return true;
    }
    if (itemLayout2.hasPendingBindings()) {
        return true;
    }
    if (itemLayout3.hasPendingBindings()) {
        return true;
    }
    if (itemLayout4.hasPendingBindings()) {
        return true;
    }
    if (itemLayout5.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so any id is reported as set and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem0((BindBoxLlImageBinding) object, fieldId);
      case 1 :
        return onChangeItem1((BindBoxLlImageBinding) object, fieldId);
      case 2 :
        return onChangeItem2((BindBoxLlImageBinding) object, fieldId);
      case 3 :
        return onChangeItem3((BindBoxLlImageBinding) object, fieldId);
      case 4 :
        return onChangeItem4((BindBoxLlImageBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeItem0(BindBoxLlImageBinding Item0, int fieldId) {
    // Only fieldId 0 counts as a change; any other fieldId returns false and leaves the flags as
    // they were.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeItem1(BindBoxLlImageBinding Item1, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeItem2(BindBoxLlImageBinding Item2, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeItem3(BindBoxLlImageBinding Item3, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeItem4(BindBoxLlImageBinding Item4, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Its own flags are cleared under the lock; the included bindings then run their pending
      // work one after another outside it.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(itemLayout1);
    ViewDataBinding.executeBindingsOn(itemLayout2);
    ViewDataBinding.executeBindingsOn(itemLayout3);
    ViewDataBinding.executeBindingsOn(itemLayout4);
    ViewDataBinding.executeBindingsOn(itemLayout5);
  }
  // dirty flag: bits 0x1..0x10 track the five included layouts, 0x20 marks a full invalidation
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
