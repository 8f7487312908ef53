/*
 * Wires the gift-send-effect layout into its base class's six widget fields and tracks whether a
 * rebind is pending. The static map assigns six child ids to slots 1 to 6; mapBindings fills a
 * seven-slot array from the inflated tree, the long constructor casts each slot into its field,
 * and slot 0 becomes rootLayout. Construction and invalidateAll set the dirty flag;
 * executeBindings clears it without updating any view.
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

import com.daltavia.ui.gift.widget.GuardianAngelEffectView;
import com.daltavia.ui.gift.widget.SendGiftsView;
import com.daltavia.ui.gift.widget.ShowRoseEffectView;
import com.daltavia.ui.gift.widget.SuperGiftView;
import com.daltavia.ui.gift.widget.SweetheartsEffectView;
import com.daltavia.ui.gift.widget.SweetheartsSuperEffectView;

public class DaltaviaViewGiftSendEffectBindingImpl
  extends DaltaviaViewGiftSendEffectBinding
{
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  /**
   * Starts nonzero so the binding is pending from creation; all access holds this object's lock.
   */
  public long dirtyFlags = -1L;
  @NonNull
  public final RelativeLayout rootLayout;
  
  // view id -> index of the view in the bindings array
  static
  {
    viewIdMap.put(R.id.showRoseEffectView, 1);
    viewIdMap.put(R.id.superGiftView, 2);
    viewIdMap.put(R.id.sendGiftsView, 3);
    viewIdMap.put(R.id.sweetheartsEffectView, 4);
    viewIdMap.put(R.id.sweetheartsSuperEffectView, 5);
    viewIdMap.put(R.id.guardianAngelEffectView, 6);
  }
  
  public DaltaviaViewGiftSendEffectBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Seven slots: slot 0 for the root and 1 to 6 for the mapped ids.
    this(component, view, mapBindings(component, view, 7, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewGiftSendEffectBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    // Slots follow viewIdMap, e.g. slot 6 becomes guardianAngelEffectView and slot 1
    // showRoseEffectView.
    super(component, view, 0, (GuardianAngelEffectView)bindings[6], (SendGiftsView)bindings[3], (ShowRoseEffectView)bindings[1], (SuperGiftView)bindings[2], (SweetheartsEffectView)bindings[4], (SweetheartsSuperEffectView)bindings[5]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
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
      // True until executeBindings resets the flag to zero.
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
