/*
 * Room-sync callback. On success it shows a toast saying the room was synced to all viewers and
 * shows the sync effect for the fragment's current room. onFailed does nothing, and the error
 * callbacks defer to the interface defaults.
 */
package com.daltavia.ui.live.audio.seven

import app.callback.Callback
import app.common2.ToastUtil

/**
 * @describe 房间同步Toast回调
 */
class SyncRoomCallback(private val fragment: SevensRoomFragment) : Callback<Unit> {
    override fun onError() {
        super.onError()
    }

    override fun onException(e: Throwable?) {
        super.onException(e)
    }

    override fun onFailed(i: Int) {
    }

    override fun onSuccess(t: Unit) {
        ToastUtil.showText("已同步给所有观众")
        fragment.showRoomSyncEffect(fragment.room)
    }
}
