package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelTitleMsg : BaseBean() {

    /**
     * All fields start null; tag_id is a String here, unlike the Int tag_id in SyriVelListBean.
     */
    var small_team_id: String? = null
    var title_theme: String? = null
    var tag: String? = null
    var tag_id: String? = null
}
