/*
 * When a member profile loads, writes a mic-connection status text containing that member's
 * nickname into the stage view's txtMicConnect. Errors go to the Callback defaults and failures
 * are ignored.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.TextView
import app.callback.Callback
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R

/**
 * sevens mic connection nickname call back
 *
 */
class NicknameConnectingCallback(private val fragment: SevensRoomFragment) : Callback<V2Member> {
    override fun onSuccess(param: V2Member) {
        // A missing root or stage view leaves txtMicConnect null, so the text update is skipped.
        val txtMicConnect = fragment.mSelf?.findViewById<View>(R.id.stage)
            ?.findViewById<TextView>(R.id.txtMicConnect)
        txtMicConnect?.text = "与${param.nickname}连麦中"
    }

    override fun onError() {
        super.onError()
    }

    override fun onFailed(errorCode: Int) {
    }

    override fun onException(e: Throwable?) {
        super.onException(e)
    }
}
