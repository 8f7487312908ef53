/*
 * Binds an item layout with a ConstraintLayout root that shows an empty state: a create image, a
 * description, an icon, a title, a top margin view and an empty-sign view. Like the other item
 * bindings it has only bind, so the caller inflates the layout and passes the root. bind resolves
 * the six children in order and throws with the first missing ID, or constructs the binding when
 * all six are found.
 */
package com.daltavia.business.moment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.moment.R;

public final class MomentThemeItemNoDataBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view given to bind after a cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView momentThemeCreateBtn;

  @NonNull
  public final TextView momentThemeDesc;

  @NonNull
  public final ImageView momentThemeIcon;

  @NonNull
  public final TextView momentThemeTitle;

  @NonNull
  public final View momentThemeTopMargin;

  @NonNull
  public final View vThemeItemEmptySign;

  /**
   * Assigns each view to its field one-to-one. bind reaches this only after all six lookups are
   * non-null; other callers must keep that rule themselves.
   */
  public MomentThemeItemNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView momentThemeCreateBtn, @NonNull TextView momentThemeDesc,
      @NonNull ImageView momentThemeIcon, @NonNull TextView momentThemeTitle,
      @NonNull View momentThemeTopMargin, @NonNull View vThemeItemEmptySign) {
    this.rootView = rootView;
    this.momentThemeCreateBtn = momentThemeCreateBtn;
    this.momentThemeDesc = momentThemeDesc;
    this.momentThemeIcon = momentThemeIcon;
    this.momentThemeTitle = momentThemeTitle;
    this.momentThemeTopMargin = momentThemeTopMargin;
    this.vThemeItemEmptySign = vThemeItemEmptySign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The order runs from create_btn to v_theme_item_empty_sign, and each step overwrites id before
   * its lookup. After a break, id therefore names exactly the view that was not found.
   */
  @NonNull
  public static MomentThemeItemNoDataBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported below.
    int id;
    missingId: {
      id = R.id.moment_theme_create_btn;
      ImageView momentThemeCreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeCreateBtn == null) {
        break missingId;
      }

      id = R.id.moment_theme_desc;
      TextView momentThemeDesc = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeDesc == null) {
        break missingId;
      }

      id = R.id.moment_theme_icon;
      ImageView momentThemeIcon = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeIcon == null) {
        break missingId;
      }

      id = R.id.moment_theme_title;
      TextView momentThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeTitle == null) {
        break missingId;
      }

      id = R.id.moment_theme_top_margin;
      View momentThemeTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeTopMargin == null) {
        break missingId;
      }

      id = R.id.v_theme_item_empty_sign;
      View vThemeItemEmptySign = ViewBindings.findChildViewById(rootView, id);
      if (vThemeItemEmptySign == null) {
        break missingId;
      }

      // All six children exist; the cast assumes the root passed in is a ConstraintLayout.
      return new MomentThemeItemNoDataBinding((ConstraintLayout) rootView, momentThemeCreateBtn,
          momentThemeDesc, momentThemeIcon, momentThemeTitle, momentThemeTopMargin,
          vThemeItemEmptySign);
    }
    // Builds the message from the resource name of the failed ID, e.g. a missing
    // moment_theme_top_margin gives a message ending in id/moment_theme_top_margin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
