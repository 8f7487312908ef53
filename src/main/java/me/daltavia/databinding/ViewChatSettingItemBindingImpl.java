/*
 * Concrete binding for the chat settings row. Four ids map to slots 1 to 4, and mapBindings fills
 * a five-slot array with the root RelativeLayout at 0. The second constructor casts each slot into
 * the parent's fields. executeBindings, hasPendingBindings and invalidateAll share only the
 * dirtyFlags field, guarded by the binding's own lock.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class ViewChatSettingItemBindingImpl extends ViewChatSettingItemBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

  static {
    viewIdMap.put(R.id.item_text, 1);
    viewIdMap.put(R.id.item_line, 2);
    viewIdMap.put(R.id.item_arrow, 3);
    viewIdMap.put(R.id.item_switch, 4);
  }

  public ViewChatSettingItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the root slot plus four mapped ids.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }

  public ViewChatSettingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // If a mapped id inflates as a view of another type, its cast throws ClassCastException; for
    // example, item_switch must inflate as a SwitchButton.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.view.View) bindings[2]
        , (android.widget.RelativeLayout) bindings[0]
        , (com.daltavia.ui.live.group.view.SwitchButton) bindings[4]
        , (android.widget.TextView) bindings[1]
        );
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
    // Locked like the writes in executeBindings and invalidateAll, so a flag set on one thread is
    // seen on another.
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

  public long dirtyFlags = -1;

}
