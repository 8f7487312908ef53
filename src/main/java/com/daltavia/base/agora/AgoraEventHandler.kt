/*
 * Base RTC handler that logs each channel and user event with its arguments under the tag a
 * subclass passes in. Errors are logged as errors and every other event as info. Subclasses
 * override only the events they care about.
 */
package com.daltavia.base.agora

import app.rtc.event.RtcEventHandler
import com.daltavia.utils.LogUtils

/**
 * 声网事件回调基类，按页面的 tag 记录频道和用户事件
 */
open class AgoraEventHandler(protected val tag: String) : RtcEventHandler {

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        LogUtils.i(tag, "onJoinChannelSuccess :: channel = $channel, uid = $uid, elapsed = $elapsed")
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        LogUtils.i(tag, "onRejoinChannelSuccess :: channel = $channel, uid = $uid, elapsed = $elapsed")
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        LogUtils.i(tag, "onUserJoined :: uid = $uid, elapsed = $elapsed")
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        LogUtils.i(tag, "onUserOffline :: uid = $uid, reason = $reason")
    }

    /**
     * This has no override keyword, so it runs only when subclass or caller code invokes it.
     */
    open fun onUserStateChanged(uid: Int, elapsed: Int) {
        LogUtils.i(tag, "onUserStateChanged :: uid = $uid, elapsed = $elapsed")
    }

    override fun onError(err: Int) {
        LogUtils.e(tag, "onError :: err = $err")
    }
}
