/*
 * Typed binding for R.layout.member_fragment_guest_settings that exposes the back button, the
 * recommendation description text, its separator line and a UiKitSwitchButton, and offers static
 * inflation; MemberFragmentGuestSettingsBindingImpl does the view lookup and binding.
 */
package com.daltavia.feature.member.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.UiKitSwitchButton;

public abstract class MemberFragmentGuestSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView recommendDescText;

  @NonNull
  public final View separateLine;

  @NonNull
  public final UiKitSwitchButton recommendSwitch;

  /**
   * Parameter order is fixed by the casts in MemberFragmentGuestSettingsBindingImpl; note
   * recommendSwitch comes after separateLine here even though its id slot (8) is lower than the
   * line's (9).
   */
  public MemberFragmentGuestSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, LinearLayout guestPrivacyItemOne,
      ConstraintLayout privacyTitleLayout, TextView recommendDescText,
      ConstraintLayout recommendSettingLayout, View separateLine, UiKitSwitchButton recommendSwitch,
      TextView recommendTitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recommendDescText = recommendDescText;
    this.separateLine = separateLine;
    this.recommendSwitch = recommendSwitch;
  }

  @NonNull
  public static MemberFragmentGuestSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default DataBindingComponent from DataBindingUtil to inflateWithComponent.
    return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MemberFragmentGuestSettingsBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached (null parent, attachToParent false), so the caller attaches the returned
    // root.
    return ViewDataBinding.inflateInternal(inflater, com.daltavia.feature.member.guest.R.layout.member_fragment_guest_settings, null, false, component);
  }

}
