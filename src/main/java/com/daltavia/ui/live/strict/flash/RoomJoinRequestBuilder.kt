/*
 * A function object that takes a request's callback holder and installs its handlers through
 * configureRequest.
 */
package com.daltavia.ui.live.strict.flash

import api.callback.CallbackHolder
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom

/**
 * 设置房间请求的回调处理：无论请求成功、出错或失败，有房间信息时都进入该房间，并关闭当前页面
 * @param room 房间信息
 */
class RoomJoinRequestBuilder(private val room: PkLiveRoom?, private val fragment: StrictVideoFlashFragment) : (CallbackHolder<PkLiveRoom>) -> Unit {

    override fun invoke(request: CallbackHolder<PkLiveRoom>) {
        configureRequest(request)
    }

    /**
     * All three handlers behave the same way. If room is null, no room is started but the activity
     * still finishes. If the fragment has no activity, nothing is finished.
     */
    fun configureRequest(request: CallbackHolder<PkLiveRoom>) {
        request.onResponse { _, _ ->
            room?.let { BaseLiveRoomActivity.startLiveRoom(fragment.context, it, null) }
            fragment.activity?.finish()
        }

        request.onError { _, _ ->
            room?.let { BaseLiveRoomActivity.startLiveRoom(fragment.context, it, null) }
            fragment.activity?.finish()
        }

        request.onFailure { _, _ ->
            room?.let { BaseLiveRoomActivity.startLiveRoom(fragment.context, it, null) }
            fragment.activity?.finish()
        }

    }
}
