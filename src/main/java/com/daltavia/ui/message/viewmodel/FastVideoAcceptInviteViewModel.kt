/*
 * Wires a FastVideoViewModel to this ViewModel's room, invite and API-result LiveData, so results
 * posted by the repository reach observers directly.
 */
package com.daltavia.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livechat.FastVideoViewModel
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.message.bean.v2.event.EventFastVideo

class FastVideoAcceptInviteViewModel() : ViewModel() {

    val roomLive = MutableLiveData<VideoRoom>()
    val fastVideoLive = MutableLiveData<EventFastVideo>()
    val apiResultLive = MutableLiveData<ApiResult>()
    var repository: FastVideoViewModel? = null

    init {
        repository = FastVideoViewModel()
        repository?.videoRoom = roomLive
        repository?.inviteVideo = fastVideoLive
        repository?.liveData = apiResultLive
    }

    /**
     * Unregisters the repository's event bus once the ViewModel is cleared, so no later events
     * post into these fields.
     */
    override fun onCleared() {
        super.onCleared()
        repository?.unregisterEventBus()
    }
}
