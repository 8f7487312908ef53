/*
 * Turns friend conversations from ElviTecConversationRepository into rows for
 * FriendConversationAdapter and publishes them through conversationsLiveData. In
 * loadConversations, the repository stream goes to toConversationItems, which decrypts and wraps
 * each bean, and then to toItem, which fills the display fields. Errors from both repository calls
 * go to the inherited mErrorHandler. pullMessages and loadConversation only trigger side effects
 * and publish nothing.
 */
package app.conversation2

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.livechat.ApiResultViewModel
import app.message.PullMsgQueue
import text.TextUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.adapter.FriendConversationAdapter
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.ui.message.lifecycle.WrapLivedata
import task.scheduler.MessageCipherHelper
import elvitec.ElviTecConversationRepository

@SuppressLint("CheckResult")
class ConversationListViewModel : ApiResultViewModel() {

    val conversationsLiveData = MutableLiveData<List<FriendConversationAdapter.ConversationItem>>()

    init {
        WrapLivedata<Any>()
    }

    private val repository = ElviTecConversationRepository()

    /**
     * The value returned by decryptConversation is not used, so the adapter wraps the same bean
     * object that was handed to it. The output keeps the input's order and size.
     */
    private fun toConversationItems(list: List<V2ConversationAndMemberBean>): List<FriendConversationAdapter.ConversationItem> {
        return list.map {
            val bean = it.toV2ConversationBean()
            MessageCipherHelper.decryptConversation(bean)
            V2ConversationBeanAdapter(bean)
        }.map { toItem(it) }
    }

    /**
     * otherSideMember() is looked up separately for each field, and a null member leaves name,
     * avatar and nameplate null. An unread count of 0 gives the text "0" but INVISIBLE, which
     * keeps its layout space; a count of 3 gives "3" and VISIBLE.
     */
    fun toItem(it: V2ConversationBeanAdapter): FriendConversationAdapter.ConversationItem {
        val item = FriendConversationAdapter.ConversationItem()
        item.name = it.otherSideMember()?.nickname
        item.avatarUrl = it.otherSideMember()?.avatar_url
        // When StringUtils.isEmpty reports the update time empty, the date becomes an empty string
        // instead of the raw value.
        item.date = if (StringUtils.isEmpty(it.stringUpdatedAt)) "" else it.stringUpdatedAt
        // preview is null whenever formatText returns null.
        item.preview = TextUtil.formatText(it.lastMsg)?.toString()
        item.unreadText = it.unreadMsgCount.toString()
        item.unreadVisibility = if (it.unreadMsgCount > 0) View.VISIBLE else View.INVISIBLE
        item.namePlate = it.otherSideMember()?.nameplate
        item.conversation = it
        return item
    }

    /**
     * Beans are converted off the main thread by the mapping step. The result goes out through
     * conversationsLiveData, and failures go to mErrorHandler.
     */
    fun loadConversations(page: Int, virtualLimit: Int) {
        // The work is subscribed on the io scheduler and no observeOn is set, so the result
        // arrives on a background thread; this is why it is delivered with postValue.
        repository.listFriendsConversations(page, virtualLimit)
            .map { list -> toConversationItems(list) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ data ->
                conversationsLiveData.postValue(data)
            }, mErrorHandler)
    }

    fun pullMessages() {
        // Only hands the request to PullMsgQueue; no LiveData is updated here.
        PullMsgQueue.enqueue(
            PullMsgRequest("0", null, null)
        );
    }

    fun loadConversation(conversationId: String) {
        // Only clears the unread count through the repository and ignores success, so the list
        // shows the change only after a later loadConversations.
        repository.clearUnread(conversationId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
            }, mErrorHandler)
    }
}
