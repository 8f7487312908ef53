/*
 * Fills the fields of ActivityVideoRingBinding from an inflated layout. Eight view ids map to
 * slots 1 to 8, and mapBindings builds a nine-slot array with the root RelativeLayout in slot 0.
 * The constructor passes slots 1 to 8 to the parent and keeps slot 0 itself. At the end of
 * construction, invalidateAll marks a rebind as pending and requests it; executeBindings later
 * resets the flag without changing any view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.call.view.VideoCallInView;

import me.daltavia.R;

public class ActivityVideoRingBindingImpl extends ActivityVideoRingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.avatarBg, 1);
    viewIdMap.put(cn.iyidui.R.id.avatar, 2);
    viewIdMap.put(cn.iyidui.R.id.cupidIcon, 3);
    viewIdMap.put(cn.iyidui.R.id.nickname, 4);
    viewIdMap.put(R.id.inviteDesc, 5);
    viewIdMap.put(R.id.callInView, 6);
    viewIdMap.put(R.id.spendRoses, 7);
    viewIdMap.put(R.id.price, 8);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long pendingFlags = -1L;

  public ActivityVideoRingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 9 is one root slot plus the eight mapped ids. It must exceed the largest index in
    // viewIdMap, which is 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
  }

  private ActivityVideoRingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order. Slot 2 (avatar) comes before
    // slot 1 (avatarBg), and slot 8 (price) comes before slot 7 (spendRoses).
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        , (VideoCallInView) bindings[6]
        , (ImageView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        , (LinearLayout) bindings[7]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        pendingFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  /**
   * The parent received 0 local fields, so no observable is registered here, and a field change
   * never asks for a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
  }
}
