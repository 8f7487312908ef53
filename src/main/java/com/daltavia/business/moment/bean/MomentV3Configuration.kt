/*
 * Moment settings: common emoji strings, OfficialUser entries keyed by String, an ad entry and a
 * MomentSubject, all nullable.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import com.daltavia.model.config.V3ModuleConfig.MomentSubject

class MomentV3Configuration : BaseBean() {
    var common_use_emoji: ArrayList<String>? = null

    var police_mark: Map<String, OfficialUser>? = null

    var moment_post_ad: AdBean? = null

    var moment_subject: MomentSubject? = null

    class OfficialUser : BaseBean() {
        var desc: String? = null
        var member_id: String? = null
    }

    class AdBean : BaseBean() {
        /**
         * Ages come as a nullable list of Ints, while sex is a non-null Int starting at 0.
         */
        var age: List<Int>? = null
        var sex: Int = 0
        var image_url: String? = null
        var url: String? = null

    }
}
