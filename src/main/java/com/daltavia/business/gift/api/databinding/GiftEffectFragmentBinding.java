/*
 * Holds the root and the two FrameLayout containers of the gift effect fragment layout. The
 * inflate overloads build the view tree and pass it to bind, which looks up each container by id
 * and throws if either is absent, so a returned binding always has both fields set.
 */
package com.daltavia.business.gift.api.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.daltavia.business.gift.api.R;

public final class GiftEffectFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout effectContainer;

  @NonNull
  public final FrameLayout roseEffectContainer;

  private GiftEffectFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout effectContainer, @NonNull FrameLayout roseEffectContainer) {
    this.rootView = rootView;
    this.effectContainer = effectContainer;
    this.roseEffectContainer = roseEffectContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftEffectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftEffectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind sees the bare root; when attachToParent is
    // true the root is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gift_effect_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftEffectFragmentBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it names the view that failed, e.g.
    // rose_effect_container when only effect_container was found.
    int id;
    missingId: {
      id = R.id.effect_container;
      FrameLayout effectContainer = ViewBindings.findChildViewById(rootView, id);
      if (effectContainer == null) {
        break missingId;
      }

      id = R.id.rose_effect_container;
      FrameLayout roseEffectContainer = ViewBindings.findChildViewById(rootView, id);
      if (roseEffectContainer == null) {
        break missingId;
      }

      // The root view itself must be a FrameLayout, or this cast throws.
      return new GiftEffectFragmentBinding((FrameLayout) rootView, effectContainer, roseEffectContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in field order and stop at the first missing view, so the message names only
    // that one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
