/*
 * Holds typed references to a custom text layout's three text views and one image view, each
 * stored once from the view a subclass passes to the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DaltaviaViewCustomTextBinding
  extends ViewDataBinding
{
  @NonNull
  public final TextView desc;
  @NonNull
  public final TextView guardNickname;
  @NonNull
  public final ImageView ivVip;
  @NonNull
  public final TextView nickname;
  
  /**
   * desc, guardNickname and nickname are all TextView, so their order at the call site alone keeps
   * each field on the right view.
   */
  public DaltaviaViewCustomTextBinding(Object component, View view, int fieldCount, TextView desc, TextView guardNickname, ImageView ivVip, TextView nickname)
  {
    super(component, view, fieldCount);
    this.desc = desc;
    this.guardNickname = guardNickname;
    this.ivVip = ivVip;
    this.nickname = nickname;
  }
}
