/*
 * Concrete binding for the message item with three included sub-layouts. sIncludes says the root
 * holds three includes whose bindings take slots 1 to 3, and sViewsWithIds puts three plain views
 * in slots 4 to 6. The constructor has mapBindings fill a seven-slot array, registers the nested
 * bindings as contained, and invalidates everything. Dirty bits 0x1, 0x2 and 0x4 stand for the
 * three nested bindings and 0x8 for invalidate-all. Invalidation, the pending check and execution
 * each also run on every nested binding, in the order date-time, head, status.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView;

public class UiLayoutItemConversationDynamicEffectMeBindingImpl extends UiLayoutItemConversationDynamicEffectMeBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // 7 slots: the root at 0, three included bindings at 1 to 3, and three id-mapped views at 4 to
    // 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The includes sit inside the view at slot 0. The names, indexes and layout resources are
    // parallel arrays, so ui_part_layout_head_me, for example, is mapped to slot 2.
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_me", "ui_part_layout_message_status"}, new int[] {1, 2, 3}, new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_me, R.layout.ui_part_layout_message_status});
    sViewsWithIds = new SparseIntArray();
    // These indices start at 4 because slots 1 to 3 are taken by the includes.
    sViewsWithIds.put(R.id.barrier_time, 4);
    sViewsWithIds.put(R.id.iv_shake, 5);
    sViewsWithIds.put(R.id.tv_content, 6);
  }

  /**
   * Root ConstraintLayout taken from slot 0, kept here because the parent type has no root field.
   */
  @NonNull
  public final ConstraintLayout layout;

  public UiLayoutItemConversationDynamicEffectMeBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings needs sIncludes to create the nested bindings in slots 1 to 3, and sViewsWithIds
    // to place the views in slots 4 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemConversationDynamicEffectMeBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // 3 local fields correspond to the localFieldId values 0, 1 and 2 handled in onFieldChange.
    super(bindingComponent, root, 3
        , (Barrier) bindings[4]
        , (UiPartLayoutDateTimeBinding) bindings[1]
        , (UiPartLayoutHeadMeBinding) bindings[2]
        , (UiPartLayoutMessageStatusBinding) bindings[3]
        , (ImageView) bindings[5]
        , (UiKitEmojiconGifTextView) bindings[6]
        );
    // Must follow super, which assigns these fields. It makes each nested binding contained by
    // this one.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headMe);
    setContainedBinding(this.includeStatus);

    this.layout = (ConstraintLayout) bindings[0];
    // Clears the tag that mapping read from the root layout, before setRootTag stores this binding
    // on the View argument.
    this.layout.setTag(null);
    setRootTag(root);

    // Runs last so that the nested bindings it invalidates are already assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0x8 and drops any nested-binding bits. Each nested binding's own state is
      // reset by the calls that follow.
      mDirtyFlags = 0x8L;
    }
    // Each nested binding is marked dirty too, so the next executeBindings redraws all of them.
    includeDateTime.invalidateAll();
    headMe.invalidateAll();
    includeStatus.invalidateAll();
    requestRebind();
  }

    @Override
    public boolean hasPendingBindings() {
      synchronized (this) {
                  // Checks this binding's bits first, then each nested binding in turn, and
                  // returns at the first that is pending. For example, flags 0 with headMe pending
                  // gives true without asking includeStatus.
                  if (mDirtyFlags != 0) {
                      return true;
                  }
              }
              if (includeDateTime.hasPendingBindings()) {
                  return true;
              }
              if (headMe.hasPendingBindings()) {
                  return true;
              }
              if (includeStatus.hasPendingBindings()) {
                  return true;
              }
              return false;
    }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is stored; the call answers true for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId picks the nested binding: 0 for date-time, 1 for head, 2 for status. Any other
    // id returns false.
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
  /**
   * Only fieldId 0 is handled. It ORs in bit 0x1 and reports the change. Any other fieldId leaves
   * the flags alone and returns false.
   */
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Same pattern with bit 0x2. For example, flags 0x1 become 0x3 after onFieldChange(1, headMe,
   * 0).
   */
  public final boolean onChangeHeadMe(UiPartLayoutHeadMeBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Same pattern with bit 0x4. The OR keeps the bits already set by the other nested bindings.
   */
  public final boolean onChangeMessageStatus(UiPartLayoutMessageStatusBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The flags are reset before the nested bindings run, so a bit set while they execute stays
    // set for the next pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs each nested binding's pending work inside this binding's pass, in a fixed order:
    // date-time, head, status.
    executeBindingsOn(includeDateTime);
    executeBindingsOn(headMe);
    executeBindingsOn(includeStatus);
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includeDateTime
      flag 1 (0x2L): headMe
      flag 2 (0x4L): includeStatus
      flag 3 (0x8L): invalidate all
    flag mapping end*/
}
