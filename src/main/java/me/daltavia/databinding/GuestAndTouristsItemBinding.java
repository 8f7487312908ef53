/*
 * Exposes the close image, tab layout and view pager of the guest_and_tourists_item layout as
 * final fields, with static inflate methods that return a binding for that layout. The
 * three-argument inflate supplies DataBindingUtil's default component and delegates to the
 * four-argument one, which passes the layout id to ViewDataBinding.inflateInternal.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.view.UiKitTabLayout;
import com.daltavia.core.uikit.view.UnscrollViewPager;

public abstract class GuestAndTouristsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final UiKitTabLayout tabLayout;

  @NonNull
  public final UnscrollViewPager viewPager;

  /**
   * Views are bound by position: closeImage, tabLayout and viewPager must arrive in this order
   * from the subclass, and each field is assigned only here.
   */
  public GuestAndTouristsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage, UiKitTabLayout tabLayout, UnscrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static GuestAndTouristsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2) {
    return inflate(inflater, root2, attachToRoot2, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GuestAndTouristsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root2, boolean attachToRoot2, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.guest_and_tourists_item, root2, attachToRoot2, component);
  }
}
