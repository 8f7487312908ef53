/*
 * Concrete binding for a conversation item. It maps eight view ids to slots 1 to 8, and its
 * constructor has mapBindings fill a nine-slot array, casts each slot, and passes them up. It then
 * runs the rebind cycle on one dirty bit. invalidateAll sets bit 0x1 and requests a rebind,
 * hasPendingBindings reports whether any bit is set, and executeBindings clears it without
 * touching a view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public class UiLayoutItemConversationBindingImpl extends UiLayoutItemConversationBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each number is the array index that the three-argument constructor reads. For example,
    // group_end goes to slot 8 and is cast to Barrier.
    sViewsWithIds.put(R.id.layout_head, 1);
    sViewsWithIds.put(R.id.iv_head, 2);
    sViewsWithIds.put(R.id.layout_information, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
    sViewsWithIds.put(R.id.tv_preview, 5);
    sViewsWithIds.put(R.id.tv_date, 6);
    sViewsWithIds.put(R.id.tv_unread, 7);
    sViewsWithIds.put(R.id.group_end, 8);
  }

  public UiLayoutItemConversationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the array size: slot 0 for the root plus the 8 id slots above. The result feeds the
    // constructor below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemConversationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 becomes the root ConstraintLayout, and slots 1 to 8 go in parameter order, not index
    // order, so tvDate takes slot 6 before tvName takes slot 4.
    super(bindingComponent, root, 0
        , (Barrier) bindings[8]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        , (UiKitEmojiconTextView) bindings[5]
        , (TextView) bindings[7]
        );

    // The field root is cleared of the tag read while mapping, and setRootTag then ties this
    // binding to the root View argument.
    this.root.setTag(null);
    setRootTag(root);

    // Must come last, after the views are in place, because it requests a rebind of this binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock pairs with the reads in hasPendingBindings and the clear in executeBindings.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

    @Override
    public boolean hasPendingBindings() {
      synchronized (this) {
                  // Any nonzero value counts as pending. This includes the all-ones start value
                  // and the 0x1 set by invalidateAll.
                  if (mDirtyFlags != 0) {
                      return true;
                  }
              }
              return false;
    }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing is the only work done, since no expression writes to a view.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is stored, whatever the id; the method still reports it as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed (local field count 0), so any notification is ignored.
    return false;
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): invalidate all
    flag mapping end*/
}
