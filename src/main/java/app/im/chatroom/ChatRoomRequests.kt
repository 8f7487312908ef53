/*
 * Wraps the ChatRoomApi calls in static helpers that turn Retrofit results into the app's
 * Callback. Each helper fetches the service from ApiClientManager, builds the Call and enqueues
 * it. A transport error goes to onException, a non-2xx response goes to onFailed with the HTTP
 * status, and a 2xx goes to onSuccess. The list and info helpers also need a non-null body for
 * success, while kickMember and sendMsg accept an empty one. getQueryChatRoomMsg also converts raw
 * ImApiChatMsg records into MessageBean objects before delivering them.
 */
package app.im.chatroom

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltavia.core.im.bean.ImApiChatMsg
import com.daltavia.core.im.bean.ImChatRoomInfo
import com.daltavia.core.im.bean.ImChatRoomMember
import com.daltavia.core.im.bean.MessageBean
import app.callback.Callback
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Response

object ChatRoomRequests {

    @JvmStatic
    fun getMembersByPage(
        chatRoomId: String?,
        userType: Int,
        endTime: Long,
        limit: Long,
        callback: Callback<List<ImChatRoomMember>>
    ) {
        val request = ApiClientManager
            .getService(ChatRoomApi::class.java)
            .getMembersByPage(chatRoomId, userType, endTime, limit)

        // With request?.enqueue, a null request is skipped and no callback ever fires; every
        // helper below follows the same pattern.
        request?.enqueue(object : retrofit2.Callback<List<ImChatRoomMember>?> {
            override fun onFailure(call: Call<List<ImChatRoomMember>?>, t: Throwable) {
                // In Retrofit, network errors and body conversion errors land here rather than in
                // onResponse, so callers get an exception instead of a status code.
                if (callback != null) callback.onException(t)
            }

            override fun onResponse(
                call: Call<List<ImChatRoomMember>?>,
                response: Response<List<ImChatRoomMember>?>
            ) {
                // A 2xx with no body counts as failure, e.g. a 204 reaches onFailed(204).
                if (response.isSuccessful && response.body() != null) {
                    if (callback != null) {
                        callback.onSuccess(
                            response.body() as List<ImChatRoomMember>
                        )
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(response.code())
                    }
                }
            }
        })
    }

    @JvmStatic
    fun fetchRoomMembersByIds(
        chatRoomId: String?,
        accounts: List<String>?,
        callback: Callback<List<ImChatRoomMember>>
    ) {
        val request = ApiClientManager
            .getService(ChatRoomApi::class.java)
            .fetchRoomMembersByIds(chatRoomId, accounts)

        request?.enqueue(object : retrofit2.Callback<List<ImChatRoomMember>> {
            override fun onFailure(call: Call<List<ImChatRoomMember>>, t: Throwable) {
                callback.onException(t)
            }

            override fun onResponse(
                call: Call<List<ImChatRoomMember>>,
                response: Response<List<ImChatRoomMember>>
            ) {
                // Same success rule as getMembersByPage, but callback is non-null here and used
                // directly.
                if (response.isSuccessful && response.body() != null) {
                    callback.onSuccess(response.body()!!)
                } else {
                    callback.onFailed(response.code())
                }
            }
        })
    }

