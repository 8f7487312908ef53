/*
 * Binds a two-choice question card in a chat list and lets the user answer it once. bind fills
 * both question texts from data.mFenroRen and shows the stored selectedQuestion. Click handlers
 * are attached only when neither 1 nor 2 is stored. A tap removes both handlers, then
 * selectQuestion marks the chosen view, writes the index into the message's hobbyQuestion and
 * stores that as JSON content, and postEvent posts a SEND_MESSAGE shadow event with the message,
 * the chosen text and the index. When the row has a conversation, a click tracking event follows.
 */
package com.daltavia.ui.message.adapter.message.fenroren

import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.send.SendMsgShadowEvent
import com.daltavia.ui.message.view.TagsQuestionTextView
import app.message.SharedClientHolder
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemFenroRenBinding

class FenroRenViewHolder(val mBinding: UiLayoutItemFenroRenBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = FenroRenViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {

        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // Returns early when the bean carries no question data, so no text, state or listener
        // below is set.
        val mFenroRen = data.mFenroRen ?: return
        val mMessage = data.mMessage
        val mConversation = data.mConversation

        // Listeners are cleared first because holders are recycled, so an answered card must not
        // keep a handler attached for an earlier unanswered row.
        mBinding.tvQuestion1.setOnClickListener(null)
        mBinding.tvQuestion2.setOnClickListener(null)

        val question1 = mFenroRen.question_a
        val question2 = mFenroRen.question_b
        mBinding.tvQuestion1.text = question1
        mBinding.tvQuestion2.text = question2

        // A stored 1 or 2 means the card is answered and is shown read-only; any other value, for
        // example 0, leaves both options unselected and clickable.
        when (mFenroRen.selectedQuestion) {
            1 -> {
                mBinding.tvQuestion1.setSelected()
                mBinding.tvQuestion2.setUnSelected()
            }
            2 -> {
                mBinding.tvQuestion1.setUnSelected()
                mBinding.tvQuestion2.setSelected()
            }
            else -> {
                mBinding.tvQuestion1.setUnSelected()
                mBinding.tvQuestion2.setUnSelected()
                mBinding.tvQuestion1.setOnClickListener {
                    // Both handlers are removed at once, so a second tap on either option cannot
                    // post another answer.
                    mBinding.tvQuestion1.setOnClickListener(null)
                    mBinding.tvQuestion2.setOnClickListener(null)
                    selectQuestion(1, mBinding.tvQuestion1, mMessage)

                    // Tracking runs only with a conversation; its id fills the attachment id, and
                    // a missing message id is sent as an empty string.
                    mConversation?.also {
                        trackMutualClick("交友问答卡片按钮1",
                                it.conversationId, mMessage?.msgId ?: "")
                    }
                }
                mBinding.tvQuestion2.setOnClickListener {
                    mBinding.tvQuestion1.setOnClickListener(null)
                    mBinding.tvQuestion2.setOnClickListener(null)
                    selectQuestion(2, mBinding.tvQuestion2, mMessage)

                    mConversation?.also {
                        trackMutualClick("交友问答卡片按钮2",
                                it.conversationId, mMessage?.msgId ?: "")
                    }
                }
            }
        }
    }

    private fun selectQuestion(index: Int, view: TagsQuestionTextView, chatMessage: ChatMessage?) {
        view.setSelected()
        // The index is written to the message's hobbyQuestion, not to data.mFenroRen, and the
        // message content is replaced by that object's JSON. With no message or no hobbyQuestion
        // this step is skipped, but the event below is still posted.
        chatMessage?.hobbyQuestion?.also {
            it.selectedQuestion = index
            val content = SharedClientHolder.instance.toJson(it)
            chatMessage.setContent(content)
        }

        postEvent(chatMessage, view, index)
    }

    private fun postEvent(chatMessage: ChatMessage?, view: TagsQuestionTextView, index: Int) {
        SendMsgShadowEvent.create("SEND_MESSAGE")
                .setMessage(chatMessage)
                .setText(view.text.toString())
                .setIndex(index)
                .post()
    }

    /**
     * Sends a mutual_click_template event with fixed click type, object type and status values,
     * the refer page held by SensorsTracker, the given element label and the two ids.
     */
    private fun trackMutualClick(elementContent: String, memberAttachmentId: String?, mutualObjectId: String) {
        SensorsTracker.apply {
            trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .mutual_click_refer_page(currentReferPage)
                            .element_content(elementContent)
                            .member_attachment_id(memberAttachmentId)
                            .mutual_object_ID(mutualObjectId)
                            .mutual_object_status("online")
            )
        }
    }
}
