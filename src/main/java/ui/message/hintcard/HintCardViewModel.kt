/*
 * Loads a conversation's hint card and publishes it as a UI bean. It fetches the card, merges it
 * into the stored message, rereads that message and maps it, all on the io scheduler. The result
 * is posted only if hintLiveData has been assigned, and any failure in the chain is only logged.
 */
package ui.message.hintcard

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import app.live2.LiveLoggerHolder
import task.scheduler.MessageCipherHelper
import app.message.MessageUiMapper
import chat.conversation.Conversation
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean

@SuppressLint("CheckResult")
class HintCardViewModel {

    var hintLiveData: MutableLiveData<MessageUIBean>? = null
    private val tag = HintCardViewModel::class.java.simpleName
    private val repository = HintCardRepository()

    fun loadHintData(id: String, conversation: Conversation) {
        repository.loadHintCard(id)
            .flatMap {
                repository.saveHintCard(it, conversation.conversationId, conversation.otherSideMember()?.id.orEmpty())
            }
            .flatMap {
                repository.loadHintMessage(conversation.conversationId)
            }
            .map {
                buildMessage(it, conversation)
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                // postValue is used because this subscriber runs on an io thread.
                hintLiveData?.postValue(it)
            }, {
                LiveLoggerHolder.logger.info(tag, "loadData :: empty data...")
            })

    }

    private fun buildMessage(httpMessage: V2HttpMsgBean, conversationUi: Conversation): MessageUIBean {
        // The reread message comes back encrypted, so it is decrypted before newMsg() parses it.
        MessageCipherHelper.decryptMessage(httpMessage)
        return with(httpMessage.newMsg()) {
            MessageUiMapper.buildMessageUi(this, conversationUi)
        }
    }

}
