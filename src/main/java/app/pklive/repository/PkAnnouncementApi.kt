/*
 * Starts the fetch and update announcement calls on the shared PkLiveService and hands each to its
 * matching callback, so results arrive on the handler asynchronously. Fetching accepts null ids;
 * updating requires them.
 */
package app.pklive.repository

import pk.dalsano.api.PkLiveService
import com.daltavia.ui.live.pk_dalsano.bean.PKRoomAnnouncementBean
import network.ApiClientManager

class PkAnnouncementApi {

    fun requestAnnouncement(
        roomId: String?,
        userId: String?,
        onSuccess: (PKRoomAnnouncementBean?) -> Unit
    ) {
        // If the service returns no Call, nothing is enqueued and onSuccess is never invoked.
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .getAnnouncement(roomId, userId)
            ?.enqueue(AnnouncementRequestCallback(onSuccess))
    }

    fun updateAnnouncement(
        roomId: String,
        userId: String,
        announcement: String,
        onSuccess: (PKRoomAnnouncementBean?) -> Unit
    ) {
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .setAnnouncement(roomId, userId, announcement)
            ?.enqueue(AnnouncementUpdateCallback(onSuccess))
    }
}
