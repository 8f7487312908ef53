/*
 * Exposes a circle button layout's container and its repeat-click image view as final fields, each
 * set once from the views a subclass passes to the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.live.base.view.SingleRepeatClickView;

public abstract class DaltaviaViewCustomCircleButtonBinding
  extends ViewDataBinding
{
  @NonNull
  public final RelativeLayout buttonContainer;
  @NonNull
  public final SingleRepeatClickView buttonImg;
  
  /**
   * In the implementing subclass, buttonContainer is the layout root itself.
   */
  public DaltaviaViewCustomCircleButtonBinding(Object component, View view, int fieldCount, RelativeLayout buttonContainer, SingleRepeatClickView buttonImg)
  {
    super(component, view, fieldCount);
    this.buttonContainer = buttonContainer;
    this.buttonImg = buttonImg;
  }
}
