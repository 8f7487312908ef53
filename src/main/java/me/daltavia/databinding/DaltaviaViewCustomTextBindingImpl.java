/*
 * Binds the custom text layout under a LinearLayout root. The static map assigns four child ids to
 * slots 1 to 4; mapBindings fills a five-slot array, the long constructor casts each slot into its
 * field, and slot 0 becomes rootLayout. The dirty flag is set by construction and invalidateAll
 * and cleared by executeBindings.
 */
package me.daltavia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

public class DaltaviaViewCustomTextBindingImpl
  extends DaltaviaViewCustomTextBinding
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
    viewIdMap.put(R.id.iv_vip, 1);
    viewIdMap.put(R.id.nickname, 2);
    viewIdMap.put(R.id.guardNickname, 3);
    viewIdMap.put(R.id.desc, 4);
  }
  
  public DaltaviaViewCustomTextBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Five slots: the root plus the four mapped ids.
    this(component, view, mapBindings(component, view, 5, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewCustomTextBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    // Worked through the map: slot 4 is desc, slot 3 guardNickname, slot 1 ivVip and slot 2
    // nickname.
    super(component, view, 0, (TextView)bindings[4], (TextView)bindings[3], (ImageView)bindings[1], (TextView)bindings[2]);
    this.rootLayout = ((LinearLayout)bindings[0]);
    // Removes the layout marker tag from the root before setRootTag stores this binding there.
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
      // Marks pending work, then the rebind is requested outside the lock.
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
      // Only resets the flag; nothing in the layout is bound to data.
      this.dirtyFlags = 0L;
    }
  }
}
