/*
 * Binds the gift_panel_call layout. inflate creates the view tree and hands its root to bind,
 * which looks up four required children by id and wraps them together with the LinearLayout root.
 * No tags or rebinding are involved. A missing child fails at once with an exception that names
 * its id.
 */
package com.daltavia.business.gift.view.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.daltavia.business.gift.view.panel.R;
import com.daltavia.business.gift.view.panel.banner.GiftBannerPagerView;
import com.daltavia.business.gift.view.panel.subpanel.GiftSubPClassicView;

/**
 * The fields are final and set once in bind, so a binding always refers to the views it was built
 * from.
 */
public final class GiftPanelCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final GiftBannerPagerView e;

  @NonNull
  public final GiftSubPClassicView f;

  private GiftPanelCallBinding(@NonNull LinearLayout rootView, @NonNull TextView c, @NonNull TextView d, @NonNull GiftBannerPagerView e, @NonNull GiftSubPClassicView f) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftPanelCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftPanelCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, which bind
    // needs. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.gift_panel_call, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftPanelCallBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block while id still holds the id just tried. For
    // example, if gift_banner is absent, c and d are found and the exception names gift_banner.
    missingId: {
      id = R.id.gift_buy_rose_btn;
      // The generic result is cast at this assignment, so a view of another class under this id
      // throws ClassCastException.
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.gift_rose_amount;
      TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.gift_banner;
      GiftBannerPagerView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.gift_sub_panel_classic;
      GiftSubPClassicView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new GiftPanelCallBinding((LinearLayout) rootView, c, d, e, f);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
