/*
 * Binds the other gift sidebar row: a RelativeLayout root whose five id-mapped views fill slots 1
 * to 5 and are handed to the superclass constructor. No variables or observed fields exist, so
 * invalidateAll only sets bit 0x1 and requests a rebind, and executeBindings only clears the flag.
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

public class ConverstaionGiftSidebarBindingImpl extends ConverstaionGiftSidebarBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Here content is slot 1, imgAvatar 2, txtToNick 3, iconRose 4 and txtRoseCount 5, an order
    // unlike the reverse sidebar's.
    sViewsWithIds.put(R.id.content, 1);
    sViewsWithIds.put(R.id.imgAvatar, 2);
    sViewsWithIds.put(R.id.txtToNick, 3);
    sViewsWithIds.put(R.id.iconRose, 4);
    sViewsWithIds.put(R.id.txtRoseCount, 5);
  }
  // views
  @NonNull
  public final RelativeLayout mboundView0;


  public ConverstaionGiftSidebarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ConverstaionGiftSidebarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are read in parameter order 1, 4, 2, 5, 3, giving content, iconRose, imgAvatar,
    // txtRoseCount and txtToNick; reordering the table above means changing these indices too.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting flag with 0x1, so a first rebind is pending.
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
