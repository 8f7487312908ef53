/*
 * Callback interface for single team screens. Every method has an empty default body, so
 * implementers override only the events they handle.
 */
package app.singleteam2

import com.daltavia.ui.me.bean.SingleTeamInfo

interface SingleTeamListener {

    fun getSingleTeamInfo() {}

    fun onJumpToHalfRose() {}

    fun joinSingleTeam() {}

    fun onClickAvatar(avatar: String?) {}

    fun joinSingleTeamSuccess() {}

    fun clickUpdateGolden() {}

    fun onClickUpgradeSingleTeam(level: Int) {}

    fun onClicksingleTeamMember(member: String?) {}

    fun refreshSingleTeamInfo(
        singleTeamInfo: SingleTeamInfo?,
        flag: Boolean, boolean: Boolean
    ) {
    }
}
