/*
 * Binds a custom dialog content layout with a LinearLayout root and five mapped children. The
 * static map gives the five child ids slots 1 to 5; mapBindings collects them with the root into a
 * six-slot array, and the long constructor passes the children to the base class in a fixed order.
 * Construction and invalidateAll mark the binding dirty, and executeBindings clears the mark
 * without changing any view.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewCustomDialogContentBindingImpl
  extends DaltaviaViewCustomDialogContentBinding
{
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  public long dirtyFlags = -1L;
  @NonNull
  public final LinearLayout rootLayout;
  
  // view id -> index of the view in the bindings array
  static
  {
    viewIdMap.put(R.id.daltavia_view_custom_content_title, 1);
    viewIdMap.put(R.id.daltavia_view_custom_content, 2);
    viewIdMap.put(R.id.daltavia_view_custom_content_layout, 3);
    viewIdMap.put(R.id.daltavia_view_custom_content_watch, 4);
    viewIdMap.put(R.id.daltavia_view_custom_content_delete, 5);
  }
  
  public DaltaviaViewCustomDialogContentBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Six slots: the root at 0 and the five mapped ids at 1 to 5.
    this(component, view, mapBindings(component, view, 6, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewCustomDialogContentBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    // The base constructor takes slots 2, 5, 3, 1, 4 in that order, i.e. the views with ids
    // daltavia_view_custom_content, _delete, _layout, _title, then _watch; reordering the map
    // means reordering these indexes too.
    super(component, view, 0, (TextView)bindings[2], (TextView)bindings[5], (LinearLayout)bindings[3], (TextView)bindings[1], (TextView)bindings[4]);
    this.rootLayout = ((LinearLayout)bindings[0]);
    // Clears the root's layout marker tag before setRootTag attaches this binding to the view.
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Any nonzero value, including the initial -1, counts as pending.
      if (this.dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      this.dirtyFlags = 1L;
    }
    // Called after the lock is released so the rebind request does not hold this object's monitor.
    requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  public void executeBindings()
  {
    synchronized (this)
    {
      this.dirtyFlags = 0L;
    }
  }
}
