/*
 * Binds the "other" speak-replacement layout, which has no variables and forwards binding to its
 * date-time and head parts. mapBindings uses the static tables to fill an eight-slot array, and
 * the constructor casts each slot to its handle type. A part change sets its bit in dirtyFlags.
 * executeBindings resets the mask and runs both parts, and the constructor queues that first pass.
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

public class UiLayoutItemReplaceSpeakOtherBindingImpl extends UiLayoutItemReplaceSpeakOtherBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Eight slots: 0 root, 1 date-time part, 2 head part, 3 barrier, 4 medal container, 5 title, 6
    // image, 7 get button.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, new String[] {"ui_part_layout_date_time", "ui_part_layout_head_other"}, new int[] {1, 2}, new int[] {R.layout.ui_part_layout_date_time, R.layout.ui_part_layout_head_other});
    sViewsWithIds = new SparseIntArray();
    // Views without their own binding tag are found by resource id and stored in the slot given
    // here.
    sViewsWithIds.put(R.id.barrier_time, 3);
    sViewsWithIds.put(R.id.rl_medal_gift, 4);
    sViewsWithIds.put(R.id.tv_medal_title, 5);
    sViewsWithIds.put(R.id.iv_medal_gift, 6);
    sViewsWithIds.put(R.id.btn_medal_get, 7);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  // one bit per included binding; 4 marks a full rebind
  public long dirtyFlags = -1L;

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Only this binding's mask is read under the lock; the parts report their own state
      // afterwards.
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
      // 4 is the full-rebind mark above part bits 1 and 2; assigning it discards any part bits
      // already set.
      dirtyFlags = 4;
    }
    includeDateTime.invalidateAll();
    headOtherBinding.invalidateAll();
    // requestRebind queues executeBindings for a later frame instead of running it immediately.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 routes to the date-time part and slot 1 to the head part; any other slot returns
    // false.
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
            // Marks bit 1 only for field id 0; a head change adds bit 2, giving 3.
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
      // Clearing before the parts run keeps a change raised during their pass from being erased.
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(includeDateTime);
    ViewDataBinding.executeBindingsOn(headOtherBinding);
  }

  public UiLayoutItemReplaceSpeakOtherBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots cover indices up to 7, the highest slot the constructor reads.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemReplaceSpeakOtherBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the slot numbers set in sViewsWithIds, so the views must keep those types.
    super(bindingComponent, root, 2
      , (Barrier) bindings[3]
      , (TextView) bindings[7]
      , (UiPartLayoutDateTimeBinding) bindings[1]
      , (UiPartLayoutHeadOtherBinding) bindings[2]
      , (ImageView) bindings[6]
      , (RelativeLayout) bindings[4]
      , (TextView) bindings[5]
      );
    // Ties both parts to this parent so their rebind requests pass through it.
    setContainedBinding(this.includeDateTime);
    setContainedBinding(this.headOtherBinding);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Records this binding on the root view for later lookup.
    setRootTag(root);
    // Last step, since it invalidates both parts and they must already be set.
    invalidateAll();
  }
}
