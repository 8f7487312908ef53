/*
 * Concrete sidebar binding. Eight ids take slots 1 to 8 and the root takes slot 0, so mapBindings
 * fills nine slots. The second constructor casts slots 1 to 8 into the base constructor and keeps
 * the RelativeLayout root as mboundView0. No variables or observed fields exist, so binding only
 * moves the dirty flag between 1 and 0.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DaltaviaViewMsgSidebarBindingImpl extends DaltaviaViewMsgSidebarBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(cn.iyidui.R.id.content, 1);
    sViewsWithIds.put(cn.iyidui.R.id.svgaImageView, 2);
    sViewsWithIds.put(cn.iyidui.R.id.imgAvatar, 3);
    sViewsWithIds.put(cn.iyidui.R.id.txtNick, 4);
    sViewsWithIds.put(cn.iyidui.R.id.txtToNick, 5);
    sViewsWithIds.put(cn.iyidui.R.id.iconRose, 6);
    sViewsWithIds.put(cn.iyidui.R.id.txtRoseCount, 7);
    sViewsWithIds.put(cn.iyidui.R.id.layoutRoseCounts, 8);
  }
  @NonNull
  public final android.widget.RelativeLayout mboundView0;

  public DaltaviaViewMsgSidebarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public DaltaviaViewMsgSidebarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base signature, not slot order: content is slot 1, iconRose slot 6,
    // imgAvatar slot 3, layoutRoseCounts slot 8, svgaImageView slot 2, txtNick slot 4,
    // txtRoseCount slot 7 and txtToNick slot 5.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[8]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // The root is handled in order: its tag is cleared, setRootTag records this binding on it, and
    // then the first rebind is requested.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the initializer's all-ones value with 1. requestRebind is called after the
        // lock is released.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The flag is read under the same lock its writers use. The result stays true until
      // executeBindings sets it to 0.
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
