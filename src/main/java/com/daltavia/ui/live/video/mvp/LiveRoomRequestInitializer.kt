/*
 * Gives a function object for a VideoRoom callback holder. invoke delegates to configureRequest,
 * whose body is empty, so the request is left unchanged.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.video.bean.VideoRoom

import api.callback.CallbackHolder

object LiveRoomRequestInitializer : Function1<CallbackHolder<VideoRoom>, Unit> {
    override fun invoke(request: CallbackHolder<VideoRoom>) {
        configureRequest(request)
    }

    fun configureRequest(request: CallbackHolder<VideoRoom>) {
    }
}
