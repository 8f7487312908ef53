/*
 * Abstract holder for the live-love layout's root and its included navigation bar binding. The
 * fragment container is accepted by the constructor but not kept.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLiveLoveBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * A nested binding for an included layout, not a view; the subclass registers it so that its
   * changes reach this binding.
   */
  @NonNull
  public final MiItemNavibarBinding navibarBinding;

  public ActivityLiveLoveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, FrameLayout fragmentLayout, MiItemNavibarBinding navibarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.navibarBinding = navibarBinding;
  }
}
