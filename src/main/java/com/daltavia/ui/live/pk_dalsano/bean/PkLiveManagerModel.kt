/*
 * A room's manager members together with max_num, which defaults to zero.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

class PkLiveManagerModel : BaseBean() {
    var members: List<V2Member>? = null
    var max_num: Int = 0
}
