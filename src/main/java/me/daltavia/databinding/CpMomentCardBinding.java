/*
 * Base binding for a moment card. Its constructor takes the card's avatar, close, indicator, sex
 * and content views along with their layouts, and passes only the binding component, root and
 * local field count on to ViewDataBinding.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.business.moment.view.ImageIndicatorView;
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.daltavia.core.uikit.view.stateview.StateTextView;

public abstract class CpMomentCardBinding extends ViewDataBinding {
  public CpMomentCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar, ImageView ivClose, ImageIndicatorView ivIndicator, ImageView ivSex,
      RelativeLayout layoutAvatar, ConstraintLayout layoutMomentItem,
      UiKitEmojiconTextView textContent, TextView tvExpand, StateTextView tvIndicatorLeft) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
