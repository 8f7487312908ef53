/*
 * Implements the binding for the layout above. mapBindings walks the inflated view tree once and
 * fills a 14-slot array: slot 0 holds the root, and slots 1 to 13 hold the views whose ids appear
 * in sViewsWithIds. The second constructor casts each slot and passes it to the parent
 * constructor. The layout has no variables and no observed fields, so the rebind cycle only tracks
 * mDirtyFlags. invalidateAll sets it, requestRebind schedules a pass, and executeBindings clears
 * it without touching any view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class UiLayoutItemConversationMelveRenRoomBindingImpl extends UiLayoutItemConversationMelveRenRoomBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_head, 1);
    sViewsWithIds.put(R.id.view_wave, 2);
    sViewsWithIds.put(R.id.layout_avatar_bg, 3);
    sViewsWithIds.put(R.id.iv_head, 4);
    sViewsWithIds.put(R.id.layout_status, 5);
    sViewsWithIds.put(R.id.svg_live_status, 6);
    sViewsWithIds.put(R.id.layout_information, 7);
    sViewsWithIds.put(R.id.tv_name, 8);
    sViewsWithIds.put(R.id.tv_info, 9);
    sViewsWithIds.put(R.id.tv_preview, 10);
    sViewsWithIds.put(R.id.layout_love_video, 11);
    sViewsWithIds.put(R.id.iv_icon, 12);
    sViewsWithIds.put(R.id.group_end, 13);
  }

  public UiLayoutItemConversationMelveRenRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is one more than the highest slot, 13. Adding a view to the map means raising this count
    // and adding the matching cast below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  public UiLayoutItemConversationMelveRenRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[13]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[7]
        , (com.daltavia.core.uikit.view.stateview.StateRelativeLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[5]
        , (com.daltavia.view.common.LiveVideoSvgView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView) bindings[10]
        , (com.daltavia.core.uikit.view.UiKitWaveView) bindings[2]
        );
    // this.root is the ConstraintLayout from bindings[0]. Clearing its tag removes the layout
    // marker that data binding reads during inflation.
    this.root.setTag(null);
    // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can find it
    // later.
    setRootTag(root);
    // This runs after the field initializer, so mDirtyFlags goes from all bits set to 0x1 here and
    // a first pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags holds the lock on this, so a flag set on one thread is
    // seen by a bind pass on another.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every id is reported as accepted and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so nothing here ever marks the binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flags is the entire bind pass. hasPendingBindings then reports false until
    // invalidateAll runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
