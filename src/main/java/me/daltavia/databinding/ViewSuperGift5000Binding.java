/*
 * Holds public, final, non-null references to a FlowerEffectView, an ImageView and the root
 * RelativeLayout of a layout. A subclass locates the views and passes them to the protected
 * constructor. The constructor first gives the base class the binding component, root and local
 * field count, then assigns each view once.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.ui.gift.widget.FlowerEffectView;

public abstract class ViewSuperGift5000Binding extends ViewDataBinding {
  @NonNull
  public final FlowerEffectView flowerEffectView;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final RelativeLayout rootLayout;

  protected ViewSuperGift5000Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FlowerEffectView flowerEffectView, ImageView giftImage, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowerEffectView = flowerEffectView;
    this.giftImage = giftImage;
    this.rootLayout = rootLayout;
  }
}
