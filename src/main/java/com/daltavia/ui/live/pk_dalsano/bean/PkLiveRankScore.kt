package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

class PkLiveRankScore : BaseBean() {
    var member_id: String? = null
    var score: Int = 0
    var avatar_url_list: ArrayList<String>? = null
}
