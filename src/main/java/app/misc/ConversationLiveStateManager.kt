/*
 * Looks up live status for the other member in up to the first 30 normal conversations, attaches
 * matching statuses to those conversations and reports through ConversationStatusListener.
 * fetchLiveStatus first applies any statuses the caller already holds, then requests fresh ones at
 * most once per five seconds and copies the response into the caller's list before applying it
 * again. applyLiveStatus does the matching and, when a returned nickname differs from the stored
 * one, runs a database call for that member.
 */
package app.misc

import android.text.TextUtils
import android.util.Log
import api.ApiManager
import app.message.db.AppDatabaseHolder
import chat.conversation.Conversation
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.bussiness.ConversationType
import java.util.concurrent.CopyOnWriteArrayList
import retrofit2.Callback
import retrofit2.Response

class ConversationLiveStateManager {
    var callback: ConversationStatusListener? = null

    private var tag: String = ConversationLiveStateManager::class.java.simpleName
    /**
     * Starts at 0, so the first request is never held back by the five-second check.
     */
    private var lastRequestTime: Long = 0L

    /**
     * @param conversationStatus 接口返回结果
     */
    fun fetchLiveStatus(
        cb: ConversationStatusListener?,
        conversations: CopyOnWriteArrayList<Conversation>?,
        conversationStatus: ArrayList<LiveStatus>
    ) {
        callback = cb
        if (conversations.isNullOrEmpty()) {
            cb?.onStatusError()
            return
        }

        //请求时按照前30条进行状态获取
        val limitCount = 30
        // Number of conversations from the start of the list that applyLiveStatus walks, e.g. ten
        // non-normal followed by forty normal conversations give count 40 and statusCount 30.
        var count = 0
        var statusCount = 0
        var memberIds: ArrayList<String> = ArrayList()
        for (conversation in conversations) {
            val user = conversation.otherSideMember()
            val id = user?.id
            if (statusCount < limitCount) {
                count++

                if (conversation.conversationType == ConversationType.NORMAL) {
                    statusCount++
                    if (!TextUtils.isEmpty(id)) {
                        id?.let {
                            memberIds.add(id)
                        }
                    }
                }
            }
        }
        if (conversationStatus.isNotEmpty()) {
            applyLiveStatus(conversations, count, conversationStatus)
        }
        if (memberIds.isEmpty()) {
            cb?.onStatusLoaded()
            return
        }
        // 5秒内不重复请求
        if ((System.currentTimeMillis() - lastRequestTime) / 1000 < 5L) {
            cb?.onStatusLoaded()
            return
        }
        lastRequestTime = System.currentTimeMillis()

        ApiManager.getInstance().getLiveUserStatusList(memberIds).enqueue(object : Callback<List<LiveStatus>> {
            override fun onResponse(call: retrofit2.Call<List<LiveStatus>?>, response: Response<List<LiveStatus>?>) {
                // An unsuccessful response or empty body still ends in onStatusLoaded; only
                // onFailure reports onStatusError.
                if (response.isSuccessful()) {
                    val list: List<LiveStatus>? = response.body()
                    if (!list.isNullOrEmpty()) {
                        // The caller's list is replaced so it holds the latest statuses for the
                        // next call.
                        conversationStatus.clear()
                        conversationStatus.addAll(list)
                        applyLiveStatus(conversations, count, conversationStatus)
                    }
                }
                // 请求结束回调
                cb?.onStatusLoaded()
            }

            override fun onFailure(call: retrofit2.Call<List<LiveStatus>?>, t: Throwable) {
                cb?.onStatusError()
            }
        })
    }

    fun applyLiveStatus(
        conversationsList: CopyOnWriteArrayList<Conversation>,
        i: Int,
        conversationStatus: ArrayList<LiveStatus>
    ) {
        var index = 0
        // Walks indices 0 until i; getOrNull gives null past the end, so missing entries get no
        // update.
        while (index < i) {
            try {
                val conversation: Conversation? =
                    conversationsList.getOrNull(index)
                val user = conversation?.otherSideMember()
                val id = user?.id
                var liveStatus: LiveStatus? = null
                // The first status with a non-null member_id equal to the member id wins; later
                // duplicates are ignored.
                for (status in conversationStatus) {
                    if (status.member_id != null && status.member_id == id) {
                        liveStatus = status
                        break
                    }
                }
                if (liveStatus != null) {
                    conversation?.liveStatus = liveStatus

                    val liveMember = liveStatus.member
                    val nickname = liveMember?.nickname

                    // 昵称不一致时写入本地数据库
                    val nickname2: String? =
                        (conversation?.otherSideMember()?.nickname)
                    if (!text.isNullOrBlankLiteral(nickname) && nickname != nickname2) {
                        liveMember?.let {
                            AppDatabaseHolder
                                .execute { it.msgDao.deleteMembersByOwner(liveMember.member_id, liveMember.nickname) }
                        }
                    }
                }
                index++
            } catch (e: Exception) {
                Log.e(tag, "conversationsError: " + e.message)
                break
            }
        }
    }

    interface ConversationStatusListener {
        fun onStatusLoaded()

        fun onStatusError()
    }
}
