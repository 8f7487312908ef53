package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.video.bean.VideoRoom

import api.callback.CallbackHolder

/**
 * Internal function object for a VideoRoom callback holder. invoke delegates to configureRequest,
 * whose empty body leaves the request exactly as it was passed.
 */
internal object VideoRoomRequestInitializer : Function1<CallbackHolder<VideoRoom>, Unit> {
    override fun invoke(request: CallbackHolder<VideoRoom>) {
        configureRequest(request)
    }

    fun configureRequest(request: CallbackHolder<VideoRoom>) {
    }
}
