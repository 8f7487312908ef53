/*
 * Wraps a map of members, keyed by string, that may be null.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

class PkLiveRoomBaseExt : BaseBean() {
    var members_map: HashMap<String, V2Member>? = null
}
