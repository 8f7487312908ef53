/*
 * ViewBinding with a public StateRelativeLayout root field, returned by getRoot exactly as
 * assigned; the class performs no inflation or view lookup.
 */
package com.daltavia.business.moment.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daltavia.core.uikit.view.stateview.StateRelativeLayout;

public final class MomentRecommendMemberBinding implements ViewBinding {
  @NonNull
  public StateRelativeLayout root;

  @Override
  @NonNull
  public StateRelativeLayout getRoot() {
    return root;
  }

}
