/*
 * Holds nullable paging values and prop types, all initially unset.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class QueryMelleRelBody : BaseBean() {
    var page_index: Int? = null
    var page_size: Int? = null
    var prop_type: List<String>? = null
}
