package com.daltavia.ui.live.blessed_bag.bean

import base.BaseBean

/**
 * The bosom friends' blessed bags of a room.
 */
class BosomFriendsBlessedBagsBean : BaseBean() {
    var blessed_bag: ArrayList<RalnoLinBean>? = null
}
