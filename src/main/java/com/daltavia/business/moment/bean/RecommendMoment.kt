/*
 * Holds top, moment_list and normal Moment lists, a status Int, and a nullable has_more that
 * starts at false.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import com.daltavia.feature.moment.common.bean.Moment

class RecommendMoment : BaseBean() {
    var status = 0
    var top: List<Moment>? = null
    var moment_list: List<Moment>? = null
    var normal: List<Moment>? = null
    var has_more: Boolean? = false
}
