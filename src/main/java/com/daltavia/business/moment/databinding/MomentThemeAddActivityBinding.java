/*
 * Gives typed access to the moment_theme_add_activity layout, which has a ConstraintLayout root:
 * an edit field, a word-count text, a submit text, a loading view, a back image and divider views.
 * inflate creates the tree and passes its root to bind. bind resolves ten children by ID in
 * sequence and builds the binding only if all ten are found; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.daltavia.business.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.business.moment.R;
import com.daltavia.core.uikit.view.UiKitLoadingView;

public final class MomentThemeAddActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting its argument to ConstraintLayout, so a
   * differently typed root fails with ClassCastException before construction.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivide;

  @NonNull
  public final ImageView ivSingleInfoBack;

  @NonNull
  public final EditText momentThemeEdit;

  @NonNull
  public final UiKitLoadingView momentThemeLoading;

  @NonNull
  public final TextView momentThemeSubmit;

  @NonNull
  public final TextView momentThemeWordsCount;

  @NonNull
  public final View vSingleInfoEditLine;

  /**
   * Takes every view bind resolved and keeps the ones that have fields. Callers outside bind must
   * pass non-null views themselves, because nothing here checks them.
   */
  public MomentThemeAddActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivide, @NonNull ImageView ivSingleInfoBack,
      @NonNull RelativeLayout momentThemeAddTitle, @NonNull EditText momentThemeEdit,
      @NonNull TextView toolbarTitle, @NonNull UiKitLoadingView momentThemeLoading,
      @NonNull TextView momentThemeSubmit, @NonNull TextView momentThemeWordsCount,
      @NonNull TextView tvSingleInfoTitle, @NonNull View vSingleInfoEditLine) {
    this.rootView = rootView;
    this.bottomDivide = bottomDivide;
    this.ivSingleInfoBack = ivSingleInfoBack;
    this.momentThemeEdit = momentThemeEdit;
    this.momentThemeLoading = momentThemeLoading;
    this.momentThemeSubmit = momentThemeSubmit;
    this.momentThemeWordsCount = momentThemeWordsCount;
    this.vSingleInfoEditLine = vSingleInfoEditLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without parent layout params; the caller adds the root to a hierarchy
   * itself.
   */
  @NonNull
  public static MomentThemeAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentThemeAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than parent; a non-null
    // parent is still used to generate layout params.
    View root = inflater.inflate(R.layout.moment_theme_add_activity, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws, so callers pair
    // true only with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is fixed: bottomDivide first, v_single_info_edit_line last. A failure reports
   * the earliest missing ID in that order, and the later lookups are skipped.
   */
  @NonNull
  public static MomentThemeAddActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported below.
    int id;
    missingId: {
      id = R.id.bottomDivide;
      View bottomDivide = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivide == null) {
        break missingId;
      }

      id = R.id.iv_single_info_back;
      ImageView ivSingleInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleInfoBack == null) {
        break missingId;
      }

      id = R.id.moment_theme_add_title;
      RelativeLayout momentThemeAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeAddTitle == null) {
        break missingId;
      }

      id = R.id.moment_theme_edit;
      EditText momentThemeEdit = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeEdit == null) {
        break missingId;
      }

      id = R.id.moment_theme_edit_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.moment_theme_loading;
      UiKitLoadingView momentThemeLoading = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeLoading == null) {
        break missingId;
      }

      id = R.id.moment_theme_submit;
      TextView momentThemeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeSubmit == null) {
        break missingId;
      }

      id = R.id.moment_theme_words_count;
      TextView momentThemeWordsCount = ViewBindings.findChildViewById(rootView, id);
      if (momentThemeWordsCount == null) {
        break missingId;
      }

      id = R.id.tv_single_info_title;
      TextView tvSingleInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleInfoTitle == null) {
        break missingId;
      }

      id = R.id.v_single_info_edit_line;
      View vSingleInfoEditLine = ViewBindings.findChildViewById(rootView, id);
      if (vSingleInfoEditLine == null) {
        break missingId;
      }

      // All ten lookups succeeded. The cast relies on the given view being this layout's
      // ConstraintLayout root.
      return new MomentThemeAddActivityBinding((ConstraintLayout) rootView, bottomDivide,
          ivSingleInfoBack, momentThemeAddTitle, momentThemeEdit, toolbarTitle, momentThemeLoading,
          momentThemeSubmit, momentThemeWordsCount, tvSingleInfoTitle, vSingleInfoEditLine);
    }
    // id holds the failed lookup's ID, so if moment_theme_submit is absent the message ends in
    // id/moment_theme_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
