/*
 * Wraps two invite requests in callbacks. Loading delivers the member list, or null on any
 * problem. Sending mic invites delivers true or false. Neither method returns a value, and if the
 * service gives back a null call nothing is enqueued, so the callback is never invoked.
 */
package app.live.api

import api.callback.enqueueWithBaseResponse
import app.live.listener.InviteMembersListener
import com.daltavia.ui.live.base.bean.LiveInviteMember
import network.ApiClientManager

class LiveInviteApi : InviteMembersListener {

    /**
     * Only inviteId and liveMode reach the request; type and videoId are unused. A missing list, a
     * server error and a transport failure all reach the callback as null, so callers cannot tell
     * them apart.
     */
    override fun loadInviteMembers(type: Int, liveMode: Int, videoId: String?, inviteId: String?, callback: ((list: List<LiveInviteMember>?) -> Unit)?) {
        ApiClientManager.getService(melveren.MelveRenApi::class.java)
            .getWaitInviteList(inviteId, liveMode)?.enqueueWithBaseResponse(false) {
                onResponse { _, data ->
                    callback?.invoke(data?.list)
                }
                onError { _, _ ->
                    callback?.invoke(null)
                }
                onFailure { _, _ ->
                    callback?.invoke(null)
                }
            }
    }

    /**
     * Only live_id and member_ids are sent; mic, room_id, isMelveRenInvite and extPrams do not
     * affect the request. Unlike the other calls here, enqueueWithBaseResponse is called without the false
     * argument.
     */
    fun sendMicInvites(member_ids: List<String>, mic: Int, room_id: String?, live_id: String?, isMelveRenInvite: Boolean, extPrams: String, callback: ((isSuccess: Boolean) -> Unit)?) {
        ApiClientManager.getService(melveren.MelveRenApi::class.java)
            .invitePrivateMembers(live_id, member_ids)?.enqueueWithBaseResponse {
                // Any response routed here counts as success, whatever its body holds.
                onResponse { _, _ ->
                    callback?.invoke(true)
                }
                onError { _, _ ->
                    callback?.invoke(false)
                }
                onFailure { _, _ ->
                    callback?.invoke(false)
                }
            }
    }
}
