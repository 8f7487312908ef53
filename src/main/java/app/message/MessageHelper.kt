/*
 * fetchUnreadCountAsync counts on the database thread and posts the result through mainHandler, so
 * callbacks always run on the main thread. Both callback forms share one implementation.
 * addCurrentMember builds a MessageMember from the signed-in member and hands the write to the
 * database thread. It does nothing when the member has no id.
 */
package app.message

import android.os.Handler
import android.os.Looper
import app.AppDelegate
import app.message.db.AppDatabaseHolder
import app.util5.PrefUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bean.v1.V1HttpMsgBean
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager

/**
 * 消息模块的公共入口：push 通道开关、未读数查询、当前用户写入成员表。
 */
object MessageHelper {

    /**
     * Being a fun interface, IntCallback can be written as a lambda. UnreadCountCallback is
     * adapted to it by the overload below.
     */
    fun interface IntCallback {
        fun onResult(count: Int)
    }

    interface UnreadCountCallback {
        fun onUnreadCount(count: Int)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** 配置 enable_push_msg_v2 为 1 时走 push v2，其他为点对点 */
    @JvmStatic
    fun isPushMsgV2Enabled(): Boolean =
        PrefUtils.getV3ModuleConfig(AppDelegate.requireApplication())?.enable_push_msg_v2 == 1

    @JvmStatic
    fun getV1HttpMsgClass(): Class<V1HttpMsgBean> = V1HttpMsgBean::class.java

    /** 在数据库线程统计某类会话的未读数，结果回到主线程 */
    @JvmStatic
    fun fetchUnreadCountAsync(conversationType: String?, callback: IntCallback?) {
        // Unread counts are summed over the conversations whose type value equals the argument.
        // For example, notification, notification and chat with unread counts 2, 3 and 5 give 5
        // for notification. Members without a conversation are skipped. A null type matches only
        // conversations whose type or type value is null.
        AppDatabaseHolder.execute { db ->
            val count = db.memberDao.queryAllConversationMembers().orEmpty()
                .mapNotNull { it.conversation }
                .filter { it.conversation_type?.value == conversationType }
                .sumOf { it.unreadCount }
            // The count is posted even when the callback is null; the post then does nothing.
            mainHandler.post { callback?.onResult(count) }
        }
    }

    @JvmStatic
    fun fetchUnreadCountAsync(conversationType: String?, callback: UnreadCountCallback?) =
        fetchUnreadCountAsync(conversationType, IntCallback { callback?.onUnreadCount(it) })

    /** 互动通知（回复）的未读数 */
    @JvmStatic
    fun fetchReplyUnreadCount(callback: IntCallback?) =
        fetchUnreadCountAsync(ConversationType.NOTIFICATION.value, callback)

    /** 把当前登录用户写入成员表，会话列表据此展示自己的头像、昵称 */
    @JvmStatic
    fun addCurrentMember() {
        val mine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val id = mine.id ?: return
        val member = MessageMember()
        member.id = id
        // A missing or non-numeric member_id is stored as 0.
        member.member_id = mine.member_id?.toIntOrNull() ?: 0
        member.nick_name = mine.nickname
        member.sex = mine.sex
        member.age = mine.age
        member.avatar_url = mine.avatar_url
        member.location = mine.location
        member.register_at = mine.register_at
        // The method returns before this write runs.
        AppDatabaseHolder.execute { MessageManager.syncAddMember(member) }
    }
}
