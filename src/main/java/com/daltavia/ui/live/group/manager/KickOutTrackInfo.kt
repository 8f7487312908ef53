/*
 * Stateless tracking callback that marks an event as a manager kick-out tagged LiveGroupManager;
 * one shared instance serves every call.
 */
package com.daltavia.ui.live.group.manager

import im.member.ImEvent

class KickOutTrackInfo : (HashMap<String, String>) -> Unit {
    companion object {
        val instance = KickOutTrackInfo()
    }

    override fun invoke(track: HashMap<String, String>) {
        track.put("im_type", ImEvent.Type.KICK_OUT_BY_MANAGER.name)
        track.put("tag", "LiveGroupManager")
    }
}
