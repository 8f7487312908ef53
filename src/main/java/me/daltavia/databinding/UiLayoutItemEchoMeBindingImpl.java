/*
 * Concrete binding for the outgoing echo item. The constructor maps the inflated tree into five
 * slots, registers the head and includeStatus includes as children, and calls invalidateAll.
 * mDirtyFlags collects per-child bits from the change callbacks and 0x4 from invalidateAll.
 * executeBindings zeroes it and then flushes head and includeStatus in that order; there are no
 * own expressions.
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

import com.daltavia.ui.message.view.MsgButtonCardView;

public class UiLayoutItemEchoMeBindingImpl extends UiLayoutItemEchoMeBinding {

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Five slots: 0 root, 1 LinearLayout, 2 head include, 3 includeStatus include, 4 the button card.
    sIncludes = new IncludedLayouts(5);
    // The head include is nested under slot 0, the root.
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_head_me"},
        new int[] {2}, new int[] {R.layout.ui_part_layout_head_me});
    // The includeStatus include is nested under slot 1.
    sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status"},
        new int[] {3}, new int[] {R.layout.ui_part_layout_message_status});
    sViewsWithIds = new SparseIntArray();
    // The button card is mapped by id, not by tag.
    sViewsWithIds.put(R.id.layout_apply_head, 4);
  }

  // one bit per included binding, the highest bit marks a full invalidation
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  @NonNull
  public final LinearLayout mboundView1;

  public UiLayoutItemEchoMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills the five-slot array described by sIncludes and sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemEchoMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields: 0 head, 1 includeStatus.
    super(bindingComponent, root, 2
        , (UiPartLayoutHeadMeBinding) bindings[2]
        , (UiPartLayoutMessageStatusBinding) bindings[3]
        , (MsgButtonCardView) bindings[4]
        );
    setContainedBinding(this.head);
    setContainedBinding(this.includeStatus);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Must follow the assignments above, because it calls invalidateAll on both children.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero own flags return true without asking the children.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (head.hasPendingBindings()) {
      return true;
    }
    if (includeStatus.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared; the call stores nothing and returns true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // For example, id 1 with field 0 reaches onChangeStatus and sets 0x2; other ids return false.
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
  /**
   * Bits: 0x1 head, 0x2 includeStatus; only field id 0 sets them.
   */
  public final boolean onChangeHead(UiPartLayoutHeadMeBinding Head, int fieldId) {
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
        // With head also flagged, the flags read 0x3.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 0x4, replacing any child bits already set.
      mDirtyFlags = 0x4L;
    }
    head.invalidateAll();
    includeStatus.invalidateAll();
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Zeroed before the children run, so any change flagged during their execution stays
      // pending.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(head);
    ViewDataBinding.executeBindingsOn(includeStatus);
  }
}
