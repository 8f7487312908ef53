/*
 * Holds one finished PK: its timestamp, rank score and result text, plus the opponent's id and
 * avatar in a nested bean.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

/**
 * 一场 PK 的记录；result 为当前主播一方的结果（"胜利"、"失败"，其余为平局）。
 */
class PkLiveRecord : BaseBean() {
    var ts: Long = 0
    var rank_score: Int = 0
    var result: String? = null
    var target_info: TargetInfo? = null

    class TargetInfo : BaseBean() {
        var member_id: String? = null
        var avatar: String? = null
    }
}
