/*
 * Exposes a single ImageView, avatarImage, as a typed field of a ViewDataBinding; the constructor
 * passes the binding arguments to the superclass and keeps the view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BoostCupidAvatarListItemBinding extends ViewDataBinding {
  @NonNull public final ImageView avatarImage;

  public BoostCupidAvatarListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
  }
}
