/*
 * Binds the count-down dialog layout to typed fields. A static id table tells mapBindings where
 * each of six views goes in a seven-slot array. The second constructor casts those slots into the
 * parent's fields and keeps the root RelativeLayout itself. No variables or observable fields are
 * bound, so the dirty flag is the only state: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

/**
 * 文字分行计时弹窗
 */
public class VideoCallDialogCountDownBindingImpl extends VideoCallDialogCountDownBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

  static {
    // Indices start at 1 because slot 0 holds the root, and six ids plus the root give the array
    // size of 7 passed below.
    viewIdMap.put(R.id.doubleLineContent, 1);
    viewIdMap.put(R.id.themeText, 2);
    viewIdMap.put(R.id.descText, 3);
    viewIdMap.put(R.id.mi_dialog_bottom_line, 4);
    viewIdMap.put(R.id.negativeBtn, 5);
    viewIdMap.put(R.id.positiveBtn, 6);
  }

  @NonNull
  public final RelativeLayout rootLayout;

  public VideoCallDialogCountDownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
  }

  public VideoCallDialogCountDownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (android.view.View) bindings[4]
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[6]
        , (android.widget.TextView) bindings[2]
    );
    // Slot 0 is the root view. Its tag is cleared, and setRootTag then marks the root so the
    // binding can be found from the view later.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  /**
   * Starts at -1, but the constructor's invalidateAll sets it to 1 before any use, and
   * executeBindings resets it to 0.
   */
  public long dirtyFlags = -1;

}
