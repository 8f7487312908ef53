/*
 * Abstract holder for the guest home layout's views, each filled once by the constructor. It also
 * has static helpers that inflate that layout and return the matching binding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.iyidui.R;

import com.daltavia.ui.guest.view.HomeTabLayout;

public abstract class ActivityGuestHomeBinding extends ViewDataBinding {
  @NonNull
  public final View buttonBgView;

  @NonNull
  public final ViewPager2 fragmentPager;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final HomeTabLayout tabLayout;

  public ActivityGuestHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View buttonBgView, ViewPager2 fragmentPager, Button registerBtn, HomeTabLayout tabLayout) {
    // _localFieldCount is the number of observed fields; the concrete subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBgView = buttonBgView;
    this.fragmentPager = fragmentPager;
    this.registerBtn = registerBtn;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static ActivityGuestHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent. It always inflates without a parent, so the
    // returned root is not attached to any view group.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGuestHomeBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The cast succeeds only if activity_guest_home is mapped to a subclass of this type.
    return (ActivityGuestHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_guest_home, null, false, component);
  }
}
