/*
 * Binds an item layout rooted in a ConstraintLayout that shows an icon, a title, a publish text, a
 * top line and a nested RecyclerView. Only bind is provided, so the caller inflates the layout
 * itself and passes the root in. bind checks six children in order and either builds the binding
 * or throws with the ID of the first one missing.
 */
package com.daltavia.business.moment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.moment.R;

public final class MomentThemeItemHasDataBinding implements ViewBinding {
  /**
   * getRoot returns this. bind obtains it by casting its argument to ConstraintLayout, which
   * throws ClassCastException for any other root type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView momentThemeIcon;

  @NonNull
  public final RecyclerView momentThemeList;

  @NonNull
  public final TextView momentThemePubBtn;

  @NonNull
  public final TextView momentThemeTitle;

  @NonNull
  public final View momentThemeTopLine;

  /**
   * Receives every view bind found and keeps the ones with fields. A direct caller must supply
   * non-null views, since no check happens here.
   */
  public MomentThemeItemHasDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llThemeItemDataContent,
      @NonNull ImageView momentThemeIcon, @NonNull RecyclerView momentThemeList,
      @NonNull TextView momentThemePubBtn, @NonNull TextView momentThemeTitle,
      @NonNull View momentThemeTopLine) {
    this.rootView = rootView;
    this.momentThemeIcon = momentThemeIcon;
    this.momentThemeList = momentThemeList;
    this.momentThemePubBtn = momentThemePubBtn;
    this.momentThemeTitle = momentThemeTitle;
    this.momentThemeTopLine = momentThemeTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order ll_theme_item_data_content, icon, list, pub_btn, title, top_line. For
   * example, if both the icon and the title are absent, the error names moment_theme_icon, because
   * the lookup stops at the first null.
   */
  @NonNull
  public static MomentThemeItemHasDataBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported below.
    int id;
    missingId: {
      id = R.id.ll_theme_item_data_content;
      LinearLayout llThemeItemDataContent = ViewBindings.findChildViewById(rootView, id);
      if (llThemeItemDataContent == null) {
        break missingId;
      }

      id = R.id.moment_theme_icon;
      ImageView momentThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeIcon == null) {
        break missingId;
      }

      id = R.id.moment_theme_list;
      RecyclerView momentThemeList = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeList == null) {
        break missingId;
      }

      id = R.id.moment_theme_pub_btn;
      TextView momentThemePubBtn = ViewBindings.findChildViewById(rootView, id);
      if (momentThemePubBtn == null) {
        break missingId;
      }

      id = R.id.moment_theme_title;
      TextView momentThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeTitle == null) {
        break missingId;
      }

      id = R.id.moment_theme_top_line;
      View momentThemeTopLine = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeTopLine == null) {
        break missingId;
      }

      // Runs only after all six lookups returned views.
      return new MomentThemeItemHasDataBinding((ConstraintLayout) rootView, llThemeItemDataContent,
          momentThemeIcon, momentThemeList, momentThemePubBtn, momentThemeTitle, momentThemeTopLine);
    }
    // Converts the failing ID into its package:type/entry name for the exception message, e.g. a
    // missing moment_theme_list yields a message ending in id/moment_theme_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
