/*
 * ViewBinding with a public StateLinearLayout root field that getRoot returns directly; nothing in
 * this class inflates a layout or assigns the field.
 */
package com.daltavia.business.moment.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daltavia.core.uikit.view.stateview.StateLinearLayout;

public final class MomentShareTagBinding implements ViewBinding {
  @NonNull
  public StateLinearLayout root;

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return root;
  }

}
