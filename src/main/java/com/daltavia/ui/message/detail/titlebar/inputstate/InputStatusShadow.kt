/*
 * Drives the peer-status line in the chat title bar and reports the local user's typing state to
 * the other side. On the outgoing side, text changes from LifecycleEventBus keys reach
 * updateTypingStatus and resetTypingStatus. These throttle the "1" and "0" sends through
 * sendAllowed and a 5-second cooldownOver timer, and sendTypingStatus hands each send to
 * LiveRoomHelper with the current and peer member ids. On the incoming side, two EventBus event
 * types, filtered to the current peer, switch the name text between the nickname and two fixed
 * hints, with statusState tracking which is shown and a 20-second handler task restoring the
 * nickname. onCreate registers the bus and the observers, and onDestroy unregisters and clears
 * every pending handler task.
 */
package com.daltavia.ui.message.detail.titlebar.inputstate

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconGifEditText
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.v2.event.EventMsgStatus
import com.daltavia.ui.message.bean.v2.event.EventMsgStatus2
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.lifecycle.LifecycleEventBus
import app.util5.LiveRoomHelper
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.message.detail.getOtherMember
import app.message.detail.getOtherMemberId
class InputStatusShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 0 while the nickname shows, 1 after the typing hint, 2 after the viewing hint; incoming
     * events check it to decide whether they may change the text.
     */
    private var statusState = 0
    /**
     * Cleared after a "1" is sent and set again only by resetTypingStatus, so one "1" goes out per
     * stretch of non-blank input.
     */
    private var sendAllowed = true
    /**
     * False for 5 seconds after each "1"; cooldownTask sets it back on the main-thread handler.
     */
    private var cooldownOver = true
    private val cooldownTask = Runnable { cooldownOver = true }
    private val restoreNicknameTask = Runnable { restoreNickname() }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusManager.register(this@InputStatusShadow)
        observeInputEvents()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // If the input still holds non-blank text when the screen goes away, a final "0" is sent
        // so the peer is not left with a typing state.
        host.mBinding?.inputView?.findViewById<UiKitEmojiconGifEditText>(R.id.input_edit_text)?.let { input ->
            input.text?.let { text ->
                if (!text.toString().isBlank()) {
                    sendTypingStatus("0")
                }
            }
        }
        EventBusManager.unregister(this@InputStatusShadow)
        // Removing all callbacks drops both cooldownTask and restoreNicknameTask, so neither runs
        // after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    private fun updateTypingStatus(text: String) {
        if (!text.isBlank()) {
            // Example: text typed at 0 s sends "1" and arms the cooldown; clearing it at 2 s sends
            // "0" and re-allows sending; typing at 3 s sends nothing because cooldownOver is still
            // false; typing at 6 s sends "1" again.
            if (sendAllowed && cooldownOver) {
                sendTypingStatus("1")
                sendAllowed = false
                cooldownOver = false
                handler.postDelayed(cooldownTask, 5000L)
            }
        } else {
            resetTypingStatus()
        }
    }

    private fun resetTypingStatus() {
        // The only case that sends no "0" is a running cooldown with sendAllowed already true,
        // meaning an earlier reset already followed the last "1".
        if (cooldownOver) {
            sendTypingStatus("0")
        } else if (!cooldownOver && !sendAllowed) {
            sendTypingStatus("0")
        }
        sendAllowed = true
    }

    private fun observeInputEvents() {
        // The observers are bound to the host's lifecycle. Key _1 carries the current text, _2
        // only signals a reset, and _3 sends "0" without touching the throttle flags.
        LifecycleEventBus.obtainLiveData<String>("InputStatusShadow_1")
            .observe(host) { newText ->
                updateTypingStatus(newText)
            }
        LifecycleEventBus.obtainLiveData<String>("InputStatusShadow_2")
            .observe(host) {
                resetTypingStatus()
            }
        LifecycleEventBus.obtainLiveData<String>("InputStatusShadow_3")
            .observe(host) {
                sendTypingStatus("0")
            }
    }

    private fun showTypingHint() {
        getStatusView()?.text = "正在输入…"
    }

    private fun showViewingHint() {
        getStatusView()?.text = "正在查看主页…"
    }

    fun restoreNickname() {
        val nickname = host.getOtherMember()?.nickname.orEmpty()
        getStatusView()?.text = nickname
        statusState = 0
    }

    private fun sendTypingStatus(status: String) {
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // The peer id comes from the conversation's other-side member; a null or empty id skips
        // the send.
        val targetId = host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()?.id
        if (!TextUtils.isEmpty(targetId)) {
            LiveRoomHelper.sendStatus(status, currentMember.id, targetId, null)
        }
    }

    private fun getStatusView(): TextView? = host.mBinding?.titleBarBinding?.nameText

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsgStatus(event: EventMsgStatus) {
        // Events about any member other than this conversation's peer are ignored.
        if (!TextUtils.equals(event.status.target_member_uid, host.getOtherMemberId())) {
            return
        }

        // Fall back to the nickname if no further status arrives within 20 seconds
        if (statusState == 0) {
            handler.removeCallbacks(restoreNicknameTask)
            handler.postDelayed(restoreNicknameTask, 20000L)
        }

        val status = event.status
        when {
            TextUtils.equals(status.event_type, "11") -> {
                showViewingHint()
                statusState = 2
            }
            // A "1" cannot replace the viewing hint, and a "0" only clears the typing hint, while
            // "10" always restores the nickname.
            TextUtils.equals(status.event_type, "1") && statusState != 2 -> {
                showTypingHint()
                statusState = 1
            }
            TextUtils.equals(status.event_type, "0") && statusState == 1 -> {
                restoreNickname()
            }
            TextUtils.equals(status.event_type, "10") -> {
                restoreNickname()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMsgStatus2(event: EventMsgStatus2) {
        if (!TextUtils.equals(event.memberId, host.getOtherMember()?.member_id)) {
            return
        }

        // The fallback is armed only while statusState is 0, so it counts from the first event
        // after the nickname was shown; later events received while a hint is up do not push it
        // back.
        if (statusState == 0) {
            handler.removeCallbacks(restoreNicknameTask)
            handler.postDelayed(restoreNicknameTask, 20000L)
        }

        when {
            TextUtils.equals(event.type, "11") -> {
                showViewingHint()
                statusState = 2
            }
            TextUtils.equals(event.type, "1") && statusState != 2 -> {
                showTypingHint()
                statusState = 1
            }
            TextUtils.equals(event.type, "0") && statusState == 1 -> {
                restoreNickname()
            }
            TextUtils.equals(event.type, "10") -> {
                restoreNickname()
            }
        }
    }

    companion object
}
