/*
 * Wraps single network calls for live rooms and SyriVel groups. Each method starts one
 * asynchronous request and reports one outcome through an optional Kotlin callback. Calls go
 * through one of two clients: ApiManager requests use enqueueWithCallback and test
 * response.isSuccessful, while ApiClientManager service requests use enqueueWithBaseResponse with
 * separate onResponse, onError and onFailure handlers. The class keeps no state, so calls are
 * independent and can be made in any order. Failures collapse to null or false depending on the
 * method.
 */
package app.live

import api.ApiManager
import api.ApiService
import api.callback.enqueueWithBaseResponse
import api.callback.enqueueWithCallback
import app.callback.Callback
import app.im.chatroom.ChatRoomRequests
import com.daltavia.model.live.RoomRole
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelInfo
import com.daltavia.ui.live.video.bean.ExtInfoBean
import com.daltavia.ui.live.video.bean.MemberInfoExt
import network.ApiClientManager
import pk.dalsano.api.PkLiveService
import java.util.HashMap

class SyriVelRequests {


    /**
     * Passes the response body on success. A failed or unsuccessful call gives null.
     */
    fun exitSyriVelMic2(micId: String?, callback: ((SyriVel?) -> Unit)?) {
        ApiManager.getInstance().finishMic(micId).enqueueWithCallback { onFailure { _, _ -> callback?.invoke(null) }; onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body()) else callback?.invoke(null) } }
    }

    /**
     * The callback has three states: true when a successful response has a body, false for an
     * unsuccessful response or an empty body, and null when the call itself fails. A null giftId
     * is sent as "1"; the other gift arguments are fixed.
     */
    fun sendFreeFriendGift(targetId: String?, giftId: String?, recomId: String?, callback: ((Boolean?) -> Unit)?) {
        ApiManager.getInstance().sendGift(1, targetId, "FreeFriendRequest", giftId
                ?: "1", 1, "", 0, 0, recomId).enqueueWithCallback { onFailure { _, _ -> callback?.invoke(null) }; onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body() != null) else callback?.invoke(false) } }
    }

    fun getExtInfo(userId: String?, roomId: String?, liveId: String?, roomType: Int, callback: ((ExtInfoBean?) -> Unit)?) {
        ApiManager.getInstance().getMemberExtInfoByRoom(userId, roomId, liveId, roomType).enqueueWithCallback { onFailure { _, _ -> callback?.invoke(null) }; onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body()) else callback?.invoke(null) } }
    }

    /**
     * The scene, category and cup arguments default to empty strings, so callers that only know
     * room and target can omit them.
     */
    fun getMemberInfo(roomId: String?, targetId: String?, sceneId: String? = "", category: String? = "", cupId: String? = "", callback: ((MemberInfoExt?) -> Unit)?) {
        ApiClientManager.instance.getService(ApiService::class.java)
                .getMemberInfoExt(roomId, targetId, sceneId, category, cupId)
                .enqueueWithBaseResponse {
                    onResponse = { _, result -> callback?.invoke(result) }
                    onError = { _, _ -> callback?.invoke(null) }
                    onFailure = { _, _ -> callback?.invoke(null) }
                }
    }

    /**
     * Reports the is_gag flag from the gag status call rather than a role object. If getGagStatus
     * returns null, the safe call skips enqueueing and the callback is never invoked.
     */
    fun getRoomRole(roomId: String?, targetId: String?, callback: ((Boolean?) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getGagStatus(roomId, targetId)
                ?.enqueueWithBaseResponse { onResponse = { _, result -> callback?.invoke(result?.is_gag) }; onError = { _, _ -> callback?.invoke(null) }; onFailure = { _, _ -> callback?.invoke(null) } }
    }

    /**
     * Passes false to enqueueWithBaseResponse, unlike most methods here. The result is forwarded
     * as is, and both error paths give null.
     */
    fun getSyriVelInfo(targetId: String?, callback: ((SyriVelInfo?) -> Unit)?) {
        ApiClientManager.instance.getService(ApiService::class.java).getTeamSimpleInfo(targetId).enqueueWithBaseResponse(false) { onResponse = { _, result -> callback?.invoke(result) }; onFailure = { _, _ -> callback?.invoke(null) }; onError = { _, _ -> callback?.invoke(null) } }
    }

    fun elopeSyriVel(targetId: String?, roomId: String?, callback: ((ApiResult?) -> Unit)?) {
        ApiClientManager.instance.getService(ApiService::class.java).inviteElope(targetId, roomId).enqueueWithBaseResponse { onResponse = { _, result -> callback?.invoke(result) }; onFailure = { _, _ -> callback?.invoke(null) }; onError = { _, _ -> callback?.invoke(null) } }
    }

    /**
     * Unlike sendFreeFriendGift, a failed call here gives false instead of null. Callers therefore
     * only ever see true or false.
     */
    fun inviteSyriVel(syriVelId: String?, targetId: String?, callback: ((Boolean?) -> Unit)?) {
        ApiManager.getInstance().inviteToMic(syriVelId, targetId).enqueueWithCallback { onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body() != null) else callback?.invoke(false) }; onFailure { _, _ -> callback?.invoke(false) } }
    }

    /**
     * Turns the Callback interface into an Int code: 0 on success, the server code on failure, and
     * null when an exception is thrown. A code of 0 from onFailed would look the same as success.
     */
    fun reportUser(roomId: String?, targetId: String?, reason: HashMap<String, Any>, callback: ((Int?) -> Unit)?) {
        // Copies reason into a new map typed with nullable keys and values, the type kickMember
        // takes.
        ChatRoomRequests.kickMember(roomId, targetId, HashMap<String?, Any?>(reason), object : Callback<Unit> {
            override fun onSuccess(param: Unit) {
                callback?.invoke(0)
            }

            override fun onFailed(code: Int) {
                callback?.invoke(code)
            }

            override fun onException(throwable: Throwable?) {
                callback?.invoke(null)
            }
        })
    }

    /**
     * Non-success and failure both give null, so callers cannot tell an HTTP error from a network
     * error.
     */
    fun enableKick(targetId: String?, callback: ((ApiResult?) -> Unit)?) {
        ApiManager.getInstance().enableKick(targetId).enqueueWithCallback { onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body()) else callback?.invoke(null) }; onFailure { _, _ -> callback?.invoke(null) } }
    }

    /**
     * A successful response with no body also counts as false.
     */
    fun muteSyriVelMic(syriVelId: String?, targetId: String?, duration: Int, callback: ((Boolean?) -> Unit)?) {
        ApiManager.getInstance().gagSyriVelMember(syriVelId, targetId, duration).enqueueWithCallback { onFailure { _, _ -> callback?.invoke(false) }; onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body() != null) else callback?.invoke(false) } }
    }

    fun removeFromSyriVel(syriVelId: String?, targetId: String?, callback: ((Boolean?) -> Unit)?) {
        ApiManager.getInstance().removeSyriVelMember(syriVelId, targetId).enqueueWithCallback { onFailure { _, _ -> callback?.invoke(false) }; onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body() != null) else callback?.invoke(false) } }
    }

    /**
     * Reports the server's is_gag value, not just whether the call worked. For example, a
     * successful response whose body has is_gag false gives false, and a missing body gives null.
     */
    fun gagFromVideoRoom(roomId: String?, targetId: String?, length: Int, callback: ((Boolean?) -> Unit)?) {
        ApiManager.getInstance().gagVideoRoomUser(roomId, targetId, length).enqueueWithCallback { onResponse { _, response -> if (response.isSuccessful) response.body()?.let { if (callback != null) callback.invoke(it.is_gag) } ?: callback?.invoke(null) else callback?.invoke(null) }; onFailure { _, _ -> callback?.invoke(null) } }
    }

    /**
     * Any non-null result counts as success, and a null result gives false. Transport failures and
     * error responses both give null, so three states reach the caller.
     */
    fun gagMember(roomId: String?, targetId: String?, length: Int, callback: ((Boolean?) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).gagMember(roomId, targetId, length)?.enqueueWithBaseResponse { onFailure = { _, _ -> callback?.invoke(null) }; onError = { _, _ -> callback?.invoke(null) }; onResponse = { _, result -> if (result != null) callback?.invoke(true) else callback?.invoke(false) } }
    }

    /**
     * Calls setRole with role before status, which is a different order from this method's own
     * parameters. With true passed to enqueueWithBaseResponse, any onResponse reports true without
     * reading the result.
     */
    fun unGagMember(roomId: String?, targetId: String?, status: Int, role: String?, callback: ((Boolean?) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).setRole(roomId, targetId, role, status)?.enqueueWithBaseResponse(true) { onResponse = { _, _ -> callback?.invoke(true) }; onError = { _, _ -> callback?.invoke(false) }; onFailure = { _, _ -> callback?.invoke(false) } }
    }

    /**
     * Goes through ApiManager's updateRoomRole and returns the RoomRole body, or null on any
     * failure.
     */
    fun setRole2(roomId: String?, targetId: String?, role: String?, status: String?, callback: ((RoomRole?) -> Unit)?) {
        ApiManager.getInstance().updateRoomRole(roomId, targetId, role, status).enqueueWithCallback { onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body()) else callback?.invoke(null) }; onFailure { _, _ -> callback?.invoke(null) } }
    }

    fun setSubLeadAction(syriVelId: String?, targetId: String?, action: String, callback: ((Boolean?) -> Unit)?) {
        ApiManager.getInstance().setSyriVelMemberRole(syriVelId, targetId, action).enqueueWithCallback { onFailure { _, _ -> callback?.invoke(false) }; onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body() != null) else callback?.invoke(false) } }
    }

    /**
     * Like setRole2, but calls the video room endpoint. The null casts only pin the argument type.
     */
    fun setVideoRole(roomId: String?, targetId: String?, role: String?, status: String?, callback: ((RoomRole?) -> Unit)?) {
        ApiManager.getInstance().updateVideoRoomRole(roomId, targetId, role, status).enqueueWithCallback { onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body()) else callback?.invoke(null as RoomRole?) }; onFailure { _, _ -> callback?.invoke(null as RoomRole?) } }
    }

    /**
     * Forwards the updated SyriVel from switchMic, with the requested type passed through
     * unchanged. Any failure gives null.
     */
    fun switchSyriVelType(syriVelId: String?, targetId: String?, type: Int, callback: ((SyriVel?) -> Unit)?) {
        ApiManager.getInstance().switchMic(syriVelId, targetId, type).enqueueWithCallback { onResponse { _, response -> if (response.isSuccessful) callback?.invoke(response.body()) else callback?.invoke(null as SyriVel?) }; onFailure { _, _ -> callback?.invoke(null as SyriVel?) } }
    }
}
