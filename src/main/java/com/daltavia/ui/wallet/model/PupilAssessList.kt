/*
 * Praise, neutral and negative counts grouped by month, week and several authority levels, with
 * total and praise_num held as Double. The nested classes are inner, so each instance belongs to
 * an outer PupilAssessList.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class PupilAssessList : BaseBean() {
    var month_str: String? = null
    var month: Month? = null
    var week: Week? = null

    inner class Month {
        var praise: Int = 0
        var neutral: Int = 0
        var negative: Int = 0
    }

    inner class Week {
        var praise: Int = 0//好评
        var neutral: Int = 0//一般
        var negative: Int = 0//差评
    }

    var total: Double = 0.0
    var trump_cupid: Trump_cupid? = null
    /**
     * Gold and silver authority reuse the Trump_cupid shape, so all three share the same fields.
     */
    var cupid_gold_authority: Trump_cupid? = null
    var cupid_silver_authority: Trump_cupid? = null
    var cupid_authority: Cupid_authority? = null
    var praise_num: Double = 0.0//偏好好评数

    inner class Trump_cupid {
        var praise: Int = 0//好评
        var neutral: Int = 0//一般
        var negative: Int = 0//差评
    }

    inner class Cupid_authority {
        var praise: Int = 0//好评
        var neutral: Int = 0//一般
        var negative: Int = 0//差评
    }
}
