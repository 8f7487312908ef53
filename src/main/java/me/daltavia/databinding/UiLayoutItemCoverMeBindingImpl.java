/*
 * Maps the inflated cover item into a five-slot array and keeps the head and status includes as
 * contained child bindings. It tracks pending work in mDirtyFlags: change callbacks OR one bit per
 * child into it, invalidateAll resets it to 0x4 and cascades to both children, and executeBindings
 * clears it and then flushes each child. It binds no expressions of its own.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.MsgCardView;

public class UiLayoutItemCoverMeBindingImpl extends UiLayoutItemCoverMeBinding {

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The slots are 0 root, 1 LinearLayout, 2 head, 3 status and 4 card; the head include sits
    // under slot 0 and the status include sits under slot 1.
    sIncludes = new IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_head_me"},
        new int[] {2}, new int[] {R.layout.ui_part_layout_head_me});
    sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status"},
        new int[] {3}, new int[] {R.layout.ui_part_layout_message_status});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_msg_item_card, 4);
  }

  // one bit per included binding, the highest bit marks a full invalidation
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  @NonNull
  public final LinearLayout mboundView1;

  public UiLayoutItemCoverMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and fills an array of length 5 from sIncludes and sViewsWithIds,
    // and the main constructor then casts each entry.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemCoverMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 matches the ids that onFieldChange routes: 0 for head and 1 for
    // status.
    super(bindingComponent, root, 2
        , (UiPartLayoutHeadMeBinding) bindings[2]
        , (UiPartLayoutMessageStatusBinding) bindings[3]
        , (MsgCardView) bindings[4]
        );
    setContainedBinding(this.head);
    setContainedBinding(this.status);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to locate this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Runs last, so both children are already assigned when invalidateAll calls into them.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero own flags return true at once; only when they are 0 are head and then status
      // asked.
      if (mDirtyFlags != 0) {
        return true;
      }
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
    // No variables are declared, so nothing is stored and true comes back for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeHead((UiPartLayoutHeadMeBinding) object, fieldId);
      }
      case 1: {
        return onChangeStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
      }
    }
    return false;
  }
  public final boolean onChangeHead(UiPartLayoutHeadMeBinding Head, int fieldId) {
    // Only field id 0 marks head dirty; any other id returns false and leaves the flags unchanged.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeStatus(UiPartLayoutMessageStatusBinding Status, int fieldId) {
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
      // This is an assignment, not an OR, so a pending 0x3 from both children becomes 0x4.
      mDirtyFlags = 0x4L;
    }
    head.invalidateAll();
    status.invalidateAll();
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The flags are cleared before the children run, so a change flagged during their execution
      // stays nonzero for the next pass.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(head);
    ViewDataBinding.executeBindingsOn(status);
  }
}
