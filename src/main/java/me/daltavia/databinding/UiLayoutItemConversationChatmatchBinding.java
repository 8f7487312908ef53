/*
 * Gives typed access to a chat-match conversation item inflated through Android data binding. The
 * item's top ConstraintLayout is exposed as root and its unread-count TextView as tvUnread. Both
 * inflate methods funnel into ViewDataBinding.inflateInternal with the layout resource, which
 * creates the concrete subclass that calls this constructor. The shorter form supplies
 * DataBindingUtil's default component.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView;

public abstract class UiLayoutItemConversationChatmatchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvUnread;

  /**
   * The concrete subclass supplies each view from its mapped array; tvUnread comes from slot 7.
   */
  public UiLayoutItemConversationChatmatchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier groupEnd, ConstraintLayout root, ImageView ivHead,
      ConstraintLayout layoutHead, LinearLayout layoutInformation, TextView tvDate, TextView tvName,
      UiKitEmojiconTextView tvPreview, TextView tvUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tvUnread = tvUnread;
  }

  @NonNull
  public static UiLayoutItemConversationChatmatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. A null root means the view is returned unattached,
    // whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiLayoutItemConversationChatmatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while the data binding mapper returns this type's subclass for the
    // layout resource.
    return ((UiLayoutItemConversationChatmatchBinding)inflateInternal(inflater, R.layout.ui_layout_item_conversation_chatmatch, root, attachToRoot, component));
  }
}
