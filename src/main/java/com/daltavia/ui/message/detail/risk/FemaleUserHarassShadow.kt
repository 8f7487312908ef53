/*
 * Drives two risk prompts on the message detail host, fed by main-thread event bus events that
 * arrive between onCreate and onDestroy. A report-and-block event records its message id and opens
 * a confirmation dialog, whose positive button calls requestFriendship with the other member's
 * ids. A sensitive-content event opens a dialog whose continue choice resends the current input
 * text. The stored msgId is the only state shared across callbacks: the badgeLive observer
 * consumes it, fetches that message, closes the confirmation dialog and posts an enable-state
 * change before clearing it. Each dialog exposure and button choice is reported to SensorsTracker.
 */
package com.daltavia.ui.message.detail.risk

import app.analytics2.SensorsTracker
import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifEditText
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.message.bean.v2.event.EventShowReportAndBlockDialog
import com.daltavia.ui.message.bean.v2.event.EventShowSensitiveDialog
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.msglist.MsgListShadowEvent
import com.daltavia.ui.message.view.SensitiveDialog
import app.friend.viewmodel.FriendRequestViewModel
import me.daltavia.R
import app.message.ConversationHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.message.send.MessageType
import text.isNullOrBlankLiteral

class FemaleUserHarassShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    private val resultData =FriendRequestViewModel()

    /**
     * Set by onShowReportAndBlock and cleared by the badgeLive observer, so it stays null whenever
     * no confirmation is pending.
     */
    private var msgId: String? = null

    /**
     * Built on first use and then reused. Its positive button never dismisses it; in the shown
     * code it closes only in the negative branch or in the badgeLive observer.
     */
    private val confirmDialog: CustomTextHintDialog by lazy {
        CustomTextHintDialog(host)
            .setTitleText("您确认要将该用户举报并拉黑吗？")
            .setNegativeText("取消")
            .setPositiveText("举报拉黑")
            .setIsCustomDismiss(true)
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    customTextHintDialog.dismiss()
                    trackHarassAction("取消")
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    val mMember = host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()
                    // Null ids become empty strings, so a missing or blank id or member_id returns
                    // early with no request and no tracking, and the dialog stays open.
                    if (isNullOrBlankLiteral(mMember?.id?:"") || isNullOrBlankLiteral(mMember?.member_id?:"") ) {
                        return
                    }
                    resultData.requestFriendship(mMember?.id?:"",mMember?.member_id?:"")
                    trackHarassAction("举报拉黑")
                }
            })
    }

    private val sensitiveDialog: SensitiveDialog by lazy { SensitiveDialog(host) }

    /**
     * Saves flag 1 for the current user id and conversation id before anything is sent, even when
     * there is no input text; either id falls back to an empty string.
     */
    private fun sendInputText() {
        val mUserId =
            ExtCurrentMember.mine(AppDelegate.requireApplication()).id ?: ""
        val mSessionId =
            host.mViewModel?.conversationLive?.value?.mConversation?.conversationId ?: ""
        // 保存标识位
        ConversationHelper.saveSensitiveFlag(mUserId, mSessionId, 1)
        val editText =
            host.mBinding?.inputView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)
        // Sends the whole edit text as a TEXT message with ignoreSensitive = true; if the input
        // view or its text is null, nothing is sent.
        editText?.text?.let { intput ->
            host.messagePresenter?.sendMessage(
                MessageType.TEXT,
                null,
                intput.toString(),
                ignoreSensitive = true
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun postEnableStateChange() {
        MsgListShadowEvent.create("change_enable_state").setMsgId(msgId).post()
    }

    private fun trackHarassAction(action: String) {
        SensorsTracker.trackClickEvent("发送骚扰信息提示弹窗", "center", action)
    }

    private fun trackHintExposure(type: String) {
        SensorsTracker.trackExposure(type, "center")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusManager.register(this)
        host.mViewModel?.badgeLive?.observe(host) {
            // This runs on every badgeLive emission. The fetch happens only when a report is
            // pending, but the dismiss and the enable-state event happen regardless, and the event
            // carries msgId before it is reset to null.
            msgId?.let{ resultData.fetchMessage(it) }
            confirmDialog.dismiss()
            postEnableStateChange()
            msgId = null
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusManager.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowReportAndBlock(event: EventShowReportAndBlockDialog) {
        msgId = event.msgId
        confirmDialog.show()
        trackHintExposure("确认举报拉黑用户弹窗")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowSensitive(eventShowSensitiveDialog: EventShowSensitiveDialog) {
        val content = eventShowSensitiveDialog.content
        // A null content ignores the event entirely, so no exposure is tracked and no dialog
        // appears.
        if (content != null) {
            trackHintExposure("发送骚扰信息提示弹窗")
            sensitiveDialog.show()
            sensitiveDialog.setListener {
                if (it) {
                    trackHarassAction("继续发送")
                    sendInputText()
                } else {
                    trackHarassAction("再想想")
                }
            }
            sensitiveDialog.setContent(content)
        }
    }
}
