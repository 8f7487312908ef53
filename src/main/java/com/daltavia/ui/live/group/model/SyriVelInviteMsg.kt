/*
 * Invite payload with a team id, nickname, avatar, description and show_style defaulting to 0.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelInviteMsg : BaseBean() {
    var small_team_id: String? = null
    var nickname: String? = null
    var avatar_url: String? = null
    var desc: String? = null
    var show_style: Int = 0
}
