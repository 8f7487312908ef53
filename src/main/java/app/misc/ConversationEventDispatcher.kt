/*
 * Moves conversation add and remove batches across three threads to registered listeners.
 * addConversations and removeConversations hand each batch to a HandlerThread, which wraps it in a
 * ConversationPage (count 1 for add, 2 for remove, cursor holding the user id) and puts it on a
 * blocking queue. A single-thread executor started by start drains that queue and posts each page
 * to the main looper, where handleTask calls every subscriber and then the task listener. The id
 * set by login is checked both when a batch arrives and when it leaves the queue, so pages for
 * another user are dropped. Nothing is delivered until start has been called, and stopWorker
 * discards whatever is still queued.
 */
package app.misc

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.live2.LiveLoggerHolder
import app.message.MessageTracker
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * 会话事件分发器
 *  - 工作线程添加、更新、删除事件
 *  - 主线程分发、删除事件
 * */
object ConversationEventDispatcher {
    private val TAG = javaClass.simpleName
    /**
     * Listeners are called in registration order on the main thread by handleTask; subscribe
     * refuses one that is already present.
     */
    private val subscribers = mutableListOf<ListChangeListener<V2ConversationBean>>()
    private var mainHandler = Handler(Looper.getMainLooper())
    private var workHandler: Handler? = null
    /**
     * Created without a capacity bound, so offer only fails once Integer.MAX_VALUE pages are
     * waiting.
     */
    private var taskQueue = LinkedBlockingQueue<ConversationPage>()
    private var executor: ExecutorService? = null
    @Volatile
    private var stopped = false
    @Volatile
    private var currentUserId: String? = null
    @Volatile
    private var taskListener: TaskCallback? = null

    /**
     * The worker HandlerThread starts when the object is first used, so workHandler is already set
     * before any add or remove can post to it.
     */
    init {
        val workThread = HandlerThread("${TAG}-Thread")
        workThread.start()
        workHandler = Handler(workThread.looper)
    }

    /**
     * 订阅会话列表监听
     * */
    fun subscribe(subscriber: ListChangeListener<V2ConversationBean>) {
        LiveLoggerHolder.getLogger().infoPersist(TAG, "subscribe :: subscriber=$subscriber", true)
        if (subscribers.contains(subscriber)) {
            LiveLoggerHolder.getLogger().infoPersist(TAG, "subscribe :: subscriber = $subscriber, contains!", true)
            return
        }
        subscribers.add(subscriber)
    }

    /**
     * 取消订阅会话列表监听
     * */
    fun unsubscribe(subscriber: ListChangeListener<V2ConversationBean>) {
        val result = subscribers.remove(subscriber)
        LiveLoggerHolder.getLogger().infoPersist(TAG, "dispose :: subscriber=$subscriber,result=$result", true)
    }

    /**
     * 会话列表更新
     * */
    fun addConversations(data: List<V2ConversationBean>, id: String) {
        LiveLoggerHolder.getLogger().infoPersist(TAG, "${Thread.currentThread().name} add :: data = ${data.size}", true)

        // A batch is rejected here, and never queued, when no user is logged in (currentUserId
        // null) or when the id belongs to another user.
        if (currentUserId != id) {
            LiveLoggerHolder.getLogger().infoPersist(TAG, "${Thread.currentThread().name} add :: illegal ... current id=$id,mId=$currentUserId", true)
            return
        }

        // Queueing from the single work thread keeps the pages in the order the batches were
        // posted.
        workHandler?.post {
            offerAddTask(data, id)
        }
    }

    private fun offerAddTask(data: List<V2ConversationBean>, id: String) {
        try {
            val task = ConversationPage()
            // count 1 marks an add page, which handleTask routes to onUpdate.
            task.count = 1
            task.conversations = data
            // The user id rides in cursor so that runTaskLoop can check it again after the page
            // has waited in the queue.
            task.cursor = id
            val result = taskQueue.offer(task)
            if (!result) {
                LiveLoggerHolder.getLogger().infoPersist(TAG, "remove :: offer result = $result,queue = ${taskQueue.size},data = $data", true)
            }
        } catch (e: Exception) {
            LiveLoggerHolder.getLogger().infoPersist(TAG, "add :: exception = ${MessageTracker.stackTraceToString(e)}", true)
            MessageTracker.trackUnreadException("subscriber_add", e.toString())
            e.printStackTrace()
        }
    }

    /**
     * 会话列表移除
     * */
    fun removeConversations(data: List<V2ConversationBean>, id: String) {
        LiveLoggerHolder.getLogger().infoPersist(TAG, "remove :: data = ${data.size}", true)

        if (currentUserId != id) {
            LiveLoggerHolder.getLogger().infoPersist(TAG, "remove :: illegal ... current id=$id,mId=$currentUserId", true)
            return
        }

        workHandler?.post {
            offerRemoveTask(data, id)
        }
    }

