/*
 * Binds the uikit_fragment_text_hint layout: a FrameLayout root with a close image, title and
 * content text, a content LinearLayout, and three text buttons named left, right and single.
 * inflate reads the layout and hands the root to bind, which fetches all seven views by id in
 * declaration order and stores them with the root. All seven are required; the first absent one
 * ends bind with a NullPointerException carrying its resource name, so callers get either a full
 * binding or none.
 */
package com.daltavia.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class UikitFragmentTextHintBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView leftBtn;

  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final TextView singleBtn;

  /**
   * Private; reached only from bind, after every lookup has succeeded.
   */
  private UikitFragmentTextHintBinding(@NonNull FrameLayout rootView, @NonNull ImageView close, @NonNull TextView title, @NonNull LinearLayout contentLayout, @NonNull TextView content, @NonNull TextView leftBtn, @NonNull TextView rightBtn, @NonNull TextView singleBtn) {
    this.rootView = rootView;
    this.close = close;
    this.title = title;
    this.contentLayout = contentLayout;
    this.content = content;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.singleBtn = singleBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UikitFragmentTextHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UikitFragmentTextHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.daltavia.core.uikit.R.layout.uikit_fragment_text_hint, parent, false);
    // Attaching happens here, not in the inflater call above, so a true flag with a null parent
    // throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UikitFragmentTextHintBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id on the view that failed, because each lookup assigns id first. For
    // example, if left_btn is absent, close, title, content_layout and content are found first,
    // and the message names left_btn.
    missingId: {
      id = com.daltavia.core.uikit.R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.left_btn;
      TextView leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.right_btn;
      TextView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = com.daltavia.core.uikit.R.id.single_btn;
      TextView singleBtn = ViewBindings.findChildViewById(rootView, id);
      if (singleBtn == null) {
        break missingId;
      }

      return new UikitFragmentTextHintBinding((FrameLayout) rootView, close, title, contentLayout, content, leftBtn, rightBtn, singleBtn);
    }
    // Reached only by a break; the message joins the fixed text with the package-qualified
    // resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
