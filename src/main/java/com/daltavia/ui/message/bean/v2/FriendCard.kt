package com.daltavia.ui.message.bean.v2

import base.BaseBean

/**
 * The friend cards the member holds.
 */
class FriendCard : BaseBean() {
    var count: Int = 0
}
