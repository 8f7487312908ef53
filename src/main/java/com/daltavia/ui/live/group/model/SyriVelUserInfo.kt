package com.daltavia.ui.live.group.model

import base.BaseBean

//小队id和小队名
class SyriVelUserInfo : BaseBean() {

    /**
     * small_team_id is an Int here but a String in SyriVelListBean.
     */
    var small_team_id: Int? = null
    var small_team_nickname: String? = null
    var rank: Int? = 0
    var decorate_url: String? = null
    var ksong_apply_flag: Boolean? = null
}
