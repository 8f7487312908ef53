/*
 * Binds the guardian gift layout, a RelativeLayout root holding two LinearLayout sections. The
 * static map places the two section ids at slots 1 and 2; mapBindings fills a three-slot array,
 * the long constructor hands the sections to the base class, and slot 0 becomes rootLayout. The
 * dirty flag goes from set, at construction or invalidateAll, to clear in executeBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewGuardianGiftBindingImpl
  extends DaltaviaViewGuardianGiftBinding
{
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  public long dirtyFlags = -1L;
  @NonNull
  public final RelativeLayout rootLayout;
  
  // view id -> index of the view in the bindings array
  static
  {
    viewIdMap.put(R.id.layout_guradian_gift, 1);
    viewIdMap.put(R.id.layout_normal_gift, 2);
  }
  
  public DaltaviaViewGuardianGiftBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Three slots: the root at 0 plus the two mapped sections.
    this(component, view, mapBindings(component, view, 3, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewGuardianGiftBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    // guardGiftLayout comes from slot 1 and normalGiftLayout from slot 2.
    super(component, view, 0, (LinearLayout)bindings[1], (LinearLayout)bindings[2]);
    // Slot 0 always holds the root, so it is cast to the root's RelativeLayout type.
    this.rootLayout = ((RelativeLayout)bindings[0]);
    // Clears the layout marker tag, then setRootTag records this binding on the view.
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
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
      // Marks pending work; requestRebind runs after the lock is released.
      this.dirtyFlags = 1L;
    }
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
      // Only resets the flag; no view is written.
      this.dirtyFlags = 0L;
    }
  }
}
