/*
 * Binds the uikit_view_title_bar layout, whose root is a RelativeLayout rather than a FrameLayout,
 * so getRoot and the cast in bind use that type. inflate reads the layout and passes its root to
 * bind, which looks up twelve required descendants in a fixed order. These are an inner
 * title_bar_layout, the left-side image and texts, a middle title, a right-side LinearLayout with
 * its image, text and button, and a bottom divider View. The first lookup that finds nothing ends
 * bind with a NullPointerException naming that id, so only a full set of twelve reaches the
 * constructor.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by child lookup, so this must be a descendant of the root: the lookup never matches the
   * root itself, even if the root carries the same id.
   */
  @NonNull
  public final RelativeLayout titleBarLayout;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView leftMainTitle;

  @NonNull
  public final TextView leftMainTitleSecond;

  @NonNull
  public final TextView leftSubtitle;

  @NonNull
  public final TextView middleTitle;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView rightButton;

  /**
   * Declared as plain View, so the lookup accepts any widget type under bottom_divide.
   */
  @NonNull
  public final View bottomDivide;

  /**
   * Private, and takes thirteen views in lookup order; bind is its only caller and reaches it only
   * when every lookup returned non-null.
   */
  private UikitViewTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout titleBarLayout, @NonNull ImageView leftImg, @NonNull TextView leftText, @NonNull TextView leftMainTitle, @NonNull TextView leftMainTitleSecond, @NonNull TextView leftSubtitle, @NonNull TextView middleTitle, @NonNull LinearLayout rightLayout, @NonNull ImageView rightImg, @NonNull TextView rightText, @NonNull TextView rightButton, @NonNull View bottomDivide) {
    this.rootView = rootView;
    this.titleBarLayout = titleBarLayout;
    this.leftImg = leftImg;
    this.leftText = leftText;
    this.leftMainTitle = leftMainTitle;
    this.leftMainTitleSecond = leftMainTitleSecond;
    this.leftSubtitle = leftSubtitle;
    this.middleTitle = middleTitle;
    this.rightLayout = rightLayout;
    this.rightImg = rightImg;
    this.rightText = rightText;
    this.rightButton = rightButton;
    this.bottomDivide = bottomDivide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitViewTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters but never attaches the root; attaching,
    // when requested, is the addView below, which needs a non-null parent.
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitViewTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block holds all twelve lookups, and a break from any of them skips the
    // constructor and falls through to the throw, with id left on the failing lookup. For example,
    // if right_img is absent, eight lookups succeed first and the message names right_img.
    missingId: {
      id = com.daltavia.core.uikit.R.id.title_bar_layout;
      RelativeLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.left_img;
      ImageView leftImg = ViewBindings.findChildViewById(rootView, id);
      if (leftImg == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.left_main_title;
      TextView leftMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftMainTitle == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.left_main_title_second;
      TextView leftMainTitleSecond = ViewBindings.findChildViewById(rootView, id);
      if (leftMainTitleSecond == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.left_subtitle;
      TextView leftSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (leftSubtitle == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.middle_title;
      TextView middleTitle = ViewBindings.findChildViewById(rootView, id);
      if (middleTitle == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.right_img;
      ImageView rightImg = ViewBindings.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.right_button;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.bottom_divide;
      View bottomDivide = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivide == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException, after all twelve
      // children have been found.
      return new UikitViewTitleBarBinding((RelativeLayout) rootView, titleBarLayout, leftImg, leftText, leftMainTitle, leftMainTitleSecond, leftSubtitle, middleTitle, rightLayout, rightImg, rightText, rightButton, bottomDivide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
