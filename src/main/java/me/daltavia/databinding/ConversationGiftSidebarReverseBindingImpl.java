/*
 * Binds a gift sidebar row rooted in a RelativeLayout, mapping five views by id into slots 1 to 5
 * and passing them to the superclass constructor. There are no variables or observed fields, so
 * the dirty flag only tracks a requested rebind, and executeBindings does nothing but clear it.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class ConversationGiftSidebarReverseBindingImpl extends ConversationGiftSidebarReverseBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // This table fixes each view's slot: txtRoseCount is slot 1, content 2, txtToNick 3, imgAvatar
    // 4 and iconRose 5.
    sViewsWithIds.put(R.id.txtRoseCount, 1);
    sViewsWithIds.put(R.id.content, 2);
    sViewsWithIds.put(R.id.txtToNick, 3);
    sViewsWithIds.put(R.id.imgAvatar, 4);
    sViewsWithIds.put(R.id.iconRose, 5);
  }
  // views
  @NonNull
  public final RelativeLayout mboundView0;


  public ConversationGiftSidebarReverseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ConversationGiftSidebarReverseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: content from slot 2 comes
    // first, then iconRose from 5, imgAvatar from 4, txtRoseCount from 1 and txtToNick from 3.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[2]
        , (ImageView) bindings[5]
        , (ImageView) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Slot 0 is the root layout. Its tag is cleared, and setRootTag then records this binding on
    // it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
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
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
