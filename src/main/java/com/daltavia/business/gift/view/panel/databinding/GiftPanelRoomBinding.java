/*
 * Binds the gift_panel_room layout. inflate creates the view tree and passes its root to bind,
 * which resolves nineteen required views by id and stores them beside the LinearLayout root.
 * Compared with the chat panel, it adds gift_member_panel as a GiftMemberPView and has no
 * nameplate sub panel, tab, red dot or popup. The first id that cannot be found stops bind with an
 * exception naming that id.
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
import com.daltavia.business.gift.view.panel.memberpanel.GiftMemberPView;
import com.daltavia.business.gift.view.panel.subpanel.GiftSubPClassicView;
import com.daltavia.business.gift.view.panel.subpanel.GiftSubPRucksackView;

public final class GiftPanelRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds gift_buy_rose_btn. d holds gift_rose_amount and e holds gift_banner.
   */
  @NonNull
  public final TextView c;

  @NonNull
  public final TextView d;

  @NonNull
  public final GiftBannerPagerView e;

  /**
   * Set from gift_member_panel. It is the only GiftMemberPView among the bound views.
   */
  @NonNull
  public final GiftMemberPView f;

  /**
   * g, h and i hold gift_sub_panel_avatar, classic and exclusive as GiftSubPClassicView. j holds
   * gift_sub_panel_rucksack.
   */
  @NonNull
  public final GiftSubPClassicView g;

  @NonNull
  public final GiftSubPClassicView h;

  @NonNull
  public final GiftSubPClassicView i;

  @NonNull
  public final GiftSubPRucksackView j;

  /**
   * k, l and m hold the avatar, classic and exclusive tabs. The rucksack tab is u, looked up last.
   */
  @NonNull
  public final TextView k;

  @NonNull
  public final TextView l;

  @NonNull
  public final TextView m;

  /**
   * n, o and p hold the avatar, exclusive and classic red dots, in that order, typed only as View.
   */
  @NonNull
  public final View n;

  @NonNull
  public final View o;

  @NonNull
  public final View p;

  /**
   * q to t hold the popup ids for avatar, classic, exclusive and rucksack.
   */
  @NonNull
  public final TextView q;

  @NonNull
  public final TextView r;

  @NonNull
  public final TextView s;

  @NonNull
  public final TextView t;

  @NonNull
  public final TextView u;

  /**
   * Arguments follow bind's lookup order, c first and u last.
   */
  private GiftPanelRoomBinding(@NonNull LinearLayout rootView, @NonNull TextView c, @NonNull TextView d, @NonNull GiftBannerPagerView e, @NonNull GiftMemberPView f, @NonNull GiftSubPClassicView g, @NonNull GiftSubPClassicView h, @NonNull GiftSubPClassicView i, @NonNull GiftSubPRucksackView j, @NonNull TextView k, @NonNull TextView l, @NonNull TextView m, @NonNull View n, @NonNull View o, @NonNull View p, @NonNull TextView q, @NonNull TextView r, @NonNull TextView s, @NonNull TextView t, @NonNull TextView u) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.t = t;
    this.u = u;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftPanelRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, so the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftPanelRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs. Attaching is
    // handled manually below.
    View root = inflater.inflate(R.layout.gift_panel_room, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftPanelRoomBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id still set to the failing id. For example, if
    // gift_member_panel is missing, c, d and e resolve and the exception names gift_member_panel.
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

      // This lookup is what separates the room layout from the chat layout, which has no
      // gift_member_panel.
      id = R.id.gift_member_panel;
      GiftMemberPView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.gift_sub_panel_avatar;
      GiftSubPClassicView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.gift_sub_panel_classic;
      GiftSubPClassicView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.gift_sub_panel_exclusive;
      GiftSubPClassicView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.gift_sub_panel_rucksack;
      GiftSubPRucksackView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.gift_tab_avatar;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.gift_tab_classic;
      TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.gift_tab_exclusive;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      // These red-dot lookups accept any View subclass.
      id = R.id.gift_red_dot_avatar;
      View n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.gift_red_dot_exclusive;
      View o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }

      id = R.id.gift_red_dot_classic;
      View p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.gift_popup_avatar;
      TextView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = R.id.gift_popup_classic;
      TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = R.id.gift_popup_exclusive;
      TextView s = ViewBindings.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }

      id = R.id.gift_popup_rucksack;
      TextView t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }

      // The rucksack tab is looked up after all the popups, which places it in u.
      id = R.id.gift_tab_rucksack;
      TextView u = ViewBindings.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new GiftPanelRoomBinding((LinearLayout) rootView, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u);
    }
    // The message carries the full resource name, package:type/entry, of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
