/*
 * Concrete binding for the default outgoing item, with three contained includes: date-time, head
 * and status. The constructor maps six slots, casts them and registers each include as a child,
 * then calls invalidateAll. Each child has its own dirty bit (0x1 date-time, 0x2 head, 0x4
 * status), and 0x8 marks invalidateAll. executeBindings clears the flags and then flushes the
 * children in the same order.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemDefaultMeBindingImpl extends UiLayoutItemDefaultMeBinding {

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Six slots: 0 root, 1 LinearLayout, 2 date-time, 3 head, 4 status, 5 barrier.
    sIncludes = new IncludedLayouts(6);
    // Both of these includes sit under slot 0.
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time","ui_part_layout_head_me"},
        new int[] {2,3}, new int[] {R.layout.ui_part_layout_date_time,R.layout.ui_part_layout_head_me});
    // The status include sits under slot 1, the LinearLayout.
    sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status"},
        new int[] {4}, new int[] {R.layout.ui_part_layout_message_status});
    sViewsWithIds = new SparseIntArray();
    // The barrier is located by id, not by tag.
    sViewsWithIds.put(R.id.barrier_time, 5);
  }

  // one bit per included binding, the highest bit marks a full invalidation
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  @NonNull
  public final LinearLayout mboundView1;

  public UiLayoutItemDefaultMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a six-entry array, and the next constructor unpacks it by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemDefaultMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 3 lines up with onFieldChange cases 0 date-time, 1 head and 2 status.
    super(bindingComponent, root, 3
        , (Barrier) bindings[5]
        , (UiPartLayoutDateTimeBinding) bindings[2]
        , (UiPartLayoutHeadMeBinding) bindings[3]
        , (UiPartLayoutMessageStatusBinding) bindings[4]
        );
    setContainedBinding(this.dateTime);
    setContainedBinding(this.head);
    setContainedBinding(this.status);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag used while mapping.
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Runs after all three children are set, because it calls into each of them.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Own flags win first; otherwise the children are checked in order and the first pending one
      // yields true.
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
    if (status.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared; nothing is stored and true is returned for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // For example, id 2 with field 0 reaches onChangeStatus and sets 0x4; an unknown id returns
    // false.
    switch (localFieldId) {
      case 0: {
        return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
      }
      case 1: {
        return onChangeHead((UiPartLayoutHeadMeBinding) object, fieldId);
      }
      case 2: {
        return onChangeStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
      }
    }
    return false;
  }
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding DateTime, int fieldId) {
    // Only field id 0 counts; other ids return false and leave the flags unchanged.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeHead(UiPartLayoutHeadMeBinding Head, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeStatus(UiPartLayoutMessageStatusBinding Status, int fieldId) {
    // The status bit is 0x4, so head and status together give 0x6.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment drops child bits, so for example 0x7 becomes 0x8.
      mDirtyFlags = 0x8L;
    }
    dateTime.invalidateAll();
    head.invalidateAll();
    status.invalidateAll();
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing happens before the children run, so changes flagged meanwhile stay pending.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(dateTime);
    ViewDataBinding.executeBindingsOn(head);
    ViewDataBinding.executeBindingsOn(status);
  }
}