    private fun offerRemoveTask(data: List<V2ConversationBean>, id: String) {
        try {
            val task = ConversationPage()
            // count 2 marks a remove page, which handleTask routes to onRemove.
            task.count = 2
            task.conversations = data
            task.cursor = id
            val result = taskQueue.offer(task)
            if (!result) {
                LiveLoggerHolder.getLogger().infoPersist(TAG, "remove :: offer result = $result,queue = ${taskQueue.size},data = $data", true)
            }
            // Remove tasks report completion once, after handleTask delivers them on the main thread.
        } catch (e: Exception) {
            LiveLoggerHolder.getLogger().infoPersist(TAG, "remove :: exception = ${MessageTracker.stackTraceToString(e)}", true)
            MessageTracker.trackUnreadException("subscriber_remove", e.toString())
            e.printStackTrace()
        }
    }

    /**
     * 登录
     * */
    fun login(id: String) {
        currentUserId = id
        LiveLoggerHolder.getLogger().info(TAG, "login :: id=$id,mId=$currentUserId")
    }

    /**
     * 登出
     * */
    fun logout() {
        LiveLoggerHolder.getLogger().info(TAG, "logout :: mId set null...")
        currentUserId = null
    }

    /**
     * Calling stopWorker first shuts down the previous executor and drops pages queued before the
     * restart. stopped is then reset so the new loop runs.
     */
    fun start() {
        stopWorker()
        stopped = false

        executor = Executors.newSingleThreadExecutor()
        executor?.submit {
            runTaskLoop()
        }
    }

    fun stopWorker() {
        LiveLoggerHolder.getLogger().infoPersist(TAG, "end :: ", true)
        stopped = true
        // Pages still waiting are thrown away rather than delivered.
        taskQueue.clear()
        executor?.shutdownNow()
        executor = null
    }

    private fun runTaskLoop() {
        while (!stopped) {

            try {
                // The 5000 ms timeout bounds how long the loop waits before it sees stopped;
                // shutdownNow in stopWorker interrupts the wait and ends the loop.
                val task = taskQueue.poll(5000, TimeUnit.MILLISECONDS)
                if (task != null) {
                    val taskUserId = task.cursor
                    // This is the second user check. A page queued for "A" and followed by
                    // login("B") before it is dequeued gets skipped here.
                    if (taskUserId == currentUserId) {
                        LiveLoggerHolder.getLogger().infoPersist(TAG, "${Thread.currentThread().name} start :: handlerTask", true)
                        postTask(task)
                    } else {
                        LiveLoggerHolder.getLogger().infoPersist(TAG, "${Thread.currentThread().name} start :: not same user...skip", true)
                    }
                }

                // The short pause after each poll spaces out consecutive pages. An interrupt
                // during the pause also ends the loop through the InterruptedException branch.
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                // An interrupt from shutdownNow ends the loop for good, and the executor thread
                // then finishes.
                return
            } catch (e: Exception) {
                LiveLoggerHolder.getLogger().infoPersist(TAG, "start :: exception = ${MessageTracker.stackTraceToString(e)}", true)
                MessageTracker.trackUnreadException("subscriber_start", e.toString())
                e.printStackTrace()
            }
        }
    }

    private fun postTask(task: ConversationPage) {
        LiveLoggerHolder.getLogger().infoPersist(TAG, "handleTask :: ", true)
        // handleTask is reached only through this post, so subscribers always run on the main
        // looper.
        mainHandler.post {
            handleTask(task)
        }
    }

    private fun handleTask(task: ConversationPage) {
        try {
            subscribers.forEach {
                LiveLoggerHolder.getLogger().infoPersist(TAG, "handleTask :: subscriber = $it", true)
                val data = task.conversations
                // Each subscriber gets its own list built by filterNotNull then toList; a task with null
                // conversations reaches nobody.
                val copyList: List<V2ConversationBean>? =
                    data?.let { list -> list.filterNotNull() }?.let { list -> list.toList() }
                if (copyList != null) {
                    // A count other than 1 or 2 reaches no subscriber, yet onComplete below still
                    // runs.
                    when (task.count) {
                        1 -> {
                            //add
                            it.onUpdate(copyList)
                        }
                        2 -> {
                            //remove
                            it.onRemove(copyList)
                        }
                    }
                }
            }

            // This runs once per page after all subscribers, for add and remove pages alike. If a
            // subscriber throws, control jumps to the catch and onComplete is skipped for that
            // page.
            taskListener?.onComplete()
        } catch (e: Exception) {
            LiveLoggerHolder.getLogger().infoPersist(TAG, "handleTask :: exception = ${MessageTracker.stackTraceToString(e)}", true)
            MessageTracker.trackUnreadException("subscriber_handleTask", e.toString())
            e.printStackTrace()
        }
    }

    /**
     * The listener is read on the main thread in handleTask. Passing null turns off completion
     * reporting.
     */
    fun setTaskListener(listener: TaskCallback?) {
        this.taskListener = listener
    }

}
