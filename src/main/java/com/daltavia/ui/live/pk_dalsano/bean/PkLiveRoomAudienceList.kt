/*
 * An audience page: the counts, a member list and avatar links, where both lists may be null.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * 直播间观众：count 为在线人数，request 为申请上麦人数。
 */
class PkLiveRoomAudienceList : BaseBean() {
    var count: Int = 0
    var request: Int = 0
    var list: ArrayList<V2Member>? = null
    var avatar_urls: ArrayList<String>? = null
}
