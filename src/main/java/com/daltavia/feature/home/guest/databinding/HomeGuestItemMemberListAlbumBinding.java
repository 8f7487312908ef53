/*
 * Data-binding base for the home_guest_item_member_list_album layout. Callers inflate through the
 * static methods and get back the binding class that the data-binding runtime creates for that
 * layout. The three-argument inflate forwards with DataBindingUtil's default component. The
 * deprecated four-argument form passes the layout id, parent, attach flag and component to
 * inflateInternal, which does the inflation and builds the binding.
 */
package com.daltavia.feature.home.guest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.home.guest.R;

/**
 * The row of moment pictures in a guest member card; its root holds one card per picture.
 */
public abstract class HomeGuestItemMemberListAlbumBinding extends ViewDataBinding {
  protected HomeGuestItemMemberListAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HomeGuestItemMemberListAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeGuestItemMemberListAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeGuestItemMemberListAlbumBinding>inflateInternal(inflater, R.layout.home_guest_item_member_list_album, root, attachToRoot, component);
  }
}
