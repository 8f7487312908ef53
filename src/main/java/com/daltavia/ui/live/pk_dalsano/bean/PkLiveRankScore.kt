/*
 * One member's PK score entry: the id, two scores, a rank description and avatar links.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

class PkLiveRankScore : BaseBean() {
    var member_id: String? = null
    var score: Int = 0
    var rank_score: Int = 0
    var rank_desc: String? = null
    var avatar_url_list: ArrayList<String>? = null
}
