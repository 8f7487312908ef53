package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * A matchmaker's recommendation of a guest: three pictures, a line for each, and their aspect ratios.
 */
class MatchmakerRecommendBean : BaseBean() {
    var member_id: String? = null
    var recommend_pics_url: List<String>? = null
    var recommend_pics_text: List<String>? = null
    var pics_radio: Array<Float?>? = null
}
