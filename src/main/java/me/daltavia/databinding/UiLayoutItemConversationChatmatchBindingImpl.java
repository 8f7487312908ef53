/*
 * Concrete binding for the chat-match item. A static table assigns eight view ids to slots 1 to 8,
 * and mapBindings fills a nine-slot array whose slot 0 is the root. The constructor casts each
 * slot and hands it to the parent, which keeps root and tvUnread. A single dirty bit, 0x1, drives
 * invalidateAll, hasPendingBindings and executeBindings. executeBindings clears the bit without
 * writing to any view.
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

public class UiLayoutItemConversationChatmatchBindingImpl extends UiLayoutItemConversationChatmatchBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Changing one of these numbers means changing the matching index in the three-argument
    // constructor, such as 7 for tv_unread.
    sViewsWithIds.put(R.id.layout_head, 1);
    sViewsWithIds.put(R.id.iv_head, 2);
    sViewsWithIds.put(R.id.layout_information, 3);
    sViewsWithIds.put(R.id.tv_name, 4);
    sViewsWithIds.put(R.id.tv_preview, 5);
    sViewsWithIds.put(R.id.tv_date, 6);
    sViewsWithIds.put(R.id.tv_unread, 7);
    sViewsWithIds.put(R.id.group_end, 8);
  }

  public UiLayoutItemConversationChatmatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings looks up each view id in sViewsWithIds and stores the view at that slot in a
    // 9-element array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public UiLayoutItemConversationChatmatchBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 0 passed as the local field count keeps ViewDataBinding from tracking any observable.
    // bindings[7] becomes the parent's tvUnread field.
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

    // Clears the tag that mapping read from the root ConstraintLayout, then stores this binding on
    // the View argument through setRootTag.
    this.root.setTag(null);
    setRootTag(root);

    // After field initialisation, mDirtyFlags is all ones; this sets it to 0x1 and schedules a
    // rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The same lock guards the test in hasPendingBindings and the reset in executeBindings.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

    @Override
    public boolean hasPendingBindings() {
      synchronized (this) {
                  // With one flag, any nonzero value, including the initial all-ones value, means
                  // pending.
                  if (mDirtyFlags != 0) {
                      return true;
                  }
              }
              return false;
    }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Resetting to 0 completes the pass, since no view is written.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is reported as set, although nothing is kept.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no registered local fields, no change ever marks this binding dirty.
    return false;
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): invalidate all
    flag mapping end*/
}
