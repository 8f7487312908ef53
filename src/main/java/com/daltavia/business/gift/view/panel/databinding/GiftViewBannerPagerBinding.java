/*
 * Binds the banner pager layout to typed fields: a RelativeLayout root, a LinearLayout under ID
 * point_layout and a ViewPager under ID view_pager. Both inflate methods inflate the layout, then
 * pass the root to bind. bind looks up each child by ID in a fixed order and builds the binding
 * only when all of them are found.
 */
package com.daltavia.business.gift.view.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.daltavia.business.gift.view.panel.R;

public final class GiftViewBannerPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout pointLayout;

  @NonNull
  public final ViewPager viewPager;

  private GiftViewBannerPagerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout pointLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.pointLayout = pointLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftViewBannerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftViewBannerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and the root is added by hand afterwards, so bind
    // gets the inflated root itself. Inflating with attachToParent true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.gift_view_banner_pager, parent, false);
    // When attachToParent is true, a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftViewBannerPagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path, and id still holds the ID
    // that was not found.
    missingId: {
      id = R.id.point_layout;
      LinearLayout pointLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new GiftViewBannerPagerBinding((RelativeLayout) rootView, pointLayout, viewPager);
    }
    // For example, if view_pager is absent, id is R.id.view_pager and the message ends with that
    // ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
