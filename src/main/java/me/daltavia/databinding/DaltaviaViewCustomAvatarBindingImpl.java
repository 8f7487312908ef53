/*
 * Connects the custom avatar layout to its base class's view fields and keeps a pending-rebind
 * flag. At class load the static map assigns eight child ids to slots 1 to 8; mapBindings then
 * walks the inflated tree into a nine-slot array, the long constructor casts each slot into its
 * field, and slot 0 becomes rootLayout. invalidateAll marks the binding dirty and asks for a
 * rebind, and executeBindings clears the mark.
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

import com.daltavia.ui.base.view.CustomSVGAImageView;

public class DaltaviaViewCustomAvatarBindingImpl
  extends DaltaviaViewCustomAvatarBinding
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
    viewIdMap.put(R.id.customAvatarLayout, 1);
    viewIdMap.put(R.id.iv_new_male_ring, 2);
    viewIdMap.put(R.id.imgAvatar, 3);
    viewIdMap.put(R.id.imgRole, 4);
    viewIdMap.put(R.id.manage_svgIv, 5);
    viewIdMap.put(R.id.adminIcon, 6);
    viewIdMap.put(R.id.guardIcon, 7);
    viewIdMap.put(R.id.iv_new_male, 8);
  }
  
  public DaltaviaViewCustomAvatarBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Nine slots: the root at 0 plus the eight mapped ids at 1 to 8.
    this(component, view, mapBindings(component, view, 9, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewCustomAvatarBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    // ivNewMaleRing comes from slot 2 as a plain View; the other casts throw ClassCastException if
    // a mapped view is not of the cast type.
    super(component, view, 0, (TextView)bindings[6], (RelativeLayout)bindings[1], (ImageView)bindings[7], (ImageView)bindings[3], (ImageView)bindings[4], (ImageView)bindings[8], (View)bindings[2], (CustomSVGAImageView)bindings[5]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
    // Clears the layout marker tag left on the root, then setRootTag stores this binding on the
    // view so it can be looked up from that view later.
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // True from construction until the first executeBindings, and again after each
      // invalidateAll.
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
    // Runs outside the lock so the rebind request does not hold this object's monitor.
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
