package callback

import com.daltavia.ui.me.bean.SingleTeamInfo

/** A room screen's hooks for its single team: the member list refreshed, and the current member joined. */
interface SingleTeamCallback {
    fun onRefreshSingleTeamMember(singleTeamInfo: SingleTeamInfo, needClear: Boolean)

    fun joinSingleTeamSuccess()
}
