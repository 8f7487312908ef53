package com.daltavia.ui.moment.bean

import base.BaseBean

/**
 * The newest moment id among the member's friends, to tell whether there is something new.
 */
class MomentFriend : BaseBean() {
    var latest_id: Long? = null
}
