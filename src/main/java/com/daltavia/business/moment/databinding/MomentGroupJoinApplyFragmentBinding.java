/*
 * Holds typed references to the apply button, emoji edit text, limit hint text and title bar of a
 * layout with a ConstraintLayout root. bind finds all four by id in order and either returns a
 * complete binding or throws naming the first id that is missing. There is no inflate method, so
 * the caller must supply an already inflated root.
 */
package com.daltavia.business.moment.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daltavia.business.moment.R;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText;
import com.daltavia.core.uikit.view.UiKitTitleBar;
import com.daltavia.core.uikit.view.stateview.StateButton;

public final class MomentGroupJoinApplyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateButton buttonApply;

  @NonNull
  public final UiKitEmojiconEditText editText;

  @NonNull
  public final TextView textLimitHint;

  @NonNull
  public final UiKitTitleBar titleBar;

  public MomentGroupJoinApplyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateButton buttonApply, @NonNull UiKitEmojiconEditText editText,
      @NonNull TextView textLimitHint, @NonNull UiKitTitleBar titleBar) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.editText = editText;
    this.textLimitHint = textLimitHint;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentGroupJoinApplyFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup must succeed before the constructor runs; e.g. with editText absent the block
    // exits right after buttonApply is found, and the message names editText's resource.
    missingId: {
      id = R.id.buttonApply;
      StateButton buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.editText;
      UiKitEmojiconEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textLimitHint;
      TextView textLimitHint = rootView.findViewById(id);
      if (textLimitHint == null) {
        break missingId;
      }

      id = R.id.titleBar;
      UiKitTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout.
      return new MomentGroupJoinApplyFragmentBinding((ConstraintLayout) rootView, buttonApply,
          editText, textLimitHint, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
