package com.daltavia.ui.message.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * The small teams of my friends that are live, and my own team.
 */
class SyriVelLivesBean : BaseBean() {
    var self_team: SelfTeam? = null
    var team_list: List<TeamList>? = null

    class SelfTeam : BaseBean() {
        var team_id: String? = null
        var avatar_url: String? = null
        var desc: String? = null
    }

    class TeamList : BaseBean() {
        var team_id: String? = null
        var member: V2Member? = null
        var desc: String? = null
        var relation: String? = null
    }
}
