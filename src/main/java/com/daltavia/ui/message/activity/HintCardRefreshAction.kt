/*
 * Rewrites the conversation's stored HintCard message, then pushes its new UI form to the screen.
 * It reads the first HintCard row for the conversation, converts its card with the activity,
 * stores it encrypted again, and can drop a cached member entry. Next it reloads the conversation
 * into the adapter. It then reads the same row back and posts a HintCardUpdateAction with the
 * rebuilt UI bean. Each step is skipped when its query returns null or no rows.
 */
package com.daltavia.ui.message.activity

import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.db.RealAppDatabase
import chat.conversation.Conversation
import task.scheduler.MessageCipherHelper
import app.message.MessageUiMapper
import app.logging.Logger
import app.util5.ThreadUtils
internal class HintCardRefreshAction(
    private val conversation: Conversation?,
    private val activity: ConversationActivity2,
    private val card: HintCard,
) : (RealAppDatabase) -> Unit {
    override fun invoke(db: RealAppDatabase) {
        refreshHintCardMessage(db)
    }

    private fun refreshHintCardMessage(db: RealAppDatabase) {
        // Only the first HintCard row is used. If there is none, the rewrite is skipped, but the
        // later steps still run.
        db.friendDao.queryHttpMsgsByPair(conversation?.conversationId, "HintCard")?.firstOrNull()
            ?.let { bean ->
                // The stored message is decrypted for editing and encrypted again before it is saved
                MessageCipherHelper.decryptMessage(bean)
                val hintCard = bean.newMsg().hintCard
                if (hintCard != null) {
                    val currentMember = activity.getCurrentMember()
                    val converted = activity
                        .convertHintCard(hintCard, card, currentMember?.id == bean.newMsg().selfMemberId)
                    // If the conversion returns null, the stored content becomes null.
                    bean.content = converted?.toJson()
                    MessageCipherHelper.encryptMessage(bean)
                    db.friendDao.insertHttpMsg(bean)
                }
            }
        // Only runs when is_avatar_open is exactly true. A null or false value skips the delete.
        if (activity.is_avatar_open == true) {
            Logger.d(
                activity.TAG,
                "notifyHintCard  memberId = ${conversation?.otherSideMember()?.id} avatar_url = ${card.target?.avatar_url}"
            )
            db.msgDao.deleteMember(conversation?.otherSideMember()?.id, card.target?.avatar_url)
        }

        // Resets the adapter's conversation from a fresh lookup, so the adapter sees the state
        // after the writes above.
        MessageManager.queryConversationById(conversation?.conversationId)?.let { conv ->
            activity.getAdapter()?.conversation = V2ConversationBeanAdapter(conv)
        }
        // The row was encrypted again when it was saved, so it is read back and decrypted a second
        // time before the UI bean is built.
        db.friendDao.queryHttpMsgsByPair(conversation?.conversationId, "HintCard")?.firstOrNull()
            ?.let { bean ->
                MessageCipherHelper.decryptMessage(bean)
                bean.newMsg()?.let { chatMessage ->
                    val messageBean = MessageUiMapper.buildMessageUi(
                        chatMessage,
                        activity.getDetailManager()?.conversationData
                    )
                    ThreadUtils.postOrRun(
                        runnable = HintCardUpdateAction(
                            activity,
                            messageBean
                        )
                    )
                }
            }
    }
}
