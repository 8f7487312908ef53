/*
 * Turns chat input and bus events into outgoing messages for the host conversation screen.
 * onCreate watches the conversation LiveData to build the MessageSender stored on the host, hands
 * this object to the input view as its listener, and registers it on the event bus, which
 * onDestroy undoes. Typed text flows onSendMessage → sendInputText → presenter, while posted
 * SendMsgShadowEvents reach onReceive and are routed by action to handleSendMessage or
 * handleChatAssistant. The edit text's paste flag and edit start time feed each text send and are
 * cleared by notifyResetInputView.
 */
package com.daltavia.ui.message.detail.send

import android.view.View
import android.widget.Button
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import task.scheduler.MessageCipherHelper
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.UploadAvatarDialog
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.msglist.MsgListShadowEvent
import com.daltavia.ui.message.lifecycle.LifecycleEventBus
import app.message.db.AppDatabaseHolder
import emoji2.EmojiCache
import app.message.SharedClientHolder
import app.logging.Logger2.defaultLogger as logger
import app.message.detail.MessageInputListener
import app.message.detail.MessageView
import app.message.detail.isSystemOrNetPolice
import app.message.send.MessageType
import org.greenrobot.eventbus.Subscribe
import chat.send.MessageSender
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.eventbus.EventBusHelper
import message.conversation.MessageEvent

class SendMsgShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host),
  MessageView,
  MessageInputListener {

    /**
     * Created on first need in showUploadAvatarDialog and reused for every later show.
     */
    var uploadDialog: UploadAvatarDialog? = null
    val tag: String = SendMsgShadow::class.java.simpleName

    /**
     * Delivered only while registered, between onCreate and onDestroy; a null mAction or one
     * matching neither constant is ignored.
     */
    @Subscribe
    fun onReceive(event: SendMsgShadowEvent) {
      logger.i(tag, "onReceive :: ")
      when (event.mAction) {
        SendMsgShadowEvent.SEND_MESSAGE -> handleSendMessage(event)
        SendMsgShadowEvent.CHAT_ASSISTANT -> handleChatAssistant(event)
      }
    }

    override fun onCreate(owner: LifecycleOwner) {
      super.onCreate(owner)
      // Runs on each delivered conversation value, so a new conversation replaces the presenter
      // with a fresh MessageSender; a null mConversation leaves the previous one in place.
      host.mViewModel?.conversationLive?.observeConditional(true, host) {
          conversationBean ->
        logger.i(tag, "observerSticky :: ,conversationId = ${conversationBean.mConversation?.conversationId}")
        if (host.isSystemOrNetPolice()) {
          host.mBinding?.inputView?.visibility = View.GONE
        }
        conversationBean.mConversation?.let { conversation ->
          host.mMessagePresenter = MessageSender(host, this, conversation)
        }
      }
      host.mBinding?.inputView?.addOnClickLisnter(host, this)
      // Must pair with the unregister in onDestroy, or the bus keeps a reference to this object
      // and keeps delivering events after the screen is gone.
      EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
      super.onDestroy(owner)
      EventBusHelper.unregister(this)
    }

    fun sendInputText(
      text: String?,
      callback: ((Boolean, V2HttpMsgBean?) -> Unit)?
    ) {
        // Posted before the blank check, so even an empty send notifies this channel.
        LifecycleEventBus.obtainLiveData<String>("InputStatusShadow_2").postValue("")
        // Null, empty or whitespace-only text sends nothing; e.g. "  " trims to "" and returns
        // here without calling the callback.
        if (text?.trim().isNullOrEmpty()) return
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val otherID = conversation?.otherSideMember()?.id
        // Replying to a member whose id isUnReal is blocked while the user's own avatar_status is
        // anything but 0; the avatar dialog is shown instead and the callback never fires.
        if (V2Member.isUnReal(otherID) && currentMember.avatar_status != 0) {
            showUploadAvatarDialog()
            return
        }
        // 1 when the edit text flags its content as pasted, otherwise 0.
        val fromWhere = if ((host.mBinding?.inputView?.getEditText() as UiKitEmojiconEditText).isPaste) 1 else 0

        // Milliseconds since the edit text's recorded start; e.g. a start at 1000 and now at 4500
        // gives 3500.
        val editTime =
          System.currentTimeMillis() - (host.mBinding?.inputView?.getEditText() as UiKitEmojiconEditText).startEditTime

        // Text that matches a cached emoji goes out as that emoji's GIF, with 0 and -1L in place
        // of the paste flag and edit time; any other text goes out as TEXT.
        val emoji = EmojiCache.findEmojiByText(text)

        // With no presenter yet, nothing is sent and the callback is never called.
        host.messagePresenter?.apply {
            if (emoji != null) {
                sendMessage(MessageType.GIF,
                  null,
                  emoji.gif,
                  0,
                  -1L,
                  null,
                  true,
                  callback = callback)
            } else {
                sendMessage(MessageType.TEXT,
                  null,
                  text,
                  fromWhere,
                  editTime,
                  null,
                  true,
                  callback = callback)
            }
        }
    }

    fun handleChatAssistant(event: SendMsgShadowEvent) {
        val text = event.mText
        // Sends the assistant text as a DEFAULT reply; after a successful send that returns a
        // msg_id, the message list is asked to remove the item with that id.
        host.messagePresenter?.send(
          MessageType.TEXT,
          null,
          text,
          0,
          -1L,
          ChatMessage.ReplyType.DEFAULT.type,
          false,
          0
        ) { success, message ->
            if (success) {
                message?.msg_id?.let {
                    MsgListShadowEvent.create("remove_item_by_msg_id")
                      .setMsgId(it)
                      .post()
                }
            }
        }
    }

    fun handleSendMessage(event: SendMsgShadowEvent) {
        // The message and chosen index are captured from the event now and used only once the send
        // reports success.
        val message = event.mMessage
        val index = event.mIndex
        host.messagePresenter?.sendMessage(MessageType.TEXT,
                                null,
                                event.mText,
                                callback = { success, _ ->
                                    if (success) {
                                        // store the selected hobby question in the saved message
                                        AppDatabaseHolder.runInTransaction {
                                            // With no stored message for msgId the transaction
                                            // returns null and nothing is written.
                                            val httpMsg = friendDao
                                              .queryLatestHttpMsg(message?.msgId) ?: return@runInTransaction null
                                            val hobbyQuestionBean = message?.hobbyQuestion
                                            hobbyQuestionBean?.selectedQuestion = index
                                            val content = SharedClientHolder.getInstance().toJson(hobbyQuestionBean)
                                            // Stored content is encrypted, so the JSON passes
                                            // through MessageCipherHelper before the row is
                                            // written back.
                                            httpMsg.content = MessageCipherHelper.encrypt(content)
                                            friendDao.insertHttpMsg(httpMsg)
                                        }
                                    }
                                })
    }

    fun showUploadAvatarDialog() {
        if (uploadDialog == null) {
            uploadDialog = UploadAvatarDialog(host)
        }
        // The description text and listener are set on every call, replacing any from an earlier
        // show.
        uploadDialog?.setDescText("上传头像才可以回复消息")?.setOnClickViewListener(object : UploadAvatarDialog.OnClickViewListener {
            override fun onOptionClick(button: Button?, option: Int): Boolean {
                SensorsTracker.trackClickEvent(
                    "优质男引导女用户上传头像弹窗",
                    "center",
                    "确定"
                )
                val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
                // 1: avatar is still under review
                if (currentMember.avatar_status == 1) {
                    ToastUtil.showText("头像审核中")
                    return false
                }
                return true
            }
        })?.show()
        // Tracked on each call, including when the dialog instance is reused.
        SensorsTracker.trackPopupElement(
            "优质男引导女用户上传头像弹窗",
            "center"
        )
    }

    /**
     * Also notifies the InputStatusShadow_3 channel with an empty value.
     */
    override fun clearInputEditText() {
        host.mBinding?.inputView?.getEditText()?.text?.clear()
        LifecycleEventBus.obtainLiveData<String>("InputStatusShadow_3").postValue("")
    }

    /**
     * Clears the paste flag and edit start time that sendInputText reads for the next TEXT send.
     */
    override fun notifyResetInputView() {
        (host.mBinding?.inputView?.getEditText() as UiKitEmojiconEditText).isPaste = false
        (host.mBinding?.inputView?.getEditText() as UiKitEmojiconEditText).startEditTime = 0L
    }

    /**
     * The callback ignores the success flag, so after any send attempt that reaches the presenter
     * it shows the first-pay conversation dialog and posts set_gone_view.
     */
    override fun onSendMessage(text: String) {
        super.onSendMessage(text)
        sendInputText(text) { _, _ ->
            val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
            FirstPayVBean.showSendConversationDialog(host, currentMember)
            MessageEvent.create("set_gone_view").post()
        }
    }
}
