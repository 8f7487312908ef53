/*
 * Wraps relationship-status and friend-request queries in success and failure callbacks. Each
 * method enqueues one ApiManager request and maps the outcome the same way. A successful response
 * goes to onSuccess, a non-successful one becomes an IOException for onFailure, and a transport
 * failure passes its Throwable to onFailure unchanged.
 */
package app.friend

import api.ApiManager
import api.callback.enqueue
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bean.NewFriendRequestList
import java.io.IOException

class FriendRequestRepository {

    /**
     * 检查与成员之间的关系状态
     *
     * @param memberId 成员 ID
     * @param onSuccess 检查后返回数据
     * @param onFailure 检查过程中的异常数据
     */
    fun checkRelationship(
        memberId: String,
        needJoin: Boolean,
        needJoinExclusive: Boolean,
        onSuccess: (RelationshipStatus?) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        ApiManager.getInstance().getRelationshipStatus(
            memberId,
            needJoin,
            needJoinExclusive,
            ""
        ).enqueue {
            onResponse { _, response ->
                when (response.isSuccessful()) {
                    // onSuccess can receive null when a successful response has no body.
                    true -> onSuccess(response.body())
                    else -> onFailure(IOException("response not success"))
                }
            }

            onFailure { _, t -> onFailure(t) }
        }
    }

    /**
     * 获取好友请求
     *
     * @param page 当前所在页
     * @param onSuccess 获取后返回数据
     * @param onFailure 获取过程中的异常数据
     */
    fun queryNewFriendRequests(
        page: Int,
        onSuccess: (NewFriendRequestList?) -> Unit,
        onFailure: (Throwable) -> Unit = {},
    ) {
        // This differs from queryFriendRequestsByType only in the first argument, 0 here and 1
        // there, and in the default no-op onFailure, which lets callers omit it and then silently
        // drops errors.
        ApiManager.getInstance().getFriendRequestedList(0, page).enqueue {
            onResponse { _, response ->
                when (response.isSuccessful()) {
                    // Only the data field of the body reaches the caller, so a missing body or
                    // missing data both yield null.
                    true -> onSuccess(response.body()?.data)
                    else -> onFailure(IOException("response not success"))
                }
            }

            onFailure { _, t -> onFailure(t) }
        }
    }

    /**
     * 通过类型获取好友请求
     *
     * @param page 当前所在页
     * @param onSuccess 获取后返回数据
     * @param onFailure 获取过程中的异常数据
     */
    fun queryFriendRequestsByType(
        page: Int,
        onSuccess: (NewFriendRequestList?) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // This uses the same request as queryNewFriendRequests but passes 1 as the first argument,
        // and the caller must supply onFailure.
        ApiManager.getInstance().getFriendRequestedList(1, page).enqueue {
            onResponse { _, response ->
                when (response.isSuccessful()) {
                    true -> onSuccess(response.body()?.data)
                    else -> onFailure(IOException("response not success"))
                }
            }

            onFailure { _, t -> onFailure(t) }
        }
    }
}
