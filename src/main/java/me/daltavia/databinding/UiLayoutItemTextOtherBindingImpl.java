/*
 * Concrete binding for the text-other item, joining two included part bindings to one parent.
 * mapBindings fills five slots: the root at 0, the date-time and head-other bindings at 1 and 2,
 * and two id-only views at 3 and 4. The parent's dirty mask uses 0x1 for date-time, 0x2 for
 * head-other and 0x4 for a full invalidation. invalidateAll and executeBindings pass through to
 * both children, and hasPendingBindings checks the mask and then each child.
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

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifTextView;

public class UiLayoutItemTextOtherBindingImpl extends UiLayoutItemTextOtherBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
  static {
    // Both parts are included directly in the slot-0 root and go into slots 1 and 2, paired by
    // position with their layout ids.
    sIncludes.setIncludes(0,
        new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"
        },
        new int[] {1, 2
        },
        new int[] {cn.iyidui.R.layout.ui_part_layout_date_time, cn.iyidui.R.layout.ui_part_layout_head_other
        });
  }
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // barrier_time goes to slot 3 and tv_content to slot 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrier_time, 3);
    sViewsWithIds.put(R.id.tv_content, 4);
  }
  // views
  @NonNull
  public final ConstraintLayout root;

  public UiLayoutItemTextOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots, matching the IncludedLayouts size.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemTextOtherBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 2, one per nested binding; onFieldChange numbers them 0 and 1.
    super(bindingComponent, root, 2, (Barrier) bindings[3], (UiPartLayoutDateTimeBinding) bindings[1],
        (UiPartLayoutHeadOtherBinding) bindings[2],
        (UiKitEmojiconGifTextView) bindings[4]);
    // Links both children to this binding; the super call must run first so the fields are set.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headOther);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // Sets 0x4 and invalidates both children for the first pass.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Children are consulted only when the parent mask is zero, and date-time is checked first.
    if (includeDateTime.hasPendingBindings()) {
      return true;
    }
    if (headOther.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 4L is bit 0x4, above both child bits; assigning it drops any child bits set before.
      dirtyFlags = 4L;
    }
    includeDateTime.invalidateAll();
    headOther.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // 0 selects the date-time child and 1 the head-other child; any other number returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeDateTime(((UiPartLayoutDateTimeBinding) object), fieldId);
      case 1 :
        return onChangeHeadOther(((UiPartLayoutHeadOtherBinding) object), fieldId);
    }
    return false;
  }
  /**
   * Example: onFieldChange(0, dateTime, 0) lands here, sets 0x1 and returns true so a rebind is
   * requested; any other field id returns false.
   */
  public final boolean onChangeDateTime(UiPartLayoutDateTimeBinding ViewDataBinding, int fieldId) {
    // field id 0 means the whole included binding changed
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Same pattern as the date-time handler, using bit 0x2 for head-other.
   */
  public final boolean onChangeHeadOther(UiPartLayoutHeadOtherBinding ViewDataBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Clearing before running the children lets a change that arrives during their execution
      // keep its own bit set.
      this.dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(includeDateTime);
    ViewDataBinding.executeBindingsOn(headOther);
  }
  // dirty flag
  public long dirtyFlags = -1L;
  /* flag mapping
        flag 0 (0x1L): includeDateTime
        flag 1 (0x2L): headOther
      flag mapping end*/
}
