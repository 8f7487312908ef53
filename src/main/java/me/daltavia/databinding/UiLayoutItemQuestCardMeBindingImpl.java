/*
 * Binds the "me" quest-card layout, which has no variables of its own and only drives three
 * included part bindings. The static tables tell mapBindings which array slot each view or include
 * fills. The constructor reads those slots, links the parts and calls invalidateAll so a first
 * pass is queued. A change reported by a part sets that part's bit in dirtyFlags. executeBindings
 * clears the mask and runs the pending bindings of each part.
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

import com.daltavia.ui.message.view.QuestCardMsgView;

public class UiLayoutItemQuestCardMeBindingImpl extends UiLayoutItemQuestCardMeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots: 0 root layout, 1 content layout, 2 date-time part, 3 head part, 4 status part,
    // 5 barrier, 6 quest card; this size must equal the count the constructor passes to
    // mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me"}, new int[] {2, 3}, new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me});
    // The status part sits inside the view in slot 1 rather than the root, so it is registered
    // against index 1.
    sIncludes.setIncludes(1, new String[] {"ui_part_layout_message_status"}, new int[] {4}, new int[] {R.layout.ui_part_layout_message_status});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrier_time, 5);
    sViewsWithIds.put(R.id.quest_card, 6);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final LinearLayout contentLayout;

  // one bit per included binding; 8 marks a full rebind
  public long dirtyFlags = -1L;

  @Override
  public boolean hasPendingBindings() {
    // Only the own mask is read under the lock; the parts are asked afterwards, each guarding its
    // own state.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (includeDateTime.hasPendingBindings()) {
      return true;
    }
    if (headMeBinding.hasPendingBindings()) {
      return true;
    }
    if (includeStatus.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns instead of OR-ing, so a mask of 5 becomes 8; any non-zero value keeps
      // hasPendingBindings true until executeBindings runs.
      dirtyFlags = 8;
    }
    includeDateTime.invalidateAll();
    headMeBinding.invalidateAll();
    includeStatus.invalidateAll();
    // requestRebind queues executeBindings for a later frame instead of running it now, so several
    // invalidations before that frame share one pass.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot a part was registered in: 0 date-time, 1 head, 2 status; any other
    // slot reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
      case 1 :
        return onChangeHeadMe((UiPartLayoutHeadMeBinding) object, fieldId);
      case 2 :
        return onChangeMessageStatus((UiPartLayoutMessageStatusBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
            // Only field id 0 marks a bit, and other ids return false; after a date-time change
            // and then a status change the mask is 1 | 4 = 5.
            dirtyFlags |= 1;
        }
        return true;
      }
    }
    return false;
  }
  public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding object, int fieldId) {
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
  public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
            dirtyFlags |= 1 << 2;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // The mask is cleared before the parts run, so a change reported while they bind leaves a
      // fresh bit instead of being wiped.
      dirtyFlags = 0;
    }
    // executeBindingsOn asks the part to run its pending bindings, and a part with nothing pending
    // returns without work.
    ViewDataBinding.executeBindingsOn(includeDateTime);
    ViewDataBinding.executeBindingsOn(headMeBinding);
    ViewDataBinding.executeBindingsOn(includeStatus);
  }

  public UiLayoutItemQuestCardMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree and fills a seven-element array, placing views by their
    // binding tags or by the ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemQuestCardMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 matches the three cases handled in onFieldChange.
    super(bindingComponent, root, 3
      , (Barrier) bindings[5]
      , (UiPartLayoutDateTimeBinding) bindings[2]
      , (UiPartLayoutHeadMeBinding) bindings[3]
      , (UiPartLayoutMessageStatusBinding) bindings[4]
      , (QuestCardMsgView) bindings[6]
      );
    // Linking each part to this binding makes a rebind the part requests go through this parent.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headMeBinding);
    setContainedBinding(this.includeStatus);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the binding marker left on the view once it has been mapped.
    this.rootLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
    setRootTag(root);
    // Comes last because invalidateAll calls into all three parts, which must already be assigned.
    invalidateAll();
  }
}
