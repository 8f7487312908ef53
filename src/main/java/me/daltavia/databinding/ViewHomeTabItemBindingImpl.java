/*
 * Concrete binding for the home tab item. icon_iv and name_tv map to slots 1 and 2, and
 * mapBindings fills a three-slot array with the root ConstraintLayout at 0. The constructor keeps
 * that root in rootLayout and passes the other two views to the parent. With no variables bound,
 * executeBindings only clears the dirty flag that invalidateAll sets before calling requestRebind.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.iyidui.R;

public class ViewHomeTabItemBindingImpl extends ViewHomeTabItemBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

  static {
    viewIdMap.put(R.id.icon_iv, 1);
    viewIdMap.put(R.id.name_tv, 2);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  public ViewHomeTabItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the root slot plus two mapped ids.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }

  public ViewHomeTabItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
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
    // requestRebind schedules executeBindings to run later rather than calling it now, so
    // hasPendingBindings reports true until then.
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
   * Holds -1 only until the constructor's invalidateAll sets it to 1; 0 means no binding is
   * pending.
   */
  public long dirtyFlags = -1;

}
