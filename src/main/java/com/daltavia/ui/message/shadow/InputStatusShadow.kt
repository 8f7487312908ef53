/*
 * Relays the local user's typing state to the other side of the conversation, and shows the other
 * side's typing or profile-viewing state in the title bar. For outgoing status, three
 * LifecycleEventBus channels feed handleTextInput, sendIdleStatus and a direct "0". The notSent
 * and cooldownOver flags limit "1" to one per typing run and to at most one every 5 seconds. For
 * incoming status, two EventBus event types pass a filter on the other side member, swap the title
 * text and arm a 20 second task that restores the saved title. onCreate registers both buses, and
 * onDestroy unregisters EventBus after a final "0" when text remains.
 */
package com.daltavia.ui.message.shadow

import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifEditText
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.v2.event.EventMsgStatus
import com.daltavia.ui.message.bean.v2.event.EventMsgStatus2
import com.daltavia.view.common.TitleBar2
import com.daltavia.ui.message.lifecycle.LifecycleEventBus
import com.daltavia.ui.message.view.MessageInputView
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import app.util5.LiveRoomHelper
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InputStatusShadow(activityHost: ConversationActivity2, viewModel: ConversationViewModel) :
    ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    /**
     * Title text saved on the first incoming status event and written back by restoreTitle. It is
     * only assigned while null, so the first value captured stays for the shadow's life.
     */
    private var originalTitle : String ? = null

    //1,正在输入, 2正在查看主页
    private var typingState = 0

    /**
     * True while no "1" has gone out since the last idle status; handleTextInput sends "1" only
     * when this and cooldownOver are both true.
     */
    private var notSent = true

    /**
     * False for 5 seconds after a "1" is sent, so a user who clears the box and retypes quickly
     * does not send "1" again.
     */
    private var cooldownOver = true

    private val restoreTitleTask = Runnable {
        restoreTitle()
    }

    private val resetCooldownTask = Runnable {
        cooldownOver = true
    }

    /**
     * 初始化输入框内容监听
     */
    private fun registerStatusEvents() {
        // Channel _1 passes text to handleTextInput, channel _2 asks for an idle status, and
        // channel _3 sends "0" without touching the flags.
        LifecycleEventBus
            .obtainLiveData<String>("InputStatusShadow_1")
            .observeVersioned(activityHost) { content ->
            handleTextInput(content)
        }

        LifecycleEventBus
            .obtainLiveData<String>("InputStatusShadow_2")
            .observeVersioned(activityHost) { content ->
            sendIdleStatus()
        }

        LifecycleEventBus
            .obtainLiveData<String>("InputStatusShadow_3")
            .observeVersioned(activityHost) { content ->
            sendStatus("0")
        }
    }

    private fun handleTextInput(content: String) {
        if (!content.isNullOrBlank()) {
            // Example: typing "a" sends "1" and starts the 5 s cooldown. Clearing at 2 s sends "0"
            // and retyping then sends nothing. The next non-blank text after 5 s sends "1" again.
            if (notSent && cooldownOver) {
                sendStatus("1")
                notSent = false
                cooldownOver = false
                activityHost.mainHandler.postDelayed(resetCooldownTask, 5000L)
            }
        } else {
            sendIdleStatus()
        }
    }

    private fun sendIdleStatus() {
        // Skips "0" only when the cooldown is running and nothing is outstanding, which is the
        // state right after an earlier idle status; notSent is reset in every case.
        if (cooldownOver) sendStatus("0")
        else if (!notSent) sendStatus("0")
        notSent = true
    }

    private fun sendStatus(type: String) {
        val me = ExtCurrentMember.mine(activityHost)
        val otherOne =
            activityHost.getDetailManager()?.conversationData?.otherSideMember()
        val receiverId = otherOne?.id
        // With no other side member, or an empty id, no status is sent.
        if (!TextUtils.isEmpty(receiverId)) {
            LiveRoomHelper.sendInputStatus(type, me.id, receiverId, null)
        }
    }

    private fun showTypingTitle() {
        val titleBar = activityHost.findViewById<TitleBar2>(R.id.titleBar)
        val titleText = titleBar.findViewById<TextView>(R.id.leftMainTitleText)
        titleText.setText("正在输入…")
    }

    private fun showViewingProfileTitle(){
        val titleBar = activityHost.findViewById<TitleBar2>(R.id.titleBar)
        val titleText = titleBar.findViewById<TextView>(R.id.leftMainTitleText)
        titleText.setText("正在查看主页…")
    }

    /**
     * Also sets typingState to 0, so the timer task and explicit restore events both allow the
     * next event to rearm the timer.
     */
    private fun restoreTitle(){
        val titleBar = activityHost.findViewById<TitleBar2>(R.id.titleBar)
        val titleText = titleBar.findViewById<TextView>(R.id.leftMainTitleText)
        titleText.text = originalTitle
        typingState = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsgStatus(eventMsgStatus: EventMsgStatus) {
        // 如果输入状态不属于当前聊天对象，直接过滤
        val targetMemberId = eventMsgStatus.status.target_member_uid
        // Compared by the member's id, while receiveMsgStatus2 compares member_id.
        val otherOneId = activityHost.getDetailManager()?.conversationData?.otherSideMember()?.id
        if (!TextUtils.equals(targetMemberId, otherOneId)) {
            return
        }

        // Read from the title view before the first swap, so restoreTitle has the real text to put
        // back.
        if (originalTitle == null){
            originalTitle = activityHost.findViewById<TitleBar2>(R.id.titleBar)
                .findViewById<TextView>(R.id.leftMainTitleText).text.toString()
        }

        // The 20 second restore is armed only from state 0, so later events in a burst do not push
        // it back. The title reverts 20 s after the first event unless a restoring event comes
        // sooner.
        if (typingState == 0){
            activityHost.mainHandler.removeCallbacks(restoreTitleTask)
            activityHost.mainHandler.postDelayed(restoreTitleTask , 20000)
        }
        // Profile viewing wins over typing: "1" is ignored in state 2, "0" restores only from
        // state 1, and "10" restores from any state.
        if (TextUtils.equals(eventMsgStatus.status.event_type, "11")) {
            //正在查看主页
            showViewingProfileTitle()
            typingState = 2
        } else if (TextUtils.equals(eventMsgStatus.status.event_type, "1") && typingState != 2) {
            //正在输入
            showTypingTitle()
            typingState = 1
        } else if (TextUtils.equals(eventMsgStatus.status.event_type, "0") && typingState == 1) {
            restoreTitle()
        } else if (TextUtils.equals(eventMsgStatus.status.event_type, "10")) {
            restoreTitle()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsgStatus2(eventMsgStatus2: EventMsgStatus2) {
        //如果输入状态不属于当前聊天对象，直接过滤
        val otherOneId = activityHost.getDetailManager()?.conversationData?.otherSideMember()?.member_id
        if (!TextUtils.equals(eventMsgStatus2.memberId, otherOneId)) {
            return
        }
        if (originalTitle == null){
            // Taken from the other side member's nickname rather than from the title view.
            originalTitle = activityHost.getDetailManager()?.conversationData?.otherSideMember()?.nickname
        }

        if (typingState == 0){
            activityHost.mainHandler.removeCallbacks(restoreTitleTask)
            activityHost.mainHandler.postDelayed(restoreTitleTask , 20000)
        }

        if (TextUtils.equals(eventMsgStatus2.type, "11")) {
            //正在查看主页
            showViewingProfileTitle()
            typingState = 2
        } else if (TextUtils.equals(eventMsgStatus2.type, "1") && typingState != 2) {
            //正在输入
            showTypingTitle()
            typingState = 1
        } else if (TextUtils.equals(eventMsgStatus2.type, "0") && typingState == 1) {
            restoreTitle()
        } else if (TextUtils.equals(eventMsgStatus2.type, "10")) {
            restoreTitle()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusManager.register(this)
        registerStatusEvents()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // If the input box still holds text, the peer may still see this user typing, so a final
        // "0" is sent before EventBus is unregistered.
        val inputView = activityHost.findViewById<MessageInputView>(R.id.messageInputView)
        if (inputView != null) {
            val content = inputView.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)
            if (content?.text != null) {
                val content2 = content.text.toString()
                if (!content2.isNullOrBlank()) {
                    sendStatus("0")
                }
            }
        }
        EventBusManager.unregister(this)
    }
}
