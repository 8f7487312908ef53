/*
 * Builds each masked room request from the room API or the shared API manager and hands it to
 * deliver. deliver enqueues the call and answers (true, body) on an HTTP success, (false, parsed
 * error) on an error status, and (false, throwable) when the request fails.
 */
package base.app.live.room.mask.repository

import api.ApiManager
import api.callback.ApiErrorHandler
import app.common.live.mask.room.api.MaskRoomApi
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.group.model.GroupChatMessageBody
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 蒙面房请求：每个回调得到 (是否成功, 数据或 ApiResult)
 */
class MaskRoomRepository {

    /**
     * Looked up on every access rather than cached, so each request asks the client manager for
     * the service.
     */
    private val api: MaskRoomApi
        get() = ApiClientManager.getService(MaskRoomApi::class.java)

    /**
     * A null call sends nothing and never invokes the callback; a null callback sends the request
     * and drops its result.
     */
    private fun <T> Call<T>?.deliver(callback: ((Boolean, Any?) -> Unit)?) {
        this?.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    // The body can be null even on success, for example on a response with no
                    // content.
                    callback?.invoke(true, response.body())
                } else {
                    // The parsed error, not the raw response, is what the callback receives.
                    callback?.invoke(false, ApiErrorHandler.parseApiError(response))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback?.invoke(false, t)
            }
        })
    }

    /**
     * Its callback is nullable, unlike the other methods, so a caller may exit without waiting for
     * the answer.
     */
    fun exitChatRoom(roomId: String?, callback: ((Boolean, Any?) -> Unit)?) = api.exitRoom(roomId).deliver(callback)

    fun exitMic(roomId: String?, targetId: String?, callback: (Boolean, Any?) -> Unit) = api.exitMic(roomId, targetId).deliver(callback)

    fun fetchMaskRoom(body: MaskRoomRequestBody?, callback: (Boolean, Any?) -> Unit) = api.getMaskRoom(body).deliver(callback)

    fun fetchGiftsData(scene: String?, type: String?, flag: Int, callback: (Boolean, Any?) -> Unit) =
        ApiManager.getInstance().getGiftListByScene(scene, type, flag, null, null).deliver(callback)

    fun getMembersInfo(roomId: String?, uids: MutableList<String>?, type: Int, callback: (Boolean, Any?) -> Unit) =
        api.getMembersInfo(roomId, uids, type).deliver(callback)

    fun applyOrCancelMic(roomId: String?, type: Int, callback: (Boolean, Any?) -> Unit) = api.applyMic(roomId, type).deliver(callback)

    fun switchMic(roomId: String?, type: Int, targetId: String?, callback: (Boolean, Any?) -> Unit) =
        api.switchMic(roomId, type, targetId).deliver(callback)

    /**
     * A null gift sends gift id 0, and the scene name "MaskRoom" is fixed here rather than passed
     * in.
     */
    fun sendGift(roomId: String?, memberId: String?, gift: Gift?, callback: (Boolean, Any?) -> Unit) =
        ApiManager.getInstance().sendGift(gift?.gift_id ?: 0, memberId, "MaskRoom", roomId, 1, null, 0, 0L, null).deliver(callback)

    fun getMaskMemberAvatar(roomId: String?, callback: (Boolean, Any?) -> Unit) = api.getMaskMemberAvatar(roomId).deliver(callback)

    fun sendMessage(roomId: String?, type: String?, body: GroupChatMessageBody?, callback: (Boolean, Any?) -> Unit) =
        api.sendMessage(roomId, type, body).deliver(callback)

    fun handleInvitedMic(roomId: String?, type: Int, callback: (Boolean, Any?) -> Unit) = api.handleInvitedMic(roomId, type).deliver(callback)

    fun setRelation(roomId: String?, type: Int, callback: (Boolean, Any?) -> Unit) = api.setRelation(roomId, type).deliver(callback)
}
