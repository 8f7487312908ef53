/*
 * Holds typed handles to a chat-item layout that combines a date-time part, a "me" head part, a
 * message-status part and a quest card view, and inflates that layout through the data binding
 * library. Callers get an instance from inflate, and the library builds the concrete subclass
 * registered for this layout resource. That subclass's constructor sets every final field once, so
 * the handles never change for the life of the binding.
 */
package me.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.iyidui.R;

import com.daltavia.ui.message.view.QuestCardMsgView;

public abstract class UiLayoutItemQuestCardMeBinding extends ViewDataBinding {
  @NonNull
  public final UiPartLayoutDateTimeBinding includeDateTime;

  @NonNull
  public final UiPartLayoutHeadMeBinding headMeBinding;

  @NonNull
  public final UiPartLayoutMessageStatusBinding includeStatus;

  @NonNull
  public final QuestCardMsgView questCardView;

  /**
   * _localFieldCount is the number of observed slots the base class tracks for change callbacks;
   * the concrete subclass passes 3, one per included part.
   */
  public UiLayoutItemQuestCardMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierTime, UiPartLayoutDateTimeBinding includeDateTime,
      UiPartLayoutHeadMeBinding headMeBinding, UiPartLayoutMessageStatusBinding includeStatus,
      QuestCardMsgView questCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeDateTime = includeDateTime;
    this.headMeBinding = headMeBinding;
    this.includeStatus = includeStatus;
    this.questCardView = questCardView;
  }

  @NonNull
  public static UiLayoutItemQuestCardMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component, which is null unless the app registered
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static UiLayoutItemQuestCardMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the resource and returns the binding mapped to it; when
    // attachToRoot is false, root only supplies layout parameters for the new view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.ui_layout_item_quest_card_me, root, attachToRoot, component);
  }
}
