package com.daltavia.business.moment.bean

import base.BaseBean

class RecommendMoment : BaseBean() {
    var status = 0
    var moment_list: List<Moment>? = null
    /**
     * Defaults to false, but can still be null.
     */
    var has_more: Boolean? = false
}
