/*
 * Handles the harassment flow in a conversation. Event bus messages open either a confirm dialog
 * to report and block the other user or a sensitive content warning shown before sending.
 * Confirming the report starts a call through the friend repository, and continuing past the
 * warning saves a sensitive flag and sends the text from the input box. When the view model's
 * count updates, the reported message is deleted, its row is disabled and the stored msgId is
 * cleared. Each dialog show and button click is tracked.
 */
package com.daltavia.ui.message.shadow

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import app.message.ConversationHelper
import app.message.send.MessageType
import app.analytics2.SensorsTracker
import app.live2.LiveLoggerHolder
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifEditText
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.v2.event.EventShowReportAndBlockDialog
import com.daltavia.ui.message.bean.v2.event.EventShowSensitiveDialog
import com.daltavia.ui.message.view.MessageInputView
import com.daltavia.ui.message.view.SensitiveDialog
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import text.isNullOrBlankLiteral

class FemaleUserHarassShadow(
        activityHost: ConversationActivity2,
        viewModel: ConversationViewModel
) : ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    private val TAG = FemaleUserHarassShadow::class.java.simpleName
    /**
     * Holds the id of the message being reported, from the show event until onRiskHandled clears
     * it.
     */
    var msgId: String? = null

    /**
     * Built on first use, then reused for every report event. The positive click does not dismiss
     * the dialog; that happens in onRiskHandled.
     */
    private val reportDialog by lazy {
        CustomTextHintDialog(activityHost)
            .setTitleText("您确认要将该用户举报并拉黑吗？")
            .setNegativeText("取消")
            .setPositiveText("举报拉黑")
            .setIsCustomDismiss(true)
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    customTextHintDialog.dismiss()
                    trackHintClick("取消")
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    val conversation = viewModel.conversationLive.value
                    val id = conversation?.otherSideMember()?.id ?: ""
                    val memberId = conversation?.otherSideMember()?.member_id ?: ""
                    // If isNullOrBlankLiteral matches either id, the click returns before the call
                    // and the tracking, and the dialog stays open.
                    if (isNullOrBlankLiteral(id) || isNullOrBlankLiteral(memberId)) return
                    viewModel.friendRepository?.startCall(id, memberId)
                    trackHintClick("举报拉黑")
                }
            })
    }

    private val sensitiveDialog by lazy {
        SensitiveDialog(activityHost)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowReportAndBlock(event: EventShowReportAndBlockDialog) {
        msgId = event.msgId
        reportDialog.show()
        trackDialogShow("确认举报拉黑用户弹窗")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowSensitive(eventShowSensitiveDialog: EventShowSensitiveDialog) {
        // A null content skips both the dialog and its tracking.
        eventShowSensitiveDialog.content?.let { content ->
            trackDialogShow("发送骚扰信息提示弹窗")
            sensitiveDialog.show()
            // The listener is set after show. Choosing to continue sends the message through
            // sendHarassReport, and the other choice only tracks the click.
            sensitiveDialog.setListener { isContinue ->
                if (isContinue) {
                    trackHintClick("继续发送")
                    sendHarassReport()
                } else {
                    trackHintClick("再想想")
                }
            }
            sensitiveDialog.setContent(content)
        }
    }

    private fun onRiskHandled(integer: Int?) {
        // The message is deleted only if a report event has set msgId.
        msgId?.let { viewModel.friendRepository?.deleteMessage(it) }
        reportDialog.dismiss()
        refreshTalnoDorUi()
        // Cleared last, because refreshTalnoDorUi matches rows against the current msgId.
        msgId = null
    }

    private fun sendHarassReport() {
        val conversationId = activityHost.detailManager?.conversationData?.conversationId
        // Null ids are passed as empty strings, so the flag is still saved with the value 1.
        val account = ExtCurrentMember.mine(activityHost).id ?: ""
        ConversationHelper.saveSensitiveFlag(account, conversationId ?: "", 1)
        val input = activityHost.findViewById<MessageInputView>(R.id.messageInputView)
        // If the input view or its edit text cannot be found, the method returns after saving the
        // flag and sends nothing.
        val content = (input?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text))?.text?.toString() ?: return
        // distinguish sensitive msg.
        activityHost.detailManager?.sendMessage(
                MessageType.TEXT,
                null,
                messageText = content
        )

    }

    private fun trackHintClick(
            /** 再想想/继续发送 (IM)和 举报拉黑/取消(女嘉宾) */
            element: String
    ) {
        SensorsTracker.trackClickEvent("发送骚扰信息提示弹窗", "center", element)
    }

    private fun trackDialogShow(
            /** IM (发送骚扰信息提示弹窗) 女嘉宾侧 (确认举报拉黑用户弹窗) */
            title: String
    ) {
        SensorsTracker.trackPopupExpose(title, "center")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshTalnoDorUi() {
        // Only the first row whose message id equals msgId is disabled and redrawn. The return
        // stops the scan there, so only that index is notified.
        activityHost.mAdapter.messages.forEachIndexed { index, any ->
            if (any.mMessage?.msgId == msgId) {
                any.mTalnoDor?.enable = false
                activityHost.mAdapter.notifyItemChanged(index)
                LiveLoggerHolder.logger.i(TAG, "notifyUI :: index = $index")
                return
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusManager.register(this)
        // Observed with the activity as owner, so updates stop when the activity lifecycle ends.
        // Bus registration above pairs with the unregister in onDestroy.
        viewModel.countLive.observe(activityHost) { integer ->
            onRiskHandled(integer)
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusManager.unregister(this)
    }


}
