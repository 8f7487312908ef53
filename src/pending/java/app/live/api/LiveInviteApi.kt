package app.live.api

import api.callback.enqueueWithBaseResponse
import app.live.listener.InviteMembersListener
import com.daltavia.ui.live.base.bean.LiveInviteMember
import network.ApiClientManager

class LiveInviteApi : InviteMembersListener {

    /**
     * type and videoId are not sent; only inviteId and liveMode reach the request. Error and
     * failure both pass null, so callers cannot tell them apart from a response without a list.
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
     * Only inviteId and ids are sent; type, videoId, openMic and micSource do not affect the
     * request. Unlike the other calls here, enqueueWithBaseResponse is called without the false
     * argument.
     */
    fun sendMicInvites(ids: List<String>, type: Int, videoId: String?, inviteId: String?, openMic: Boolean, micSource: String, callback: ((isSuccess: Boolean) -> Unit)?) {
        ApiClientManager.getService(melveren.MelveRenApi::class.java)
            .invitePrivateMembers(inviteId, ids)?.enqueueWithBaseResponse {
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
