/*
 * ViewBinding whose only state is a public CardView root field; getRoot returns it, and nothing
 * here sets it.
 */
package com.daltavia.business.moment.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class MomentTopicCardBinding implements ViewBinding {
  @NonNull
  public CardView root;

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

}
