/*
 * IM login callback that enters the given room after an exception, a failure code or a success.
 * onError only defers to the interface default and does not enter the room.
 */
package com.daltavia.ui.live.audio.seven

import app.callback.Callback
import com.daltavia.core.im.bean.ImLoginBean

/**
 * @describe 登录im回调
 */
class ImLoginCallback(private val fragment: SevensRoomFragment, private val roomId: String?) : Callback<ImLoginBean> {
    override fun onError() {
        super.onError()
    }

    override fun onException(e: Throwable?) {
        // 失败也强行启动
        fragment.enterRoom(roomId)
    }

    override fun onFailed(i: Int) {
        // 失败也强行启动
        fragment.enterRoom(roomId)
    }

    override fun onSuccess(im: ImLoginBean) {
        // 登录成功
        fragment.enterRoom(roomId)
    }
}
