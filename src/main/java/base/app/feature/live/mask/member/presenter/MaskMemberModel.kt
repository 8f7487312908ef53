/*
 * Issues the mask room member requests through Retrofit services from ApiClientManager and
 * flattens each reply into a success flag plus one value. Most calls go to MaskRoomApi; kicking
 * out uses ChatRoomApi and sends its parameters as a JSON string built by Gson. All requests pass
 * through the private enqueue.
 */
package base.app.feature.live.mask.member.presenter

import app.common.live.mask.room.api.MaskRoomApi
import app.im.chatroom.ChatRoomApi
import com.google.gson.Gson
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 蒙面房成员操作的网络请求；回调的 data 成功时为响应体，失败时为 Response 或 Throwable
 */
class MaskMemberModel {

    /**
     * This is a getter, so the service is looked up on every access rather than cached.
     */
    private val api: MaskRoomApi
        get() = ApiClientManager.getService(MaskRoomApi::class.java)

    fun gagMember(roomId: String?, targetId: String?, length: Int, callback: (Boolean, Any?) -> Unit) =
        enqueue(api.gagMember(roomId, targetId, length), callback)

    fun getMembersInfo(roomId: String?, uids: List<String>, callback: (Boolean, Any?) -> Unit) =
        enqueue(api.getMembersInfo(roomId, uids, 0), callback)

    fun inviteToMic(roomId: String?, targetId: String?, callback: (Boolean, Any?) -> Unit) =
        enqueue(api.inviteMic(roomId, targetId), callback)

    fun kickOut(chatRoomId: String?, targetId: String?, params: HashMap<String, Any>, callback: (Boolean, Any?) -> Unit) =
        enqueue(ApiClientManager.getService(ChatRoomApi::class.java).kickMember(chatRoomId, targetId, Gson().toJson(params)), callback)

    fun setManager(roomId: String?, targetId: String?, type: Int, callback: (Boolean, Any?) -> Unit) =
        enqueue(api.setManager(roomId, targetId, type), callback)

    fun startChat(
        roomId: String?, targetId: String?, selfNicknameId: String?, selfAvatarId: String?,
        targetNicknameId: String?, targetAvatarId: String?, callback: (Boolean, Any?) -> Unit
    ) = enqueue(api.startCoverFaceChat(roomId, targetId, selfNicknameId, selfAvatarId, targetNicknameId, targetAvatarId), callback)

    /**
     * A null call is skipped, so the callback never fires for it. An HTTP error passes the whole
     * Response and a network failure passes the Throwable; the presenter tells them apart by type.
     */
    private fun <T> enqueue(call: Call<T>?, callback: (Boolean, Any?) -> Unit) {
        call?.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    callback(true, response.body())
                } else {
                    callback(false, response)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback(false, t)
            }
        })
    }
}
