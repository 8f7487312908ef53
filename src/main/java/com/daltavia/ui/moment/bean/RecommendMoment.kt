/*
 * Wraps a list of moments, which stays null until it is set.
 */
package com.daltavia.ui.moment.bean

import base.BaseBean

class RecommendMoment : BaseBean() {
    var moment_list: List<Moment>? = null
}
