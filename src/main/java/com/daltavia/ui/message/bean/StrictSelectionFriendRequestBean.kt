package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * Answer to a strict-selection friend request: the chat opened with the target.
 */
class StrictSelectionFriendRequestBean : BaseBean() {
    var chat_id: String? = null
}
