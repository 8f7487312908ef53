/*
 * Lists heart records for the quick room plus the invited members; either list may be null.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class StrictChatMembersModel : BaseBean() {
    var quick_room_members: ArrayList<StrictHeartRecord>? = null
    var invite_members: ArrayList<V2Member>? = null
}
