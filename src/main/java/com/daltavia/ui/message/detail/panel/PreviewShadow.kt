/*
 * Keeps an unsent draft for each conversation. When the conversation becomes available, the stored
 * preview is written into the input view. When the lifecycle is destroyed, the current input text
 * is saved as that conversation's preview and an EventUpdatePreview with its id is posted.
 */
package com.daltavia.ui.message.detail.panel

import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.event.EventUpdatePreview
import app.message.detail.getConversation
import app.live2.LiveLoggerHolder
import app.message.ConversationHelper
import text.isNullOrBlankLiteral

class PreviewShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

  private val TAG: String = PreviewShadow::class.java.simpleName

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    host.mViewModel?.conversationLive?.observeConditional(true, host) {
      val conversationId = it.mConversation?.conversationId
      conversationId?.let { id ->
        val application = AppDelegate.requireApplication()
        ConversationHelper.getConversationPreview(application, id)?.let { preContent ->
          if (preContent.isNullOrBlankLiteral()
              .not()
          ) host.mBinding?.inputView?.setContent(preContent)
        }
      }
    }
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    val editable = host.mBinding?.inputView?.getEditText()?.text
    // The text is saved even when it is empty, so clearing the input overwrites the earlier draft.
    if (editable != null) {
      val conversation = host.getConversation()
      if (conversation != null) {
        ConversationHelper.saveConversationPreview(conversation.conversationId, "$editable")
        EventBusManager.post(EventUpdatePreview(conversation.conversationId))
        LiveLoggerHolder.logger.i(TAG, "onDestroy :: ")
      }
    }
  }
}
