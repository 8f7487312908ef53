/*
 * Concrete binding for the text-me item that wires four included part layouts into one parent.
 * mapBindings fills eight slots: the root at 0, the content container at 1, the included bindings
 * at 2 to 5 and two id-only views at 6 and 7. Each child is registered with setContainedBinding.
 * The parent keeps a five-bit dirty mask, with one bit per child set by the onChange handlers and
 * 0x10 set by invalidateAll. invalidateAll and executeBindings fan out to every child, and
 * hasPendingBindings reports true if the parent mask or any child is pending.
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

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView;

public class UiLayoutItemTextMeBindingImpl extends UiLayoutItemTextMeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
  static {
    // Index 0 lists the layouts included directly in the slot-0 root: date-time, head-me and
    // read-guide go into slots 2, 3 and 5, paired by position with their layout ids.
    sIncludes.setIncludes(0,
        new String[] {"ui_part_layout_date_time","ui_part_layout_head_me"
            ,"ui_part_layout_read_guide"},
        new int[] {2,3,5},
        new int[] {cn.iyidui.R.layout.ui_part_layout_date_time, cn.iyidui.R.layout.ui_part_layout_head_me,
                   cn.iyidui.R.layout.ui_part_layout_read_guide
        });
    // Index 1 lists the includes inside the slot-1 view, the content container: the message-status
    // part goes into slot 4.
    sIncludes.setIncludes(1,
        new String[] {"ui_part_layout_message_status"
        },
        new int[] {4
        },
        new int[] {cn.iyidui.R.layout.ui_part_layout_message_status
        });
  }
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Plain views found by id: barrier_time goes to slot 6 and tv_content to slot 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrier_time, 6);
    sViewsWithIds.put(R.id.tv_content, 7);
  }
  // views
  @NonNull
  public final ConstraintLayout root;

  public UiLayoutItemTextMeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots, matching the IncludedLayouts size and the highest slot, 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemTextMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 4 as the local field count, one per nested binding, which onFieldChange numbers 0 to
    // 3.
    super(bindingComponent, root, 4,
        (Barrier) bindings[6], (UiPartLayoutDateTimeBinding) bindings[2],
        (UiPartLayoutHeadMeBinding) bindings[3], (UiPartLayoutReadGuideBinding) bindings[5],
        (UiPartLayoutMessageStatusBinding) bindings[4],
        (LinearLayout) bindings[1], (UiKitEmojiconGifTextView) bindings[7]);
    // Registers each child as contained by this binding so that child rebinds are routed through
    // this one; the super call must run first so these fields are set.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headMe);
    setContainedBinding(this.includeReadGuide);
    setContainedBinding(this.includeStatus);
    // The container's tag is cleared, as the root's is, once its reference is held.
    this.contentLayout.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // Sets 0x10 and invalidates every child, so the first rebind covers the whole tree.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Children are checked only when the parent mask is zero, and the first pending child ends the
    // search.
    if (includeDateTime.hasPendingBindings()) {
      return true;
    }
    if (headMe.hasPendingBindings()) {
      return true;
    }
    if (includeStatus.hasPendingBindings()) {
      return true;
    }
    if (includeReadGuide.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x10 lies outside the four child bits 0x1 to 0x8; assigning instead of OR-ing drops any
      // child bits already set.
      dirtyFlags = 16L;
    }
    includeDateTime.invalidateAll();
    headMe.invalidateAll();
    includeStatus.invalidateAll();
    includeReadGuide.invalidateAll();
    // After every child is invalidated, one rebind request schedules executeBindings for this
    // binding.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field numbers map to children in this order: 0 read-guide, 1 date-time, 2 head-me, 3
    // message-status; any other number returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeReadGuide(((UiPartLayoutReadGuideBinding) object), fieldId);
      case 1 :
        return onChangeDateTime(((UiPartLayoutDateTimeBinding) object), fieldId);
      case 2 :
        return onChangeHeadMe(((UiPartLayoutHeadMeBinding) object), fieldId);
      case 3 :
        return onChangeMessageStatus(((UiPartLayoutMessageStatusBinding) object), fieldId);
    }
    return false;
  }
  /**
   * Field id 0 sets 0x2 and returns true so a rebind follows; for example onFieldChange(1,
   * dateTime, 0) ends here with dirtyFlags |= 0x2, while any other field id is ignored.
   */
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewDataBinding, int fieldId) {
    // field id 0 means the whole included binding changed
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern as the date-time handler, using bit 0x4 for the head-me child.
   */
  public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding ViewDataBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern, using bit 0x1 for the read-guide child.
   */
  public final boolean onChangeReadGuide(UiPartLayoutReadGuideBinding ViewDataBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern, using bit 0x8 for the message-status child.
   */
  public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding ViewDataBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // The mask is cleared under the lock before the children run, so a change reported while
      // they execute sets a fresh bit instead of being wiped.
      this.dirtyFlags = 0;
    }
    // Children's pending bindings run in the same order that hasPendingBindings checks them.
    ViewDataBinding.executeBindingsOn(includeDateTime);
    ViewDataBinding.executeBindingsOn(headMe);
    ViewDataBinding.executeBindingsOn(includeStatus);
    ViewDataBinding.executeBindingsOn(includeReadGuide);
  }
  // dirty flag
  public long dirtyFlags = -1L;
  /* flag mapping
        flag 0 (0x1L): includeReadGuide
        flag 1 (0x2L): includeDateTime
        flag 2 (0x4L): headMe
        flag 3 (0x8L): includeStatus
        flag 4 (0x10L): null
      flag mapping end*/
}
