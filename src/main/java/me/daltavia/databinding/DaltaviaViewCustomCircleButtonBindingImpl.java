/*
 * Binds the circle button layout, whose root RelativeLayout is also the buttonContainer field, so
 * no separate root field is kept. mapBindings fills a two-slot array: slot 0 with the root and
 * slot 1 with the view mapped by id. invalidateAll and executeBindings move the dirty flag between
 * set and clear.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.live.base.view.SingleRepeatClickView;

public class DaltaviaViewCustomCircleButtonBindingImpl
  extends DaltaviaViewCustomCircleButtonBinding
{
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  public long dirtyFlags = -1L;
  
  // view id -> index of the view in the bindings array
  static
  {
    // Only the image needs an id entry; the container is the root and lands in slot 0.
    viewIdMap.put(R.id.buttonImg, 1);
  }
  
  public DaltaviaViewCustomCircleButtonBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Two slots: the root plus buttonImg.
    this(component, view, mapBindings(component, view, 2, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewCustomCircleButtonBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    super(component, view, 0, (RelativeLayout)bindings[0], (SingleRepeatClickView)bindings[1]);
    // Because the root is buttonContainer, its marker tag is cleared through the inherited field.
    this.buttonContainer.setTag(null);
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
      // Set before requestRebind so the scheduled pass finds pending work; executeBindings later
      // resets it to zero.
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
