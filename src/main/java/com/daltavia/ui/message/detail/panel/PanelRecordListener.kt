/*
 * Connects the voice record button to message sending. A finished recording becomes a File that is
 * sent as an audio message through the host's presenter. Before recording starts, the same
 * add-friend tips check that PanelShadow runs for images and the camera decides whether recording
 * may begin.
 */
package com.daltavia.ui.message.detail.panel

import android.net.Uri
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.view.AudioRecordButton
import app.message.detail.getConversation
import app.message.MessageUtil
import app.message.send.MessageType
import java.io.File

class PanelRecordListener constructor(
  private val host: BaseMessageUI,
  private val shadow: PanelShadow
) : AudioRecordButton.RecordListener {
  override fun onStateChanged(type: AudioRecordButton.TouchAction) {

  }

  override fun onRecordFinished(uri: Uri, seconds: Int) {
    val file =
      if (uri.toString().startsWith("file://")) File(uri.toString().replace("file://", ""))
      else File(uri.path.orEmpty())

    host.messagePresenter?.sendMessage(MessageType.AUDIO, file, null, 0, -1L, null, false, seconds)
  }
  override fun canStartRecord(): Boolean {
    val conversation = host.getConversation()
    val relationshipStatus = host.mViewModel?.relationshipLive?.value
    // True when the conversation is not in the new-user hide view; it is passed on as allowShow.
    val isConversationInHide = MessageUtil.isInNewUserHideView(conversation).not()
    // With no context this stays null, which counts as not shown, so recording is then allowed.
    val isShowAddFriend = shadow.context?.let { ctx ->
      MessageUtil.showAddFriendTips(context = ctx, relationshipStatus = relationshipStatus,
        allowShow = isConversationInHide, showSuperLikeTip = true)
    }

    // recording is blocked while the add-friend tips are shown
    return isShowAddFriend != true
  }
}
