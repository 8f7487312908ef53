/*
 * Keeps a typed reference to the laughter layout's root RelativeLayout, stored once by the
 * constructor from the view a subclass passes in.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewLaughterBinding
  extends ViewDataBinding
{
  @NonNull
  public final RelativeLayout laughterLayout;
  
  /**
   * laughterLayout is the second parameter; the subclass passes the layout root there.
   */
  public DaltaviaViewLaughterBinding(Object component, View view, int fieldCount, ImageView imageGift, RelativeLayout laughterLayout, TextView text)
  {
    super(component, view, fieldCount);
    this.laughterLayout = laughterLayout;
  }
}
