/*
 * Answers a ReplaceSpeakMsgEvent by asking the user to reply before claiming a reward. The user's
 * text is sent as a REPLY_GIFT text message. Only after a successful send, and while the host is
 * still valid, does the shadow unlock the message, show a medal dialog and report the reply to the
 * server. Both dialogs are created on first use and reused afterwards.
 */
package com.daltavia.ui.message.detail.msglist.adapter.replacespeak

import androidx.lifecycle.LifecycleOwner
import api.ApiManager
import api.callback2.ApiResultCallback
import app.eventbus.EventBusHelper
import log.MessageLogger
import app.message.send.MessageType
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.abtest.medal.dialog.ReceiveMedalGiftDialog
import com.daltavia.ui.abtest.sayhello.dialog.SayHelloDialog
import com.daltavia.ui.message.bean.ReplaceSpeak
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.msglist.MsgListShadowEvent
import org.greenrobot.eventbus.Subscribe

class ReplaceSpeakMsgShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    val TAG: String = ReplaceSpeakMsgShadow::class.java.simpleName

    /**
     * Both dialogs are created on first use and kept for the shadow's lifetime, so repeated events
     * reuse the same instances.
     */
    private var sayHelloDialog: SayHelloDialog? = null
    private var medalGiftDialog: ReceiveMedalGiftDialog? = null

    private fun onSpeakEvent(event: ReplaceSpeakMsgEvent) {

        showSayHelloDialog(event.mReplaceSpeak, event.mMsgId)
    }

    private fun showSayHelloDialog(speak: ReplaceSpeak?, msgId: String?) {
        if (sayHelloDialog == null) {
            sayHelloDialog = SayHelloDialog(host)
        }
        // The listener is replaced on every show, so its closure sees the speak and msgId of the
        // latest event and not an earlier one.
        sayHelloDialog?.setListener(object : SayHelloDialog.SayHelloDialogListener {
            override fun onSend(content: String) {
                sayHelloDialog?.dismiss()

                // The send result arrives asynchronously. On failure nothing follows, so the
                // message stays locked.
                host.messagePresenter?.send(MessageType.TEXT, null, content, 0, -1L, ChatMessage.ReplyType.REPLY_GIFT.type) { isSuccess, _ ->
                    if (isSuccess && ActivityUtils.isValidContext(host)) {
                        MsgListShadowEvent.create("change_lock_by_msg_id").setMsgId(msgId).post()
                        showMedalGiftDialog(speak)
                        // The conversation id is null if the view model or its live data is empty,
                        // and it is passed to the report as is.
                        val conversationId = host.mViewModel?.conversationLive?.value?.mConversation?.conversationId
                        val call = ApiManager.getInstance().reportReplyGift(conversationId, msgId, 0)
                        call.enqueue(ReplyApiCallback(host))
                    }
                }
            }

            override fun onBackPressed() {

            }

            override fun onCancel() {

            }
        })
        sayHelloDialog?.setTitleText("回复消息立即领取")
        sayHelloDialog?.setShowCloseIcon(true)
        sayHelloDialog?.sensorsPopUpType = "回复消息才能领取"
        sayHelloDialog?.show()
    }

    private fun showMedalGiftDialog(speak: ReplaceSpeak?) {
        if (medalGiftDialog == null) {
            medalGiftDialog = ReceiveMedalGiftDialog(host)
        }
        // The listener is reset on each show, and its click only dismisses the dialog.
        medalGiftDialog?.setListener(object : ReceiveMedalGiftDialog.OnButtonClickListener {
            override fun onButtonClick() {
                medalGiftDialog?.dismiss()
            }
        })
        // A null speak or title falls back to the fixed default name.
        medalGiftDialog?.setTitleText("恭喜你获得${speak?.title ?: "大熊抱抱"}")
        medalGiftDialog?.setDesctip("积极回复，增加被男神看到的机会")
        medalGiftDialog?.setImageUrl(speak?.img)
        medalGiftDialog?.show()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }

    /**
     * onIResult returns false for every response without reading it.
     */
    class ReplyApiCallback(ui: BaseMessageUI) : ApiResultCallback<ApiResult, Any>(ui) {

        override fun onIResult(body: ApiResult?, result: ApiResult?, code: Int): Boolean {

            return false
        }
    }

    @Subscribe
    fun onReceive(event: ReplaceSpeakMsgEvent) {
        MessageLogger.get().i(TAG, "onReceive :: event = ${event.mMsgId}")
        onSpeakEvent(event)
    }
}
