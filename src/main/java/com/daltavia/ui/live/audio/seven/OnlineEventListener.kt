/*
 * Watches the IM login status and acts only on NET_BROKEN. It then marks live as not initialised,
 * stops it, shows the init-error message and turns the loading layout into a retry button.
 */
package com.daltavia.ui.live.audio.seven

import android.widget.RelativeLayout
import app.im.EventListener
import im.member.LoginStatus
import im.member.Provider
import me.daltavia.R

/**
 * @describe 网络状态改变回调
 */
class OnlineEventListener(private val fragment: SevensRoomFragment) : EventListener<LoginStatus> {
    override fun onEvent(status: LoginStatus?, provider: Provider?) {
        if (status == LoginStatus.NET_BROKEN) {
            fragment.isLiveInited = false
            fragment.stopLive()
            fragment.context?.getString(cn.iyidui.R.string.live_error_init)?.let { fragment.showErrorLayoutMsg(it) }
            // A fresh OnlineRetryClickListener is attached here, and it detaches itself when a
            // retry proceeds.
            fragment.mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.setOnClickListener(OnlineRetryClickListener(fragment))
        }
    }
}
