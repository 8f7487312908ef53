/*
 * Turns a ReplaceGiftMsgEvent into a two-step gift claim inside the message screen. First the gift
 * is requested for the current conversation. On success the message is unlocked in the list and a
 * ReceiveMedalGiftDialog is shown. Pressing that dialog's button sends a second request that
 * replaces the gift by type, and its reply closes the dialog. The shadow only hears events between
 * onCreate and onDestroy, when it is registered on the bus.
 */
package com.daltavia.ui.message.detail.msglist.adapter.replacegift

import androidx.lifecycle.LifecycleOwner
import app.eventbus.EventBusHelper
import log.MessageLogger
import app.message.detail.MessageTracker
import com.daltavia.ui.abtest.medal.dialog.ReceiveMedalGiftDialog
import com.daltavia.ui.message.bean.GetGiftResult
import com.daltavia.ui.message.bean.ReplaceGift
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.msglist.MsgListShadowEvent
import com.daltavia.ui.message.detail.msglist.dressup.DressUpShadowEvent
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import functional.UnaryCallback
import message.gift2.GiftReplaceService
import org.greenrobot.eventbus.Subscribe

class ReplaceGiftMsgShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    val TAG: String = ReplaceGiftMsgShadow::class.java.simpleName
    val giftRequester = GiftReplaceService()

    /**
     * This is the second step, started from a dialog button. The dialog is handed on so
     * DressUpCallback can dismiss it once the service answers.
     */
    private fun requestGift(gift: ReplaceGift, msgId: String?, receiveBgDialog: ReceiveMedalGiftDialog) {

        giftRequester.replaceGiftByType(
            host,
            gift,
            msgId,
            DressUpCallback(receiveBgDialog, gift, this)
        )
    }

    /**
     * A null gift is logged at the f level and tracked, then the method returns without any
     * service call. Otherwise it is the first step, and its result goes to GetGiftCallback.
     */
    private fun processGift(replaceGift: ReplaceGift?, msgId: String?) {
        MessageLogger.get().i(TAG, "getGift :: msgId = $msgId")
        if (replaceGift == null) {
            MessageLogger.get().f(TAG, "getGift :: msgId = $msgId", true)
            MessageTracker.instance.trackReplaceGift()
            return
        }
        // Any null along the view model and live-data chain gives a null conversation, which is
        // passed on unchanged.
        val mConversation = host.mViewModel?.conversationLive?.value?.mConversation
        giftRequester.replaceGiftWithConversation(host, replaceGift, msgId, mConversation,
            GetGiftCallback(msgId, this, replaceGift))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registration is paired with the unregister in onDestroy, so events stop reaching this
        // shadow once its host is destroyed.
        EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onReceive(event: ReplaceGiftMsgEvent) {
        MessageLogger.get().i(TAG, "onReceive :: ")
        // Only the gift and message id are read from the event.
        processGift(event.mReplaceGift, event.mMsgId)
    }

    companion object {

        /**
         * As a class in the companion object it has no outer instance. The shadow, gift and
         * message id are therefore passed in explicitly and used to build the dialog and its
         * listeners.
         */
        private class GetGiftCallback(
            private val msgId: String?,
            private val shadow: ReplaceGiftMsgShadow,
            private val gift: ReplaceGift
        ) :
            UnaryCallback<GetGiftResult> {

            override fun call(t: GetGiftResult) {
                // The unlock event for this message id is posted before any dialog is built, so
                // the list is updated even when no dialog is shown.
                MsgListShadowEvent.create("change_lock_by_msg_id")
                    .setMsgId(msgId).post()

                MessageLogger.get().i(shadow.TAG, "getGift result :: t = ${gift.show_type}")

                val receiveBgDialog = ReceiveMedalGiftDialog(shadow.host)
                receiveBgDialog.setTitleText("恭喜你获得${gift.title}")
                receiveBgDialog.setAttention("吸引力+${t.attraction_score}")
                receiveBgDialog.setDesctip("有效期${t.days}天，\n开始个性装扮")
                receiveBgDialog.setButtonName("立即装扮")

                // A show_type of 1 shows receive_bg_url and a show_type of 2 shows home_bg_url.
                // For any other value the dialog is configured but never shown, so the second step
                // cannot start.
                if (gift.show_type == 1) {
                    receiveBgDialog.setImageUrl(gift.receive_bg_url)
                    receiveBgDialog.setListener(ReceiveBgDialogListener(shadow, gift, msgId, receiveBgDialog))
                    receiveBgDialog.show()

                } else if (gift.show_type == 2) {
                    receiveBgDialog.setImageUrl(gift.home_bg_url)
                    receiveBgDialog.setListener(HomeBgDialogListener(shadow, gift, msgId, receiveBgDialog))
                    receiveBgDialog.show()
                }
            }

            /**
             * This listener and HomeBgDialogListener do the same thing: both run requestGift with
             * the same gift, message id and dialog.
             */
            class ReceiveBgDialogListener(
                private val shadow: ReplaceGiftMsgShadow,
                private val gift: ReplaceGift,
                private val msgId: String?,
                private val receiveBgDialog: ReceiveMedalGiftDialog
            ) : ReceiveMedalGiftDialog.OnButtonClickListener {

                override fun onButtonClick() {
                    shadow.requestGift(gift, msgId, receiveBgDialog)
                }
            }

            class HomeBgDialogListener(
                private val shadow: ReplaceGiftMsgShadow,
                private val gift: ReplaceGift,
                private val msgId: String?,
                private val receiveBgDialog: ReceiveMedalGiftDialog
            ) : ReceiveMedalGiftDialog.OnButtonClickListener {

                override fun onButtonClick() {
                    shadow.requestGift(gift, msgId, receiveBgDialog)
                }
            }
        }

        private class DressUpCallback(
            private val receiveBgDialog: ReceiveMedalGiftDialog,
            private val gift: ReplaceGift,
            private val shadow: ReplaceGiftMsgShadow
        ) :
            UnaryCallback<String?> {

            /**
             * The result string is not read. The dialog is dismissed on every reply, but
             * refresh_dress is posted only when show_type is 1.
             */
            override fun call(t: String?) {
                receiveBgDialog.dismiss()
                if (gift.show_type == 1) {
                    MessageLogger.get().i(shadow.TAG, "dressUp :: ")
                    DressUpShadowEvent.create("refresh_dress").post()
                }
            }
        }
    }
}
