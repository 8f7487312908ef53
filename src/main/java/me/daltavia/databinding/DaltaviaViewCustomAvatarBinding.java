/*
 * Holds typed references to the eight views of a custom avatar layout as final public fields. A
 * subclass hands each view to the constructor, which stores it once; the base ViewDataBinding owns
 * the root and the rebind cycle.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.base.view.CustomSVGAImageView;

public abstract class DaltaviaViewCustomAvatarBinding
  extends ViewDataBinding
{
  @NonNull
  public final TextView adminIcon;
  @NonNull
  public final RelativeLayout customAvatarLayout;
  @NonNull
  public final ImageView guardIcon;
  @NonNull
  public final ImageView imgAvatar;
  @NonNull
  public final ImageView imgRole;
  @NonNull
  public final ImageView ivNewMale;
  @NonNull
  public final View ivNewMaleRing;
  @NonNull
  public final CustomSVGAImageView manageSvgIv;
  
  /**
   * Four parameters are ImageView and ivNewMaleRing is a plain View, so the order at the call site
   * alone decides which image view each field receives; the compiler cannot catch a swap among
   * them.
   */
  public DaltaviaViewCustomAvatarBinding(Object component, View view, int fieldCount, TextView adminIcon, RelativeLayout customAvatarLayout, ImageView guardIcon, ImageView imgAvatar, ImageView imgRole, ImageView ivNewMale, View ivNewMaleRing, CustomSVGAImageView manageSvgIv)
  {
    super(component, view, fieldCount);
    this.adminIcon = adminIcon;
    this.customAvatarLayout = customAvatarLayout;
    this.guardIcon = guardIcon;
    this.imgAvatar = imgAvatar;
    this.imgRole = imgRole;
    this.ivNewMale = ivNewMale;
    this.ivNewMaleRing = ivNewMaleRing;
    this.manageSvgIv = manageSvgIv;
  }
}
