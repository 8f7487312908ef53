/*
 * Loads one conversation for a detail screen and publishes it as a ConversationUIBean.
 * loadConversation reads it locally, either after a message sync or straight from the database. It
 * falls back to the server when the local result lacks a usable conversation id or member id, then
 * maps the result and posts it to conversationLiveData from an IO thread. A failure sets loadState
 * to 1, logs the stack trace and reports a monitoring event with "1". A success reports the same
 * event with "0".
 */
package app.conversation3

import android.annotation.SuppressLint
import app.apm.ApmSdk
import app.livechat.ApiResultViewModel
import app.live2.LiveLoggerHolder
import app.message.MessageTracker
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import text.isNullOrBlankLiteral

@SuppressLint("CheckResult")
class ConversationDetailPresenter : ApiResultViewModel() {

    private val tag = javaClass.canonicalName ?: "ConversationDetailPresenter"
    val repository = ConversationRepository()
    val loadState = WrapLivedata<Int>()

    /**
     * This is never assigned in this class, so a caller must set it before loadConversation;
     * otherwise the safe call drops a successful result.
     */
    var conversationLiveData: WrapLivedata<ConversationUIBean>? = null

    /**
     * A conversation is usable only if its id is neither blank by isNullOrBlankLiteral nor "0",
     * and its user has a non-blank id. Both flags are logged so a failed check shows which id was
     * missing.
     */
    private fun checkConversationIds(it: V2ConversationBean): Boolean {
        val cidParam = !it.id.isNullOrBlankLiteral() && it.id != "0"
        val midParam = !it.user?.id.isNullOrBlankLiteral()
        LiveLoggerHolder.getLogger().info(
            tag,
            "checkIllegal :: cidParam = $cidParam,midParam = $midParam"
        )
        return cidParam && midParam
    }

    private fun toConversationUI(it: V2ConversationBean): ConversationUIBean {
        return ConversationUIBean().apply {
            mConversation = it.newConversation()
        }
    }

    fun loadConversation(conversationId: String, sync: Boolean) {
        LiveLoggerHolder.getLogger().infoPersist(tag, "loadConversation :: conversationId = $conversationId", true)
        // When sync is true the database is read only after a message pull finishes; when false it
        // is read at once.
        val dataFormDb: Observable<V2ConversationBean> = if (sync) {
            repository.syncMessage(conversationId)
        } else {
            repository.loadConversationFromDb(conversationId)
        }
        // A usable local conversation passes straight through; otherwise the same conversationId
        // is fetched once from the server and its result is used unchecked.
        dataFormDb.flatMap {
            if (checkConversationIds(it)) {
                Observable.just(it)
            } else {
                LiveLoggerHolder.getLogger().infoPersist(tag, "loadConversation :: start load from server...", true)
                repository.loadConversationFromServer(conversationId)
            }
        }
            .map { toConversationUI(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                LiveLoggerHolder.getLogger().infoPersist(tag, "loadConversation :: load conversation success...", true)
                ApmSdk.getSceneProvider().trackEvent("conversation_monitor", "load_conversation_exception", "0", null)
                // postValue is used rather than setValue because the chain is subscribed on the IO
                // scheduler and has no observeOn.
                conversationLiveData?.postValue(it)
            }, {
                // Errors are reported through loadState only; conversationLiveData receives
                // nothing on this path.
                loadState.postValue(1)
                val stackTrace = MessageTracker.stackTraceToString(it)
                LiveLoggerHolder.getLogger().infoPersist(tag, "loadConversation :: stackTrace=$stackTrace", true)
                app.message.detail.MessageTracker.trackSceneDetail("loadConversation", it.message.toString())
                ApmSdk.getSceneProvider().trackEvent("conversation_monitor", "load_conversation_exception", "1", mutableMapOf("exception" to stackTrace))
            })
    }
}
