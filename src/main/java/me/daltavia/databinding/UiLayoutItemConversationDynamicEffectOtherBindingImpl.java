/*
 * Concrete binding for the message item with two included sub-layouts. sIncludes says the root
 * holds two includes whose bindings take slots 1 and 2, and sViewsWithIds places three plain views
 * in slots 3 to 5. The constructor has mapBindings fill a six-slot array, marks the nested
 * bindings contained and invalidates all. Bits 0x1 and 0x2 track the nested bindings and 0x4 means
 * invalidate-all. invalidateAll, hasPendingBindings and executeBindings each extend to both nested
 * bindings, date-time first.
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

public class UiLayoutItemConversationDynamicEffectOtherBindingImpl extends UiLayoutItemConversationDynamicEffectOtherBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // 6 slots: the root, two included bindings and three id-mapped views.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // Parallel arrays: ui_part_layout_date_time goes to slot 1 and ui_part_layout_head_other to
    // slot 2, both inside the view at slot 0.
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"}, new int[] {1, 2}, new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
    sViewsWithIds = new SparseIntArray();
    // Numbering continues at 3, after the two include slots.
    sViewsWithIds.put(R.id.barrier_time, 3);
    sViewsWithIds.put(R.id.iv_shake, 4);
    sViewsWithIds.put(R.id.tv_content, 5);
  }

  /**
   * Root ConstraintLayout from slot 0, kept here because the parent type exposes no root field.
   */
  @NonNull
  public final ConstraintLayout layout;

  public UiLayoutItemConversationDynamicEffectOtherBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Creates the nested bindings through sIncludes and collects the plain views through
    // sViewsWithIds into one array of 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemConversationDynamicEffectOtherBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 local fields line up with localFieldId 0 and 1 in onFieldChange.
    super(bindingComponent, root, 2
        , (Barrier) bindings[3]
        , (UiPartLayoutDateTimeBinding) bindings[1]
        , (UiPartLayoutHeadOtherBinding) bindings[2]
        , (ImageView) bindings[4]
        , (UiKitEmojiconGifTextView) bindings[5]
        );
    // Placed after super, which assigns includeDateTime and headOther. Each is registered as
    // contained by this binding.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headOther);

    this.layout = (ConstraintLayout) bindings[0];
    // Clears the tag that mapping read from the root layout, then records this binding on the View
    // argument.
    this.layout.setTag(null);
    setRootTag(root);

    // Needs the nested bindings to be set already, because it invalidates each of them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only 0x4, replacing the all-ones starting value and any nested-binding bits.
      mDirtyFlags = 0x4L;
    }
    // Marks both nested bindings dirty so the next pass rebinds them as well.
    includeDateTime.invalidateAll();
    headOther.invalidateAll();
    requestRebind();
  }

    @Override
    public boolean hasPendingBindings() {
      synchronized (this) {
                  // Returns true for any bit of its own, then checks the date-time and head
                  // bindings in order and stops at the first pending one.
                  if (mDirtyFlags != 0) {
                      return true;
                  }
              }
              if (includeDateTime.hasPendingBindings()) {
                  return true;
              }
              if (headOther.hasPendingBindings()) {
                  return true;
              }
              return false;
    }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is kept for any id, yet every call reports success.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // 0 routes to the date-time handler and 1 to the head handler. Other ids return false.
    switch (localFieldId) {
      case 0 :
        return onChangeDateTime((UiPartLayoutDateTimeBinding) object, fieldId);
      case 1 :
        return onChangeHeadOther((UiPartLayoutHeadOtherBinding) object, fieldId);
    }
    return false;
  }
  /**
   * A false return means the notification caused no change.
   */
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          // Bit 0x1 marks includeDateTime changed; fieldId 0 is the only handled id.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * For fieldId 0, ORs in bit 0x2 and reports a change. For example, flags 0x1 become 0x3. Other
   * field ids leave the flags unchanged.
   */
  public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding object, int fieldId) {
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

  @Override
  public void executeBindings() {
    // Reset first, so any bit set while the nested bindings execute survives to the next pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs the pending work of both nested bindings within this pass, date-time before head.
    executeBindingsOn(includeDateTime);
    executeBindingsOn(headOther);
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includeDateTime
      flag 1 (0x2L): headOther
      flag 2 (0x4L): invalidate all
    flag mapping end*/
}
