/*
 * Declares typed handles to the seven gift effect widgets of a conversation layout as final public
 * fields, so callers reach each view without a lookup. Every field is assigned once, in the
 * constructor, from whatever view a subclass passes in; the subclass therefore decides which
 * inflated view lands in which field. The base ViewDataBinding keeps the root view and runs the
 * rebind cycle.
 */
package me.daltavia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.GuardianAngelEffectView;
import com.daltavia.ui.gift.widget.SendGiftsView;
import com.daltavia.ui.gift.widget.ShowRoseEffectView;
import com.daltavia.ui.gift.widget.SuperGiftView;
import com.daltavia.ui.gift.widget.SweetheartsEffectView;
import com.daltavia.ui.gift.widget.SweetheartsSuperEffectView;

public abstract class DaltaviaViewConversationGiftSendEffectBinding
  extends ViewDataBinding
{
  @NonNull
  public final SendGiftsView callSendGiftsView;
  @NonNull
  public final GuardianAngelEffectView guardianAngelEffectView;
  @NonNull
  public final SendGiftsView sendGiftsView;
  @NonNull
  public final ShowRoseEffectView showRoseEffectView;
  @NonNull
  public final SuperGiftView superGiftView;
  @NonNull
  public final SweetheartsEffectView sweetheartsEffectView;
  @NonNull
  public final SweetheartsSuperEffectView sweetheartsSuperEffectView;
  
  /**
   * Parameters are positional, and callSendGiftsView and sendGiftsView share a type, so swapping
   * them at a call site still compiles and quietly exchanges the two views.
   */
  public DaltaviaViewConversationGiftSendEffectBinding(Object component, View view, int fieldCount, SendGiftsView callSendGiftsView, GuardianAngelEffectView guardianAngelEffectView, SendGiftsView sendGiftsView, ShowRoseEffectView showRoseEffectView, SuperGiftView superGiftView, SweetheartsEffectView sweetheartsEffectView, SweetheartsSuperEffectView sweetheartsSuperEffectView)
  {
    super(component, view, fieldCount);
    this.callSendGiftsView = callSendGiftsView;
    this.guardianAngelEffectView = guardianAngelEffectView;
    this.sendGiftsView = sendGiftsView;
    this.showRoseEffectView = showRoseEffectView;
    this.superGiftView = superGiftView;
    this.sweetheartsEffectView = sweetheartsEffectView;
    this.sweetheartsSuperEffectView = sweetheartsSuperEffectView;
  }
}
