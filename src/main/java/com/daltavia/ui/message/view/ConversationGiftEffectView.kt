/*
 * Queues gift messages from a chat and plays their effects one at a time on the gift effect view.
 * checkGiftMsgs is the entry point: it turns unseen ConsumeRecord messages into SendGiftItem
 * entries and marks each message id in MmkvPrefs so it is queued only once. It then schedules
 * sendGiftsRunnable, which takes the head of the queue every 2 seconds on the main looper. Within
 * 1.5 seconds of the view being created, only the first content message is checked and all stored
 * history for the conversation is marked as played.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.iyidui.R

import app.message.db.AppDatabaseHolder
import app.util5.MmkvPrefs
import app.util5.logWarning
import chat.conversation.Conversation
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.ConversationGiftSendAndEffectView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bussiness.ChatMessage

import me.daltavia.R.id as Ids

class ConversationGiftEffectView : RelativeLayout {
    private val TAG = ConversationGiftEffectView::class.java.simpleName
    private var currentMember: CurrentMember? = null
    /**
     * Set when the view is created, so time on the chat page is measured from construction.
     */
    private var userIntoConversationTime = System.currentTimeMillis()
    /**
     * In milliseconds; compared against the time elapsed since userIntoConversationTime.
     */
    private var INIT_TIME = 1500.0
    var view: View? = null

    //存放礼物的集合
    private var sendGifts = arrayListOf<SendGiftItem>()

    //处理礼物的handler
    private var handler = ThrottleHandler(Looper.getMainLooper())

    //礼物队列，每隔2s播放一条自定义礼物动画
    private var sendGiftsRunnable: Runnable = object : Runnable {
        override fun run() {
            // An empty queue ends the cycle without posting again; the next checkGiftMsgs call
            // starts it once more.
            if (sendGifts.size < 1) return
            val item = sendGifts[0]
            // The elvis binds tighter than >=, so a missing price counts as -1. A gift plays if it
            // costs 10 or more, or if needShowLowPriceEffect allows it with threshold 10. For
            // example, price 5 plays only when that check returns true.
            if (item.gift?.price ?: -1 >= 10 || item.gift?.needShowLowPriceEffect(context, 10) == true) {
                item.gift!!.setMember(item.member)
                item.gift!!.target = item.targetMember
                view!!.findViewById<ConversationGiftSendAndEffectView>(Ids.giftSendAndEffectView).superGiftView.startEffect(item.gift!!)
            }

            // The head is removed whether it played or not. The queue is then trimmed from the
            // oldest end so no more than 100 items remain.
            sendGifts.removeAt(0)
            while (sendGifts.size > 100) {
                sendGifts.removeAt(0)
            }
            // Removing any pending copy before posting again keeps a single run scheduled.
            handler.removeCallbacks(this)
            handler.postDelayed(this, 2000)
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = inflate(context, R.layout.daltavia_view_conversation_gift_effect, this)
        currentMember = ExtCurrentMember.mine(context)
    }

    fun checkGiftMsgs(msgDataAdapters: List<ChatMessage>, conversation: Conversation?) {
        if (conversation == null || msgDataAdapters.isEmpty()) return
        val intoConversationPageDuration = System.currentTimeMillis() - userIntoConversationTime    //用户进入当前聊天页的时长
        logWarning(TAG, "intoConversationPageDuration = ${(intoConversationPageDuration / 1000)}秒")
        logWarning(TAG, "userIntoConversationTime = $userIntoConversationTime")
        // Example: at 800 ms only the message from getLastMsg is checked, with isCallGift true; at
        // 3000 ms every message is checked, with isCallGift false.
        if (intoConversationPageDuration < INIT_TIME) {
            checkGiftMsg(getLastMsg(msgDataAdapters), conversation, true)
            setAllHistoryGiftMsgPlayed(conversation.conversationId)
        } else {
            for (message in msgDataAdapters) {
                checkGiftMsg(message, conversation, false)
            }
        }
        // The queue starts 1 second later through the handler, not immediately.
        handler.postDebounced(sendGiftsRunnable, 1000)
        view!!.findViewById<ConversationGiftSendAndEffectView>(Ids.giftSendAndEffectView).visibility = VISIBLE
    }

    /**
     * 返回第一条非提示、非控制类的消息对象
     */
    private fun getLastMsg(source: List<ChatMessage>): ChatMessage? {
        if (source.isEmpty()) return null
        for (chatMessage in source) {
            // Skips Hint, Hint2, HintCard and ControlCommand. It returns the first remaining
            // message in list order, so which message counts as "last" depends on the caller's
            // ordering.
            if (chatMessage.msgType != "Hint" && chatMessage.msgType != "Hint2" && chatMessage.msgType != "HintCard" && chatMessage.msgType != "ControlCommand") {
                return chatMessage
            }
        }
        return null
    }

    private fun checkGiftMsg(chatMessage: ChatMessage?, conversation: Conversation?, isCallGift: Boolean) {
        if (conversation == null || chatMessage == null) return
        // The key "msg_<msgId>_gift_showed" is shared with setAllHistoryGiftMsgPlayed. It is
        // written synchronously before the item is queued, so a later call with the same message
        // skips it.
        if (!MmkvPrefs.getBooleanWithDefault(context, "msg_" + chatMessage.msgId + "_gift_showed", false)
            && "ConsumeRecord" == chatMessage.msgType && chatMessage.consumeRecord != null) {


            if (chatMessage.consumeRecord?.gift != null && chatMessage.selfMember != null) {
                MmkvPrefs.putBooleanSync(getContext(), "msg_" + chatMessage.msgId + "_gift_showed", true)
                val item = SendGiftItem()
                item.member = chatMessage.selfMember
                // If isTargetMember returns non-null for the sender's id (an empty string when the
                // id is missing), the recipient is selfMember(); otherwise it is
                // otherSideMember().
                item.targetMember = if (conversation.isTargetMember(chatMessage.selfMember?.member_id
                                ?: "") != null) {
                    conversation.selfMember()
                } else {
                    conversation.otherSideMember()
                }
                // A missing count is passed to liveGift as 0.
                item.gift = chatMessage.consumeRecord?.gift?.liveGift(chatMessage.consumeRecord?.count
                        ?: 0)
                item.gift?.isCallGift = isCallGift
                sendGifts.add(item)
            }
        }
    }

    /**
     * 检查本地数据库中的历史礼物消息，将其全部设置为已播放
     */
    private fun setAllHistoryGiftMsgPlayed(conversationId: String?) {
        // Inside a database transaction, every stored ConsumeRecord message of the conversation
        // gets the same shown flag, so later checkGiftMsg calls skip them.
        AppDatabaseHolder.runInTransaction {
            val msgs = friendDao.queryHttpMsgsByOwner(conversationId)
            if (!msgs.isNullOrEmpty()) {
                for (msg in msgs) {
                    if (!MmkvPrefs.getBooleanWithDefault(context, "msg_" + msg.msg_id + "_gift_showed", false)
                            && "ConsumeRecord" == msg.meta_type) {
                        MmkvPrefs.putBooleanSync(context, "msg_" + msg.msg_id + "_gift_showed", true)
                    }
                }
            }
        }
    }

    private fun showNormalGiftEffect(item: SendGiftItem, placeholder: GiftEffectPlaceholder) {
        val normalEffectLayout = view!!.findViewById<LinearLayout>(Ids.normalEffectLayout)
        throw NullPointerException()
    }

    /**
     * One queued effect: the sender, the recipient, and the gift built for playback.
     */
    inner class SendGiftItem {
        var targetMember: V2Member? = null
        var member: Member? = null
        var gift: Gift? = null
    }

    inner class GiftEffectPlaceholder {
    }
}
