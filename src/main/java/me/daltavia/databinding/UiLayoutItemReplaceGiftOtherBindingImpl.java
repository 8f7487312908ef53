/*
 * Binds the "other" gift-replacement layout, which has no variables, so binding only forwards to
 * the date-time and head parts. The static tables place eight views into an array for mapBindings,
 * and the constructor casts each slot to its handle type. Part changes set bits in dirtyFlags.
 * executeBindings clears the mask and runs both parts, and the constructor ends by queuing that
 * first pass.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemReplaceGiftOtherBindingImpl extends UiLayoutItemReplaceGiftOtherBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Eight slots: 0 root, 1 date-time part, 2 head part, 3 barrier, 4 gift container, 5 title, 6
    // image, 7 get button.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"}, new int[] {1, 2}, new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
    sViewsWithIds = new SparseIntArray();
    // These views have no binding tag of their own, so mapBindings finds them by resource id and
    // puts them in the given slot.
    sViewsWithIds.put(R.id.barrier_time, 3);
    sViewsWithIds.put(R.id.rl_replace_gift, 4);
    sViewsWithIds.put(R.id.tv_gift_title, 5);
    sViewsWithIds.put(R.id.iv_gift, 6);
    sViewsWithIds.put(R.id.btn_gift_get, 7);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  // one bit per included binding; 4 marks a full rebind
  public long dirtyFlags = -1L;

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Checks this binding's mask under the lock, then asks each part outside it.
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
      // Sets the full-rebind value 4, one bit above the part bits 1 and 2, and replaces any part
      // bits already present.
      dirtyFlags = 4;
    }
    includeDateTime.invalidateAll();
    headOtherBinding.invalidateAll();
    // Queues one later call to executeBindings rather than binding now.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the date-time part and slot 1 the head part; other slots report no change.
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
            // Only field id 0 counts; a date-time change then a head change leaves 1 | 2 = 3.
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
      // The mask is reset before the parts bind, so a change they raise meanwhile still marks a
      // bit.
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(includeDateTime);
    ViewDataBinding.executeBindingsOn(headOtherBinding);
  }

  public UiLayoutItemReplaceGiftOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size 8 must cover the highest slot, 7, used in the constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemReplaceGiftOtherBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the slot order in sViewsWithIds; a view of another type at that slot would
    // throw ClassCastException.
    super(bindingComponent, root, 2
      , (Barrier) bindings[3]
      , (TextView) bindings[7]
      , (UiPartLayoutDateTimeBinding) bindings[1]
      , (UiPartLayoutHeadOtherBinding) bindings[2]
      , (ImageView) bindings[6]
      , (RelativeLayout) bindings[4]
      , (TextView) bindings[5]
      );
    // Links each part to this parent so rebinds they request route through it.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headOtherBinding);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Makes this binding retrievable from the root view.
    setRootTag(root);
    // Placed last so both parts exist before they are invalidated.
    invalidateAll();
  }
}
