/*
 * Groups the share data with image strings and integer settings, which default to 1, 100 and 1.
 */
package com.daltavia.ui.share.bean

import base.BaseBean

class ShareFriendsResponse : BaseBean() {
    var register_days = 1
    var min_wealth = 100
    var share_data: ShareFriendsData? = null
    var dialog_image: String? = null
    var button_image: String? = null
    var dialog_show_count = 1
}
