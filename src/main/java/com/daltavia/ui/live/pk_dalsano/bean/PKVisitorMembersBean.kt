/*
 * Splits a room's members into guests and visitors; either list may be null.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

class PKVisitorMembersBean : BaseBean() {
    var guest_members: List<V2Member>? = null
    var visitor_members: List<V2Member>? = null
}
