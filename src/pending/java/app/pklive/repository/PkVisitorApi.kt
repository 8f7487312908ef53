package app.pklive.repository

import apicallback.request
import com.daltavia.ui.live.pk_dalsano.bean.PKVisitorMembersBean
import network.ApiClientManager
import pk.dalsano.api.PkLiveService

class PkVisitorApi {
    /**
     * Only success is reported; errors are left to the request helper's default handling.
     */
    fun submitPkAction(
        self: String?,
        partner: String?,
        partnerName: String?,
        sessionId: String?,
        onSuccess: () -> Unit,
    ) {
        ApiClientManager.getInstance()
            .getService(PkLiveService::class.java)
            .sendStrictHeartBeat(self, partner, partnerName, sessionId)
            .request(true) {
                setOnResponse { _, _ -> onSuccess() }
            }
    }

    fun fetchVisitorMembers(
        roomId: String,
        onSuccess: (PKVisitorMembersBean?) -> Unit,
        onFail: () -> Unit,
    ) {
        ApiClientManager.getInstance()
            .getService(PkLiveService::class.java)
            .getStrictGuestMembers(roomId)
            .request(true) {
                setOnResponse { _, v -> onSuccess(v) }
                // Both an API error and a network failure trigger the same onFail callback.
                setOnError { _, _ -> onFail() }
                setOnFailure { _, _ -> onFail() }
            }
    }
}
