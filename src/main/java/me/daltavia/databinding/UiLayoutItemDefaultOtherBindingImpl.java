/*
 * Concrete binding for the default incoming item, mapping four slots and keeping the date-time and
 * head includes as contained children. Dirty bits are 0x1 for date-time, 0x2 for head and 0x4 for
 * invalidateAll. hasPendingBindings, invalidateAll and executeBindings each handle the children in
 * the order date-time, then head.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemDefaultOtherBindingImpl extends UiLayoutItemDefaultOtherBinding {

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Four slots: 0 root, 1 date-time, 2 head, 3 barrier; both includes sit directly under slot 0.
    sIncludes = new IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time","ui_part_layout_head_other"},
        new int[] {1,2}, new int[] {R.layout.ui_part_layout_date_time,R.layout.ui_part_layout_head_other});
    sViewsWithIds = new SparseIntArray();
    // The barrier is mapped by id into slot 3.
    sViewsWithIds.put(R.id.barrier_time, 3);
  }

  // one bit per included binding, the highest bit marks a full invalidation
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public UiLayoutItemDefaultOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills the four-entry array that the next constructor casts by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemDefaultOtherBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 2 lines up with onFieldChange cases 0 date-time and 1 head.
    super(bindingComponent, root, 2
        , (Barrier) bindings[3]
        , (UiPartLayoutDateTimeBinding) bindings[1]
        , (UiPartLayoutHeadOtherBinding) bindings[2]
        );
    setContainedBinding(this.dateTime);
    setContainedBinding(this.head);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag used while mapping the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, because it calls invalidateAll on both children.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Own flags first; if they are 0, date-time is asked and then head.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (dateTime.hasPendingBindings()) {
      return true;
    }
    if (head.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables; every id is reported as set while nothing is kept.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
      }
      case 1: {
        return onChangeHead((UiPartLayoutHeadOtherBinding) object, fieldId);
      }
    }
    return false;
  }
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding DateTime, int fieldId) {
    // Only field id 0 sets 0x1; other ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeHead(UiPartLayoutHeadOtherBinding Head, int fieldId) {
    // Head uses 0x2, so both children flagged give 0x3.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so 0x3 becomes 0x4.
      mDirtyFlags = 0x4L;
    }
    dateTime.invalidateAll();
    head.invalidateAll();
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Cleared before the children execute, so later flags are not lost.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(dateTime);
    ViewDataBinding.executeBindingsOn(head);
  }
}
