package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * What the popup notification of a recommended room shows: its title, the member's age and
 * province, and the avatar to load.
 */
class PopupNotificationData : BaseBean() {
    @JvmField var title: String? = null
    @JvmField var age: String? = null
    @JvmField var province: String? = null
    @JvmField var avatarPath: String? = null
}
