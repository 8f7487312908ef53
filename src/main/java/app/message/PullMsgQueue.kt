/*
 * start records the member, tells the dispatcher about the login, and starts a daemon worker only
 * when none is alive. The worker takes requests one at a time, notifies the listener and runs
 * pull. pull pages through the chat messages endpoint and stores each page's messages and
 * conversations. It calls the page callback for each page and the end callback at the end, then
 * dispatches the conversations and refreshes unread counts. stop drops pending requests and
 * interrupts the worker.
 */
package app.message

import api.ApiManager
import app.message.db.AppDatabaseHolder
import app.misc.ConversationEventDispatcher
import app.misc.UnreadManager
import app.util5.logForced
import app.util5.logWarning
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.db.RealAppDatabase
import java.util.concurrent.LinkedBlockingQueue

/**
 * 拉取消息的请求队列：一个后台线程依次执行入队的请求，分页拉取 v3/chats/msgs 直到 is_over，
 * 存入数据库后回调请求方。
 */
object PullMsgQueue {

    val tag = "PullMsgQueue"

    fun interface Listener {
        fun onAlive()
    }

    @Volatile
    var listener: Listener? = null

    private val requests = LinkedBlockingQueue<PullMsgRequest>()

    @Volatile
    private var worker: Thread? = null

    @Volatile
    private var memberId: String = ""

    /**
     * Because start and stop lock the same object, two concurrent starts cannot both find no
     * worker and start two.
     */
    @Synchronized
    fun start(memberId: String?) {
        this.memberId = memberId ?: ""
        ConversationEventDispatcher.login(this.memberId)
        // With a live worker, a new start only switches memberId and the login; later pulls use
        // the new member.
        if (worker?.isAlive == true) return
        logForced(tag, "start :: memberId = $memberId")
        worker = Thread({ loop() }, tag).apply {
            isDaemon = true
            start()
        }
    }

    @Synchronized
    fun stop() {
        logForced(tag, "stop")
        // Dropped requests never get their callbacks. The worker stops when take is interrupted or
        // at the loop's next check.
        requests.clear()
        worker?.interrupt()
        worker = null
    }

    fun enqueue(request: PullMsgRequest) {
        logForced(tag, "enqueue :: chatId = ${request.chatId}, from = ${request.from}")
        requests.offer(request)
    }

    /**
     * chatId "0" is sent as conversation_id, the same value pull uses for a null chatId.
     */
    fun refresh() = enqueue(PullMsgRequest("0", null, null, "refresh"))

    /**
     * Each pulled message brings its conversation as the member sees it, with the other side: both are kept.
     */
    private fun saveConversations(db: RealAppDatabase, msgs: List<V2HttpMsgBean>) {
        // Each page is saved in one transaction. Each conversation's user is stored as a member,
        // then the stored conversation is deleted and reinserted so the pulled copy replaces it.
        db.runInTransaction {
            msgs.mapNotNull { it.conversation }.forEach { conversation ->
                conversation.user?.let { MessageManager.syncAddMember(it) }
                db.memberDao.deleteConversation(conversation.id)
                db.memberDao.insertConversation(conversation)
            }
        }
    }

    fun isThreadAlive(): Boolean = worker?.isAlive == true

    fun threadState(): String = worker?.state?.name ?: "NONE"

    private fun loop() {
        while (!Thread.currentThread().isInterrupted) {
            // take blocks until a request arrives; an interrupt while waiting ends the thread.
            val request = try {
                requests.take()
            } catch (e: InterruptedException) {
                return
            }
            listener?.onAlive()
            // An exception ends only this request, with null given to the end callback, and the
            // loop goes on. Pages already stored and reported through pageCallback stay.
            try {
                pull(request)
            } catch (e: Exception) {
                logWarning(tag, "pull :: chatId = ${request.chatId}, error = ${e.message}")
                request.endCallback?.onBatchResult(null)
            }
        }
    }

    private fun pull(request: PullMsgRequest) {
        val db = AppDatabaseHolder.manager.getOrCreateDatabase(app.AppDelegate.requireApplication())
        val dao = db.friendDao
        val pulled = mutableListOf<V2HttpMsgBean>()
        var over = false
        while (!over) {
            val params = HashMap<String, Any>()
            params["conversation_id"] = request.chatId ?: "0"
            // The cursor is the last stored message id for the member. Each page is inserted
            // before the next request, so the next page starts after it. For example, two pages of
            // 20 followed by is_over pull 40 messages.
            params["last_msg_id"] = dao.queryHttpMsgLastId(memberId) ?: "0"
            // A null body ends paging early, but the steps after the loop still run with the pages
            // pulled so far.
            val body = ApiManager.getInstance().getChatMessages(params).execute().body() ?: break
            val msgs = body.msgs.orEmpty()
            if (msgs.isNotEmpty()) {
                dao.insertHttpMsgs(msgs)
                saveConversations(db, msgs)
                pulled.addAll(msgs)
                request.pageCallback?.onResult(msgs)
            }
            over = body.is_over == true || msgs.isEmpty()
        }
        logForced(tag, "pull :: chatId = ${request.chatId}, count = ${pulled.size}")
        // associateBy keeps the last copy of each conversation id in pull order, so a conversation
        // carried by several messages is dispatched once.
        val conversations = pulled.mapNotNull { it.conversation }.associateBy { it.id }.values.toList()
        if (conversations.isNotEmpty()) {
            ConversationEventDispatcher.addConversations(conversations, memberId)
            UnreadManager.refresh()
        }
        request.endCallback?.onBatchResult(pulled)
    }
}
