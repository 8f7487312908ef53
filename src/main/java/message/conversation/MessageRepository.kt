/*
 * Reads one page of a conversation's messages from the local database, starting from lastTime and
 * limited to pageSize, and wraps the result in an Observable.
 */
package message.conversation

import android.annotation.SuppressLint
import app.InviteDialogGuard
import app.live2.LiveLoggerHolder
import app.message.db.AppDatabaseHolder
import com.daltavia.ui.message.bean.v2.V2HttpMsgBeanAndMember
import io.reactivex.Observable

@SuppressLint("CheckResult")
class MessageRepository {
    private val TAG = MessageRepository::class.java.simpleName

    fun loadMessages(conversationId: String, lastTime: String, pageSize: Int): Observable<List<V2HttpMsgBeanAndMember>> {
        // The query runs only when someone subscribes, on the subscriber's thread;
        // ConversationMessageLoader subscribes on the io scheduler. Each subscription emits one
        // list and then completes.
        return Observable.create {
            val appContent = InviteDialogGuard.getAppContext()
            val database = AppDatabaseHolder.getDatabaseFor(appContent)
            val list = database.friendDao.queryHttpMsgMembers(conversationId, lastTime, pageSize)
            LiveLoggerHolder.getLogger().info(TAG, "loadData :: size = ${list?.size}")
            it.onNext(list)
            it.onComplete()
        }
    }
}
