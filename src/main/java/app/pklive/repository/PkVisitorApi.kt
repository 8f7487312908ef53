/*
 * Sends two PkLiveService calls through the request extension, passing true. Handlers are
 * registered in its builder block, and each handler hands a plain outcome to the caller's lambdas.
 */
package app.pklive.repository

import api.callback.request
import com.daltavia.ui.live.pk_dalsano.bean.PKVisitorMembersBean
import network.ApiClientManager
import pk.dalsano.api.PkLiveService

class PkVisitorApi {
    fun submitPkAction(
        self: String?,
        partner: String?,
        partnerName: String?,
        sessionId: String?,
        onSuccess: () -> Unit,
    ) {
        // If the service returns a null call, the safe call skips the request and no lambda runs.
        ApiClientManager.instance
            .getService(PkLiveService::class.java)
            .sendStrictHeartBeat(self, partner, partnerName, sessionId)
            ?.request(true) {
                // Only a response handler is registered here, so onSuccess is the only callback
                // this method can trigger.
                onResponse { _, _ -> onSuccess() }
            }
    }

    fun fetchVisitorMembers(
        roomId: String,
        onSuccess: (PKVisitorMembersBean?) -> Unit,
        onFail: () -> Unit,
    ) {
        ApiClientManager.instance
            .getService(PkLiveService::class.java)
            .getStrictGuestMembers(roomId)
            ?.request(true) {
                onResponse { _, v -> onSuccess(v) }
                // API errors and transport failures both map to the same onFail.
                onError { _, _ -> onFail() }
                onFailure { _, _ -> onFail() }
            }
    }
}
