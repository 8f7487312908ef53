/*
 * Fills a tracking map with the message's type as text and the fixed scene label "IMPresenter".
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.model.live.custom.CustomMsg

class IMMessageTrackBuilder(private val msg: CustomMsg) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(track: HashMap<String, String>) {
        track["type"] = msg.msgType.toString()
        track["scene"] = "IMPresenter"
    }
}
