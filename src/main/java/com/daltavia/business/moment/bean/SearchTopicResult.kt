/*
 * Topic search result: matching RecommendEntity tags plus two nullable Int flags, is_exist and
 * is_exit, each starting at 0.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class SearchTopicResult : BaseBean(), Serializable {
    var tags: List<RecommendEntity>? = null

    var is_exist: Int? = 0
    var is_exit: Int? = 0


}
