/*
 * Binds the gift_send_dialog layout. inflate creates the view tree and hands its root to bind,
 * which finds six required views by id and keeps them in named fields beside the LinearLayout
 * root. The lookups run in a fixed order, and the first one that returns null ends bind with an
 * exception naming the missing id, so a binding exists only when all six were found.
 */
package com.daltavia.business.gift.view.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.daltavia.business.gift.view.panel.R;

public final class GiftSendDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The CheckBox under gift_check_box. Its surrounding LinearLayout is looked up separately as
   * giftCheckBoxLayout.
   */
  @NonNull
  public final CheckBox giftCheckBox;

  @NonNull
  public final LinearLayout giftCheckBoxLayout;

  @NonNull
  public final TextView giftContentText;

  /**
   * The TextViews gift_negative_button and gift_positive_button are bound as TextView, not Button.
   * Any view with these ids must therefore be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView giftNegativeButton;

  @NonNull
  public final TextView giftPositiveButton;

  @NonNull
  public final TextView giftTitleText;

  /**
   * All six views must be non-null, and bind guarantees this by returning early on any missing id.
   */
  private GiftSendDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox giftCheckBox, @NonNull LinearLayout giftCheckBoxLayout, @NonNull TextView giftContentText, @NonNull TextView giftNegativeButton, @NonNull TextView giftPositiveButton, @NonNull TextView giftTitleText) {
    this.rootView = rootView;
    this.giftCheckBox = giftCheckBox;
    this.giftCheckBoxLayout = giftCheckBoxLayout;
    this.giftContentText = giftContentText;
    this.giftNegativeButton = giftNegativeButton;
    this.giftPositiveButton = giftPositiveButton;
    this.giftTitleText = giftTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftSendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the dialog's own root rather than parent.
    // bind needs that root.
    View root = inflater.inflate(R.layout.gift_send_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSendDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here with id still holding that lookup's id. For example, if
    // gift_content_text is missing, the check box and its layout resolve and the exception names
    // gift_content_text.
    missingId: {
      id = R.id.gift_check_box;
      // The generic result is cast at this assignment, so a non-CheckBox under gift_check_box
      // throws ClassCastException.
      CheckBox giftCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (giftCheckBox == null) {
        break missingId;
      }

      id = R.id.gift_check_box_layout;
      // This fails with ClassCastException if gift_check_box_layout is some other ViewGroup than
      // LinearLayout.
      LinearLayout giftCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCheckBoxLayout == null) {
        break missingId;
      }

      id = R.id.gift_content_text;
      TextView giftContentText = ViewBindings.findChildViewById(rootView, id);
      if (giftContentText == null) {
        break missingId;
      }

      id = R.id.gift_negative_button;
      TextView giftNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (giftNegativeButton == null) {
        break missingId;
      }

      id = R.id.gift_positive_button;
      TextView giftPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (giftPositiveButton == null) {
        break missingId;
      }

      id = R.id.gift_title_text;
      TextView giftTitleText = ViewBindings.findChildViewById(rootView, id);
      if (giftTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the dialog's root is not a LinearLayout.
      return new GiftSendDialogBinding((LinearLayout) rootView, giftCheckBox, giftCheckBoxLayout, giftContentText, giftNegativeButton, giftPositiveButton, giftTitleText);
    }
    // getResourceName turns the failing id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
