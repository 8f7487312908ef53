/*
 * Exposes a single LinearLayout, avatarList, as a typed field of a ViewDataBinding; the
 * constructor forwards the binding arguments to the superclass and stores the view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BoostCupidAvatarListBinding extends ViewDataBinding {
  @NonNull public final LinearLayout avatarList;

  public BoostCupidAvatarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout avatarList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarList = avatarList;
  }
}
