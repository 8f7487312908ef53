/*
 * Binds the laughter layout, whose root RelativeLayout is the laughterLayout field, so no separate
 * root field exists. The static map assigns the text and image_gift ids to slots 1 and 2,
 * mapBindings fills a three-slot array, and the long constructor passes the slots to the base
 * class. The dirty flag is set on construction and by invalidateAll and cleared by
 * executeBindings.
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

public class DaltaviaViewLaughterBindingImpl
  extends DaltaviaViewLaughterBinding
{
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  public long dirtyFlags = -1L;
  
  // view id -> index of the view in the bindings array
  static
  {
    viewIdMap.put(R.id.text, 1);
    viewIdMap.put(R.id.image_gift, 2);
  }
  
  public DaltaviaViewLaughterBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Three slots: the root plus the two mapped ids.
    this(component, view, mapBindings(component, view, 3, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewLaughterBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    // Slot 2 goes to the ImageView parameter, slot 0 (the root) to laughterLayout and slot 1 to
    // the TextView parameter.
    super(component, view, 0, (ImageView)bindings[2], (RelativeLayout)bindings[0], (TextView)bindings[1]);
    // Because the root is laughterLayout, its marker tag is cleared through the inherited field
    // before setRootTag stores this binding.
    this.laughterLayout.setTag(null);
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
      // Marks pending work; the rebind is requested after the lock is released.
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
      this.dirtyFlags = 0L;
    }
  }
}
