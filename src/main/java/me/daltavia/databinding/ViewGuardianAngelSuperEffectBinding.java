/*
 * Exposes one RelativeLayout of a layout as a final, non-null field. Everything else is reached
 * through ViewDataBinding, such as its root view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.FlowerEffectView;

public abstract class ViewGuardianAngelSuperEffectBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * The stored RelativeLayout is the fifth view argument, relativeLayout, not the last one,
   * relativeLayout1, even though both share the same type.
   */
  public ViewGuardianAngelSuperEffectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView,
      ImageView fourthImageView, RelativeLayout relativeLayout, FlowerEffectView flowerEffectView,
      ImageView imageView, ImageView imageView1, ImageView imageView2, ImageView imageView3,
      ImageView imageView4, ImageView imageView5, LinearLayout linearLayout, RelativeLayout relativeLayout1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
  }
}
