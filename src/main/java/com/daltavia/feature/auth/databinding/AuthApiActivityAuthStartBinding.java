/*
 * Declares the binding type for the auth_api_activity_auth_start layout and exposes five of its
 * views as public fields: the back button, the error and loading groups, the loading overlay and
 * the retry button. The constructor receives eleven views but stores only those five. The title
 * bar, title text, input container, hint texts and progress bar are accepted but kept nowhere
 * here. Both inflate overloads end in inflateInternal with this layout's resource id.
 */
package com.daltavia.feature.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.view.UikitProgressBar;
import com.daltavia.feature.auth.R;

public abstract class AuthApiActivityAuthStartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Group errorGroup;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final Button retryBtn;

  /**
   * The view parameters come in alphabetical order of their names. The subclass constructor must
   * cast its bindings slots in this same order, or a view lands in the wrong parameter.
   */
  public AuthApiActivityAuthStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, Group errorGroup, TextView errorHintTv, FrameLayout inputContainer,
      Group loadingGroup, TextView loadingHintTv, View loadingOverlay,
      UikitProgressBar loadingProgressbar, Button retryBtn, FrameLayout titleBar, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.errorGroup = errorGroup;
    this.loadingGroup = loadingGroup;
    this.loadingOverlay = loadingOverlay;
    this.retryBtn = retryBtn;
  }

  @NonNull
  public static AuthApiActivityAuthStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component to the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuthApiActivityAuthStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the caller must place the returned
    // root in a view hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.auth_api_activity_auth_start, null, false, component);
  }
}
