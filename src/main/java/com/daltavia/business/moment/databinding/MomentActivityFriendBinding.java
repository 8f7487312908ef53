/*
 * Implements ViewBinding with a RelativeLayout root whose reference lives in the public rootView
 * field that getRoot simply returns.
 */
package com.daltavia.business.moment.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentActivityFriendBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
