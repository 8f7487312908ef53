/*
 * Sends three requests for a strict match room and reports back the outcome of only one of them,
 * the quick-room invite. Each method gets a service from ApiClientManager, builds a call, skips
 * sending when that call is null, and enqueues it. Only requestMatchRoom writes to liveResult.
 */
package com.daltavia.ui.live.strict.match.dialog.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.callback.enqueueWithBaseResponse
import app.strict.api.QuickRoomApi
import app.util5.TimeUtils
import network.ApiClientManager
import pk.dalsano.api.PkLiveService

class StrictMatchInfoViewModel : ViewModel() {

    /**
     * Only ever set to true, after a successful quick-room invite, so observers never see false
     * from this class.
     */
    val liveResult = MutableLiveData<Boolean>()

    fun requestMatchInfo(roomId: String?, matchmakerId: String?, slotUserId: String?) {
        val euthenicStrictVideo =
            ApiClientManager.getService(PkLiveService::class.java)
                .requestStrictVideo(
                    roomId,
                    matchmakerId,
                    slotUserId
                )

        euthenicStrictVideo?.enqueueWithBaseResponse(true) {
            onResponse = { _, _ -> }
        }
    }

    fun requestMatchRoom(targetId: String?, roomId: String?, matchmakerId: String?) {
        // The current time is sent first and targetId is trimmed, so " 12 " goes out as "12",
        // while null stays null.
        val quickRoomInvite = ApiClientManager.getService(QuickRoomApi::class.java)
            .inviteQuickRoom(TimeUtils.currentTimeMillis(), targetId?.trim(), roomId, matchmakerId)

        quickRoomInvite?.enqueueWithBaseResponse(true) {

            // Notifies observers that the invite went through
            onResponse = { _, _ ->
                liveResult.value = true
            }

            // Errors are swallowed, so liveResult keeps whatever value it had before.
            onError = { _, _ -> }
        }
    }

    fun submitMatchInfo(roomId: String?, slotUserId: String?, antherUserId: String?, role: Int) {
        val switchStrictVideo = ApiClientManager.getService(PkLiveService::class.java)
            .switchStrictVideo(
                roomId,
                slotUserId,
                antherUserId,
                role,
            )

        switchStrictVideo?.enqueueWithBaseResponse(true) {
            onResponse = { _, _ -> }
        }
    }
}
