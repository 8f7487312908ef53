/*
 * Wraps the gift_rose_effect layout, whose root LinearLayout is its only bound view, so bind needs
 * no child lookups and only checks and casts the root.
 */
package com.daltavia.business.gift.effect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltavia.business.gift.effect.R;

public final class GiftRoseEffectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public GiftRoseEffectBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftRoseEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_rose_effect, parent, false);
    // When attachToParent is true, parent must not be null, because the root is added to it here
    // by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftRoseEffectBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass through the cast unchanged, and the binding would
    // hold a null root despite its non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GiftRoseEffectBinding((LinearLayout) rootView);
  }
}
