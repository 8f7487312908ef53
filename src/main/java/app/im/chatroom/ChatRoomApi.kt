/*
 * Retrofit declarations for the chat room endpoints under v3/im. Every method is a POST whose
 * arguments travel as query parameters rather than a body. Each returns a Call that
 * ChatRoomRequests enqueues.
 */
package app.im.chatroom

import com.daltavia.core.im.bean.ImApiChatMsg
import com.daltavia.core.im.bean.ImChatRoomInfo
import com.daltavia.core.im.bean.ImChatRoomMember
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface ChatRoomApi {

    @POST("v3/im/get_members_by_page")
    fun getMembersByPage(
        @Query("chat_room_id") chatRoomId: String?,
        @Query("user_type") userType: Int,
        @Query("end_time") endTime: Long,
        @Query("limit") limit: Long
    ): Call<List<ImChatRoomMember>>

    @POST("v3/im/get_query_chat_room_msg")
    fun getQueryChatRoomMsg(
        @Query("chat_room_id") chatRoomId: String?,
        @Query("time_tag") timeTag: Long,
        @Query("limit") limit: Int,
        @Query("reverse") reverse: Int,
        @Query("type") typeStr: String?
    ): Call<List<ImApiChatMsg>>

    @POST("v3/im/kick_member")
    fun kickMember(
        @Query("chat_room_id") chatRoomId: String?,
        @Query("target_id") targetId: String?,
        @Query("notify_ext") extensions: String
    ): Call<Unit>

    @POST("v3/im/fetch_room_members_by_ids")
    fun fetchRoomMembersByIds(
        @Query("chat_room_id") chatRoomId: String?,
        @Query("accounts[]") accounts: List<String>?
    ): Call<List<ImChatRoomMember>>

    @POST("v3/im/sendMsg")
    fun sendMsg(
        @Query("from_accid") fromAccid: String?,
        @Query("ope_type") opeType: Int,
        @Query("to_accid") toAccid: String?,
        @Query("type") type: Int,
        @Query("ext") extJson: String?,
        @Query("msg") msg: String?
    ): Call<Unit>

    /**
     * The Boolean is sent as the text true or false.
     */
    @POST("v3/im/get_chat_room_info")
    fun getChatRoomInfo(
        @Query("chat_room_id") chatRoomId: String?,
        @Query("need_online_user_count") needOnlineUserCount: Boolean
    ): Call<ImChatRoomInfo>
}
