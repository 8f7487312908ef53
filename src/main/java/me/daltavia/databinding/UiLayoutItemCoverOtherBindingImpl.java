/*
 * Concrete binding for the incoming cover item, mapping three slots: 0 root, 1 head include, 2
 * card. The head include is its only contained child and its only local field. mDirtyFlags gets
 * 0x1 when head reports field id 0 and 0x2 on invalidateAll, and executeBindings clears it and
 * then flushes head.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.MsgCardView;

public class UiLayoutItemCoverOtherBindingImpl extends UiLayoutItemCoverOtherBinding {

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Three slots; the head include lies under slot 0, and the card is found by its id in slot 2.
    sIncludes = new IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_head_other"},
        new int[] {1}, new int[] {R.layout.ui_part_layout_head_other});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_msg_item_card, 2);
  }

  // one bit per included binding, the highest bit marks a full invalidation
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public UiLayoutItemCoverOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemCoverOtherBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 matches the single case in onFieldChange.
    super(bindingComponent, root, 1
        , (UiPartLayoutHeadOtherBinding) bindings[1]
        , (MsgCardView) bindings[2]
        );
    setContainedBinding(this.head);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Called once the head binding is assigned, because invalidateAll calls head.invalidateAll.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // With own flags at 0 the answer depends on head alone.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (head.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist; any id is accepted and nothing is kept.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return onChangeHead((UiPartLayoutHeadOtherBinding) object, fieldId);
      }
    }
    return false;
  }
  public final boolean onChangeHead(UiPartLayoutHeadOtherBinding Head, int fieldId) {
    // Field id 0 sets 0x1; for example, flags at 0 become 1 and hasPendingBindings turns true.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any earlier bits, so a pending 0x1 becomes 0x2.
      mDirtyFlags = 0x2L;
    }
    head.invalidateAll();
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Cleared first, so changes flagged while head executes remain for the next pass.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(head);
  }
}
