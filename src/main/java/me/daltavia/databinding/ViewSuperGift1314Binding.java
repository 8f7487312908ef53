/*
 * Keeps final references to eight views of one layout: a PeriscopeLayout, a RelativeLayout and six
 * image views. Each is copied from the constructor argument of the same name.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.daltavia.view.periscope.PeriscopeLayout;

public abstract class ViewSuperGift1314Binding extends ViewDataBinding {
  /**
   * Held under its own PeriscopeLayout type, so that class's methods can be called without a cast.
   */
  @NonNull
  public final PeriscopeLayout periscopeLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView arrowImage2;

  @NonNull
  public final ImageView decorationImage;

  @NonNull
  public final ImageView diamondImage;

  @NonNull
  public final ImageView diamondImage2;

  /**
   * Six ImageView arguments come in a row, so their order decides which field each one fills.
   */
  public ViewSuperGift1314Binding(Object _bindingComponent, View _root, int _localFieldCount,
      PeriscopeLayout periscopeLayout, RelativeLayout rootLayout, ImageView giftImage,
      ImageView arrowImage, ImageView arrowImage2, ImageView decorationImage, ImageView diamondImage,
      ImageView diamondImage2) {
    // Forwards the root view and the observed-field count to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.periscopeLayout = periscopeLayout;
    this.rootLayout = rootLayout;
    this.giftImage = giftImage;
    this.arrowImage = arrowImage;
    this.arrowImage2 = arrowImage2;
    this.decorationImage = decorationImage;
    this.diamondImage = diamondImage;
    this.diamondImage2 = diamondImage2;
  }
}