    /**
     * Always asks the server to include the online user count. callback may be null, and then the
     * result is discarded.
     */
    @JvmStatic
    fun getChatRoomInfo(chatRoomId: String?, callback: Callback<ImChatRoomInfo?>?) {
        val request = ApiClientManager
            .getService(ChatRoomApi::class.java)
            .getChatRoomInfo(chatRoomId, true)

        request?.enqueue(object : retrofit2.Callback<ImChatRoomInfo?> {
            override fun onFailure(call: Call<ImChatRoomInfo?>, t: Throwable) {
                if (callback != null) callback.onException(t)
            }

            override fun onResponse(
                call: Call<ImChatRoomInfo?>,
                response: Response<ImChatRoomInfo?>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    if (callback != null) callback.onSuccess(response.body())
                } else {
                    if (callback != null) callback.onFailed(response.code())
                }
            }
        })
    }

    @JvmStatic
    fun kickMember(
        chatRoomId: String?,
        targetId: String?,
        extensions: HashMap<String?, Any?>,
        callback: Callback<Unit>
    ) {
        // The map goes out as a JSON string.
        val request = ApiClientManager
            .getService(ChatRoomApi::class.java)
            .kickMember(chatRoomId, targetId, Gson().toJson(extensions))

        request?.enqueue(object : retrofit2.Callback<Unit> {
            override fun onFailure(call: Call<Unit>, t: Throwable) {
                callback.onException(t)
            }

            override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                // A Unit body can be null on 2xx, so success depends only on the status code.
                if (response.isSuccessful) {
                    callback.onSuccess(Unit)
                } else {
                    callback.onFailed(response.code())
                }
            }
        })
    }

    /**
     * T is only the MessageBean type parameter: no T value is read or built here, so callers
     * choose it freely.
     */
    @JvmStatic
    fun <T> getQueryChatRoomMsg(
        chatRoomId: String?,
        timeTag: Long,
        limit: Int,
        reverse: Int,
        type: String,
        callback: Callback<List<MessageBean<T>>>
    ) {
        // limit, reverse and type are passed through unchanged, and their meaning is left to the
        // server.
        val request = ApiClientManager.getService(ChatRoomApi::class.java)
            .getQueryChatRoomMsg(chatRoomId, timeTag, limit, reverse, type)

        request?.enqueue(object : retrofit2.Callback<List<ImApiChatMsg>?> {
            override fun onFailure(call: Call<List<ImApiChatMsg>?>, t: Throwable) {
                callback.onException(t)
            }

            override fun onResponse(
                call: Call<List<ImApiChatMsg>?>,
                response: Response<List<ImApiChatMsg>?>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val chatMsgs = response.body()

                    // One MessageBean per raw message, in the order the server returned them.
                    val messageBeans = chatMsgs?.map { message ->
                        MessageBean<T>().apply {
                            timestamp = message.sendtime
                            remark = message.msgid
                            description = message.from
                            // e.g. an image (type 1) gets title = body.url and messageId =
                            // body.content, while text (type 0) gets a null title and messageId =
                            // body.msg.
                            title = if (message.type == 1) {
                                message.body?.url
                            } else null
                            messageId = if (message.type == 0) {
                                message.body?.msg
                            } else {
                                message.body?.content
                            }
                            // A malformed ext only leaves extras unset for that message. The
                            // exception is printed and mapping goes on with the next message.
                            try {
                                // Gson turns JSON numbers in a Map<String, Any> into Double, so an
                                // ext of {"level":3} gives extras["level"] == 3.0.
                                extras = Gson().fromJson(message.ext, MessageExtTypeToken().getType())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // server type codes: 0 text, 1 image, 100 custom
                            this.msgType = when (message.type) {
                                0 -> MessageBean.MsgType.TEXT
                                1 -> MessageBean.MsgType.IMAGE
                                100 -> MessageBean.MsgType.CUSTOM
                                else -> MessageBean.MsgType.UNDEF
                            }
                        }
                    }
                    // chatMsgs is non-null after the check above, so orEmpty only satisfies the
                    // nullable type of map's result.
                    callback.onSuccess(messageBeans.orEmpty())
                } else {
                    callback.onFailed(response.code())
                }
            }
        })
    }

    //v3/im/sendMsg
    @JvmStatic
    fun sendMsg(
        fromAccid: String?,
        opeType: Int,
        toAccid: String?,
        type: Int,
        extensionJson: String?,
        msg: String?,
        callback: Callback<Unit>?
    ) {
        val request = ApiClientManager.getService(ChatRoomApi::class.java)
            .sendMsg(fromAccid, opeType, toAccid, type, extensionJson, msg)

        // callback is optional. With null, the request still runs and its outcome is ignored.
        request?.enqueue(object : retrofit2.Callback<Unit> {
            override fun onFailure(call: Call<Unit>, t: Throwable) {
                callback?.onException(t)
            }

            override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                // As in kickMember, success here depends only on the status code, so an empty
                // body is fine.
                if (response.isSuccessful) {
                    callback?.onSuccess(Unit)
                } else {
                    callback?.onFailed(response.code())
                }
            }
        })
    }

    /**
     * Subclassing TypeToken keeps the Map<String, Any> type argument at runtime, and getType
     * passes it to Gson for the ext field.
     */
    private class MessageExtTypeToken : TypeToken<Map<String, Any>>()
}
