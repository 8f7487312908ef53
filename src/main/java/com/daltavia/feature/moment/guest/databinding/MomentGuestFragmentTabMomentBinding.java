/*
 * Abstract data binding for the tab-moment layout. The constructor takes all six child views in a
 * fixed order but keeps only the message notification image view as a field. The inflate methods
 * go through ViewDataBinding.inflateInternal, and the three-argument one supplies the default
 * component.
 */
package com.daltavia.feature.moment.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.stateview.StateTextView;
import com.daltavia.feature.moment.guest.R;

public abstract class MomentGuestFragmentTabMomentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView messageNotificationView;

  public MomentGuestFragmentTabMomentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentListContainer,
      StateTextView friendMomentsNotificationView, ImageView messageNotificationView,
      ImageView momentFriendIv, RelativeLayout titleBarLayout, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageNotificationView = messageNotificationView;
  }

  @NonNull
  public static MomentGuestFragmentTabMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MomentGuestFragmentTabMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // attachToParent is forwarded unchanged, so the root joins parent only when it is true; the
    // concrete class returned is the one the mapper builds for this layout's tag.
    return ViewDataBinding.inflateInternal(inflater, R.layout.moment_guest_fragment_tab_moment, parent, attachToParent, component);
  }
}
