/*
 * Wires the conversation gift-send-effect layout into its base class's fields and tracks whether a
 * rebind is pending. The static map gives each child view id a slot; the short constructor has
 * mapBindings fill an array of that many slots from the inflated tree, and the long one casts each
 * slot into its field. The layout has no variables, so the dirty flag is the only mutable state:
 * construction and invalidateAll set it, and executeBindings clears it without touching any view.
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

public class DaltaviaViewConversationGiftSendEffectBindingImpl
  extends DaltaviaViewConversationGiftSendEffectBinding
{
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();
  /**
   * Starts nonzero so the binding reads as pending from creation; every read and write of it holds
   * this object's lock.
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
    viewIdMap.put(R.id.callSendGiftsView, 4);
    viewIdMap.put(R.id.sweetheartsEffectView, 5);
    viewIdMap.put(R.id.sweetheartsSuperEffectView, 6);
    viewIdMap.put(R.id.guardianAngelEffectView, 7);
  }
  
  public DaltaviaViewConversationGiftSendEffectBindingImpl(@Nullable DataBindingComponent component, @NonNull View view)
  {
    // Eight slots: slot 0 for the root plus slots 1 to 7 from viewIdMap, so this count has to stay
    // above the largest mapped index.
    this(component, view, mapBindings(component, view, 8, includedLayouts, viewIdMap));
  }
  
  public DaltaviaViewConversationGiftSendEffectBindingImpl(DataBindingComponent component, View view, Object[] bindings)
  {
    // Casts follow the viewIdMap slots rather than parameter order, e.g. slot 4 becomes
    // callSendGiftsView and slot 3 sendGiftsView.
    super(component, view, 0, (SendGiftsView)bindings[4], (GuardianAngelEffectView)bindings[7], (SendGiftsView)bindings[3], (ShowRoseEffectView)bindings[1], (SuperGiftView)bindings[2], (SweetheartsEffectView)bindings[5], (SweetheartsSuperEffectView)bindings[6]);
    this.rootLayout = ((RelativeLayout)bindings[0]);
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
      // Only resets the flag; no view is written because nothing in the layout is bound.
      this.dirtyFlags = 0L;
    }
  }
}
