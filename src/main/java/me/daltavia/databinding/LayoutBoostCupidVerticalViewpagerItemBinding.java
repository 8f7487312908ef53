/*
 * Exposes a single FrameLayout of one layout as a final, non-null field that is set once in the
 * constructor. Everything else is reached through ViewDataBinding, for example its root view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutBoostCupidVerticalViewpagerItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  public LayoutBoostCupidVerticalViewpagerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, FrameLayout frameLayout, ImageView imageView,
      ImageView imageView1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }
}
