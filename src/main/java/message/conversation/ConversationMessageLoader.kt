/*
 * Loads one page of a conversation's stored messages and turns it into display items. Raw records
 * from MessageRepository are converted to chat messages and decrypted, mapped to UI beans for the
 * given Conversation, then filtered and time-stamped. The page is posted to liveData2 from a
 * background thread. liveData2 must be set before loadData is called, or the loaded page is
 * dropped.
 */
package message.conversation

import android.annotation.SuppressLint
import app.live2.LiveLoggerHolder
import app.livechat.ApiResultViewModel
import app.message.MessageUiMapper
import app.message.MessageUtil
import chat.conversation.Conversation
import task.scheduler.MessageCipherHelper
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBeanAndMember
import com.daltavia.ui.message.bean.v2.V2MsgBeanAdapter
import com.daltavia.ui.message.bussiness.ChatMessage

@SuppressLint("CheckResult")
class ConversationMessageLoader : ApiResultViewModel() {

    private val TAG = ConversationMessageLoader::class.java.simpleName

    private val pageSize = 20

    private val repository = MessageRepository()

    var liveData2: WrapLivedata<Collection<MessageUIBean>>? = null

    /**
     * Each item is compared with its successor, and the earlier one gets mShowTime when
     * MessageUtil.isOverFiveMinutes reports the gap. Hint-card items are never marked, and the
     * last item is never marked because it has no successor: a list of 3 checks pairs (0,1) and
     * (1,2) only. The log shows the successor's index.
     */
    private fun applyTimeMarks(list: List<MessageUIBean>) {
        val size = list.size
        for (i in 0 until size) {
            val cur = i + 1
            if (cur >= list.size) {
                break
            }
            val curBean = list[i]
            val nextBean = list[cur]
            if (!MessageUtil.isHintCardMessage(curBean)) {
                val isOverTime = MessageUtil.isOverFiveMinutes(curBean.mDateTime, nextBean.mDateTime)
                if (isOverTime) {
                    curBean.mShowTime = true
                    LiveLoggerHolder.getLogger().info(TAG, "checkTime :: $cur")
                }
            }
        }
    }

    /**
     * Decryption changes each adapter's data in place, and the same message object is returned, so
     * non-adapter messages pass through unchanged.
     */
    private fun toMessageList(list: List<V2HttpMsgBeanAndMember>): List<ChatMessage> {
        return list.map { it.newMsg() }.map {
            if (it is V2MsgBeanAdapter) {
                MessageCipherHelper.decryptMessage(it.data)
            }
            it
        }
    }

    fun loadData(conversationId: String, lastTime: String, conversation: Conversation) {
        LiveLoggerHolder.getLogger().info(TAG, "loadData :: conversationId = $conversationId,lastTime = $lastTime")
        // The filter runs before the time marks, so marks come from gaps between items that stay
        // visible. Errors are swallowed, which leaves liveData2 unchanged.
        repository.loadMessages(conversationId, lastTime, pageSize)
            .map {
                toMessageList(it)
            }
            .map {
                MessageUiMapper.buildMessageUiList(it, conversation)
            }
            .map { list ->
                list.filter { !(it.mIsMeSend == true && MessageUtil.isReplaceMessage(it.mMessage)) }
            }
            .map {
                applyTimeMarks(it)
                it
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ list ->
                LiveLoggerHolder.getLogger().info(TAG, "loadData :: success size = ${list.size}")
                // postValue is needed because this runs on an io thread.
                liveData2?.postValue(list)
            }, {
                // ignore error
            })
    }
}
