/*
 * Concrete binding for the send-gift item. A static table maps six view ids to array slots 1
 * through 6, and mapBindings fills a seven-slot array from the inflated tree. The second
 * constructor casts the slots into the parent's fields, taking the root LinearLayout from slot 0
 * and passing it on as rootLayout. With no variables bound, executeBindings only clears the dirty
 * flag that invalidateAll sets.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iyidui.R;

public class VideoItemSendGiftBindingImpl extends VideoItemSendGiftBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

  static {
    viewIdMap.put(R.id.send_gift_item_left_blank, 1);
    viewIdMap.put(R.id.send_gift_item_content_ll, 2);
    viewIdMap.put(R.id.send_gift_item_icon_iv, 3);
    viewIdMap.put(R.id.send_gift_item_name_tv, 4);
    viewIdMap.put(R.id.send_gift_item_price_tv, 5);
    viewIdMap.put(R.id.send_gift_item_right_blank, 6);
  }

  public VideoItemSendGiftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the slot count: the root at 0 plus the six mapped ids.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
  }

  public VideoItemSendGiftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, so slots are taken out of sequence. For
    // example, bindings[1], send_gift_item_left_blank, is the fourth view argument.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[6]
        );
    // rootLayout was already set by the parent from bindings[0], so its tag can be cleared here.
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

  public long dirtyFlags = -1;

}
