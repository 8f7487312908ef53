/*
 * Live PK state: visibility, an end timestamp, per-member scores, and a crit_moment entry with its
 * own timestamp and message.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

/**
 * PK 状态：status 0 未开始，1 进行中；score 以成员 id 为键。
 */
class PkLiveStatus : BaseBean() {
    var status: Int = 0
    var show: Boolean = false
    var end_ts: Long = 0
    var score: HashMap<String, PkLiveRankScore>? = null
    var crit_moment: CritMoment? = null

    class CritMoment : BaseBean() {
        var ts: Long = 0
        var msg: String? = null
    }
}
