/*
 * Exposes the two LinearLayout sections of a guardian gift layout as final fields, each stored
 * once from the views a subclass passes in.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewGuardianGiftBinding
  extends ViewDataBinding
{
  @NonNull
  public final LinearLayout guardGiftLayout;
  @NonNull
  public final LinearLayout normalGiftLayout;
  
  /**
   * Both parameters are LinearLayout, so swapping them at a call site compiles and exchanges the
   * two sections.
   */
  public DaltaviaViewGuardianGiftBinding(Object component, View view, int fieldCount, LinearLayout guardGiftLayout, LinearLayout normalGiftLayout)
  {
    super(component, view, fieldCount);
    this.guardGiftLayout = guardGiftLayout;
    this.normalGiftLayout = normalGiftLayout;
  }
}
