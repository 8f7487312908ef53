/*
 * Records whether the loaded member passed zhima_auth, with a null member counting as not authed.
 * When the member is authed, schedules refreshStageRunnable after TIME_LIMIT_STAGE to start the
 * stage refresh.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.me.bean.V2Member
import app.api.member.SayHiDialogHelper

/**
 * sevens zhima auth call back
 *
 */
class ZhimaAuthCallback(private val fragment: SevensRoomFragment) : SayHiDialogHelper.MemberListener {
    override fun onMemberLoaded(member: V2Member?) {
        fragment.isRealNameAuthed = (member?.zhima_auth == V2Member.ZhimaAuth.PASS)
        if (fragment.isRealNameAuthed) {
            fragment.handler.postDelayed(fragment.refreshStageRunnable, fragment.TIME_LIMIT_STAGE)
        }
    }
}
