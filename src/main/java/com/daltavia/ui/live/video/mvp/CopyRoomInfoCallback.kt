/*
 * On success, sets micSeatState to the controller's host role value and only then applies for an
 * audio mic with value. Start, finish and error do nothing.
 */
package com.daltavia.ui.live.video.mvp

import callback.ApiCallback

/**
 * 请求成功后申请音频麦位的回调处理类
 */
class CopyRoomInfoCallback(val presenter: DialogPresenter, val value: String?) :
    ApiCallback<String> {
    override fun onStart() {}

    override fun onSuccess(p0: String?) {
        presenter.roomController?.micSeatState = presenter.roomController?.micRoleHost
        presenter.roomController?.applyAudioMic(value)
    }

    override fun onFinish() {}

    override fun onError(p0: String?) {}
}
