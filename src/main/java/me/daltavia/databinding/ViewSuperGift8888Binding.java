/*
 * Exposes the castle layout, the pink and white cloud layouts, two light beam views and a
 * GiftStarView from view_super_gift8888 as final fields. Static factories inflate that layout or
 * bind a view already inflated from it. Unlike the layouts with a rootLayout field, the root view
 * here has no field of its own. Factories without a component argument add the default component,
 * and all of them end in the base class with R.layout.view_super_gift8888.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.gift.widget.GiftStarView;

public abstract class ViewSuperGift8888Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout castleLayout;

  @NonNull
  public final View lightBeam1;

  @NonNull
  public final View lightBeam2;

  @NonNull
  public final LinearLayout pinkCloudLayout;

  @NonNull
  public final GiftStarView starView;

  @NonNull
  public final LinearLayout whiteCloudLayout;

  /**
   * lightBeam1 and lightBeam2 are typed as plain View, so only View methods are reachable on them
   * without a cast.
   */
  protected ViewSuperGift8888Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout castleLayout,
      View lightBeam1,
      View lightBeam2,
      LinearLayout pinkCloudLayout,
      GiftStarView starView,
      LinearLayout whiteCloudLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.castleLayout = castleLayout;
    this.lightBeam1 = lightBeam1;
    this.lightBeam2 = lightBeam2;
    this.pinkCloudLayout = pinkCloudLayout;
    this.starView = starView;
    this.whiteCloudLayout = whiteCloudLayout;
  }

  @NonNull
  public static ViewSuperGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null; when it is, attachToRoot has nothing to attach to.
    return ViewDataBinding.<ViewSuperGift8888Binding>inflateInternal(inflater, R.layout.view_super_gift8888, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSuperGift8888Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSuperGift8888Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The layout is inflated detached, with no parent layout parameters applied.
    return ViewDataBinding.<ViewSuperGift8888Binding>inflateInternal(inflater, R.layout.view_super_gift8888, null, false, component);
  }

  public static ViewSuperGift8888Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSuperGift8888Binding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base result to this type; the view must come from this layout.
    return (ViewSuperGift8888Binding)bind(component, view, R.layout.view_super_gift8888);
  }
}
