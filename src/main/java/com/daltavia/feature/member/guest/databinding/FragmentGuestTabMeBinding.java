/*
 * Typed binding for R.layout.fragment_guest_tab_me that exposes the avatar area and the settings
 * row as fields and offers static inflation of that layout; FragmentGuestTabMeBindingImpl supplies
 * the view lookup and the binding logic.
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

public abstract class FragmentGuestTabMeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout avatarLayout;

  @NonNull
  public final ConstraintLayout itemSettingsLayout;

  /**
   * The view arguments arrive in the order FragmentGuestTabMeBindingImpl casts them out of its
   * bindings array, so reordering parameters here would hand the wrong views to the fields.
   */
  public FragmentGuestTabMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout avatarLayout, ImageView guestMeAvatarIv, ImageView guestMeItemArrow,
      TextView guestMeItemDesc, ImageView guestMeItemIcon, ConstraintLayout itemSettingsLayout,
      LinearLayout settingsListLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarLayout = avatarLayout;
    this.itemSettingsLayout = itemSettingsLayout;
  }

  @NonNull
  public static FragmentGuestTabMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent from DataBindingUtil.
    return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuestTabMeBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the caller must add the returned root
    // view to a container itself.
    return ViewDataBinding.inflateInternal(inflater, com.daltavia.feature.member.guest.R.layout.fragment_guest_tab_me, null, false, component);
  }
}
