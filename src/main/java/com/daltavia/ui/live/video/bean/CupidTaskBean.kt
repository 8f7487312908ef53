/*
 * Task response with a nullable mission record, a tip and a popup flag; every field is a val that
 * starts null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class CupidTaskBean : BaseBean() {
    val data: Data? = null

    val tip: String? = null
    val popup: Boolean? = null

    /**
     * The matchmaker's current mission and what it still lacks.
     */
    class Data : BaseBean() {
        val mission_name: String? = null
        val day_left: String? = null
        val income_left: String? = null
        val praise_score_left: String? = null
        val praise_rate_left: String? = null
    }
}
