/*
 * Declares typed handles to six gift effect widgets as final public fields, so callers reach each
 * view directly. The constructor stores each view once, exactly as the subclass passes it, so
 * slot-to-field mapping is decided entirely by the subclass. The base ViewDataBinding keeps the
 * root and runs the rebind cycle.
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

public abstract class DaltaviaViewGiftSendEffectBinding
  extends ViewDataBinding
{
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
   * Every parameter has a distinct widget type, so a misordered call fails to compile rather than
   * swapping views.
   */
  public DaltaviaViewGiftSendEffectBinding(Object component, View view, int fieldCount, GuardianAngelEffectView guardianAngelEffectView, SendGiftsView sendGiftsView, ShowRoseEffectView showRoseEffectView, SuperGiftView superGiftView, SweetheartsEffectView sweetheartsEffectView, SweetheartsSuperEffectView sweetheartsSuperEffectView)
  {
    super(component, view, fieldCount);
    this.guardianAngelEffectView = guardianAngelEffectView;
    this.sendGiftsView = sendGiftsView;
    this.showRoseEffectView = showRoseEffectView;
    this.superGiftView = superGiftView;
    this.sweetheartsEffectView = sweetheartsEffectView;
    this.sweetheartsSuperEffectView = sweetheartsSuperEffectView;
  }
}
