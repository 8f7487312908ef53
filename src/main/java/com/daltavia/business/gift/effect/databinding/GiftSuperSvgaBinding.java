/*
 * Gives typed access to the gift_super_svga layout, whose FrameLayout root holds one EffectView.
 * inflate creates the tree, attaches it if asked, and hands the root to bind. bind finds the
 * EffectView by id and either returns the binding or throws, naming the id.
 */
package com.daltavia.business.gift.effect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.gift.effect.R;
import com.daltavia.core.uikit.view.effect.EffectView;

public final class GiftSuperSvgaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EffectView svgaView;

  public GiftSuperSvgaBinding(@NonNull FrameLayout rootView, @NonNull EffectView svgaView) {
    this.rootView = rootView;
    this.svgaView = svgaView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSuperSvgaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_super_svga, parent, false);
    // A true attachToParent requires a non-null parent, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSuperSvgaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_svga;
      // findChildViewById searches the root's descendants and returns null if no view has the id
      // gift_svga.
      EffectView svgaView = ViewBindings.findChildViewById(rootView, id);
      if (svgaView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a FrameLayout.
      return new GiftSuperSvgaBinding((FrameLayout) rootView, svgaView);
    }
    // Only reached through the break, so id is gift_svga and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
