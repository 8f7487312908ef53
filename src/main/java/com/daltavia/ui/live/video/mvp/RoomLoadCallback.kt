/*
 * Decides how to end the room once its details load.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.video.bean.VideoRoom
import callback.ApiCallback

/**
 * 获取房间详情信息的回调
 */
class RoomLoadCallback(val presenter: DialogPresenter) : ApiCallback<VideoRoom> {
    override fun onStart() {
    }

    override fun onSuccess(p0: VideoRoom?) {
        // This check reads presenter.room, not the loaded p0. If the user is on a seat in mode 0
        // or 1, the room is stopped, left and finished. Otherwise, and on any error, the live is
        // only marked finished.
        if (presenter.isOnSeat && (presenter.room?.mode == 0 ||
                    presenter.room?.mode == 1
                    )
        ) {
            presenter.roomController?.stopLiveAndLeave()
            presenter.roomController?.loadStopLiveMission()
            presenter.roomView?.showStopMatchmaker()
            presenter.roomView?.finishActivity(!presenter.isOnSeat)
        } else {
            presenter.roomView?.liveFinished()
        }
    }

    override fun onFinish() {
    }

    override fun onError(p0: String?) {
        presenter.roomView?.liveFinished()
    }
}
