/*
 * Declares the binding type for the auth_api_fragment_auth_input layout and exposes five views:
 * the name and ID edit texts, the tip text, the privacy checkbox and the commit button. The
 * constructor takes twelve views in alphabetical order of name but stores only those five. The
 * labels, dividers, guidelines and privacy layout cannot be reached through this type. Both
 * inflate overloads end in the two-argument form, which inflates the layout without attaching it.
 */
package com.daltavia.feature.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.feature.auth.R;

public abstract class AuthApiFragmentAuthInputBinding extends ViewDataBinding {
  @NonNull
  public final EditText authInputIdEtv;

  @NonNull
  public final EditText authInputNameEtv;

  @NonNull
  public final TextView authTipTv;

  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final Button commitBtn;

  /**
   * The parameter order must match the subclass constructor, which casts each view from its
   * bindings slot into this position.
   */
  public AuthApiFragmentAuthInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText authInputIdEtv, TextView authInputIdTv, EditText authInputNameEtv,
      TextView authInputNameTv, TextView authTipTv, CheckBox cbPrivacy, Button commitBtn,
      TextView divider1, TextView divider2, Guideline endGuideline, LinearLayout privacyLayout,
      Guideline startGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authInputIdEtv = authInputIdEtv;
    this.authInputNameEtv = authInputNameEtv;
    this.authTipTv = authTipTv;
    this.cbPrivacy = cbPrivacy;
    this.commitBtn = commitBtn;
  }

  @NonNull
  public static AuthApiFragmentAuthInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component as the binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AuthApiFragmentAuthInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // parent is null and attachToParent is false, so the returned root is detached until the
    // caller adds it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.auth_api_fragment_auth_input, null, false, component);
  }
}
