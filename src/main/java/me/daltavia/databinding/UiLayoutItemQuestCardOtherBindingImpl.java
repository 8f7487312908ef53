/*
 * Binds the "other" quest-card layout, which has no variables and only forwards work to two
 * included parts. The static tables place each view into a five-slot array for mapBindings. The
 * constructor takes the parts from that array, links them and queues a first pass. Each part's
 * change sets its own bit in dirtyFlags, and executeBindings clears the mask before running both
 * parts.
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

import com.daltavia.ui.message.view.QuestCardMsgView;

public class UiLayoutItemQuestCardOtherBindingImpl extends UiLayoutItemQuestCardOtherBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Five slots: 0 root layout, 1 date-time part, 2 head part, 3 barrier, 4 quest card; both
    // includes hang off the root at index 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"}, new int[] {1, 2}, new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrier_time, 3);
    sViewsWithIds.put(R.id.quest_card, 4);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  // one bit per included binding; 4 marks a full rebind
  public long dirtyFlags = -1L;

  @Override
  public boolean hasPendingBindings() {
    // The lock covers only this binding's mask; the parts are checked outside it.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (includeDateTime.hasPendingBindings()) {
      return true;
    }
    if (headOtherBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A full rebind sets 4, one bit above the two part bits 1 and 2, and drops any part bits
      // that were set.
      dirtyFlags = 4;
    }
    includeDateTime.invalidateAll();
    headOtherBinding.invalidateAll();
    // Queues executeBindings for a later frame, so repeated invalidation does not bind twice.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the date-time part and slot 1 the head part; an unknown slot returns false and
    // nothing is marked.
    switch (localFieldId) {
      case 0 :
        return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
      case 1 :
        return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
            // Field id 0 sets bit 1; a later head change adds 2, giving 3, while any other field
            // id is ignored.
            dirtyFlags |= 1;
        }
        return true;
      }
    }
    return false;
  }
  public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
            dirtyFlags |= 1 << 1;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Clearing first means a part change raised during the pass below marks a new bit rather
      // than being lost.
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(includeDateTime);
    ViewDataBinding.executeBindingsOn(headOtherBinding);
  }

  public UiLayoutItemQuestCardOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Allocates five slots to match sIncludes, and the constructor casts the slots by index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemQuestCardOtherBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 2 matches the number of cases in onFieldChange.
    super(bindingComponent, root, 2
      , (Barrier) bindings[3]
      , (UiPartLayoutDateTimeBinding) bindings[1]
      , (UiPartLayoutHeadOtherBinding) bindings[2]
      , (QuestCardMsgView) bindings[4]
      );
    // Links the parts to this binding so a rebind they request goes through this parent.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headOtherBinding);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Tags the root with this binding so it can be looked up from the view later.
    setRootTag(root);
    // Must come after the parts are assigned because it invalidates each of them.
    invalidateAll();
  }
}
