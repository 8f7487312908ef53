/*
 * Fills a tracking map with the manager kick-out event type's name and a fixed "IMPresenter" tag.
 */
package com.daltavia.ui.live.video.mvp

import im.member.ImEvent

internal object IMKickOutTrackBuilder : Function1<HashMap<String, String>, Unit> {
    override fun invoke(track: HashMap<String, String>) {
        track["im_type"] = ImEvent.Type.KICK_OUT_BY_MANAGER.name
        track["tag"] = "IMPresenter"
    }
}
