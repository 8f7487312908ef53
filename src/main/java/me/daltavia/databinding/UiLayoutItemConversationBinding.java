/*
 * Typed holder for a conversation item's data binding that gives callers the item's top
 * ConstraintLayout through the root field. The concrete subclass collects the views and passes
 * them to the constructor.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public abstract class UiLayoutItemConversationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  public UiLayoutItemConversationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier groupEnd, ConstraintLayout root, ImageView ivHead,
      ConstraintLayout layoutHead, LinearLayout layoutInformation, TextView tvDate, TextView tvName,
      UiKitEmojiconTextView tvPreview, TextView tvUnread) {
    // _localFieldCount tells ViewDataBinding how many observables to track; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

}
