package com.daltavia.ui.message.adapter

import app.serial.JsonSerializable

/**
 * UI state for one friendship-level dialog row. The *Res fields stay 0 until assigned; the
 * *TextColorRes ones hold colour values, the others Android resource ids.
 */
class FriendshipLevelDialogBean : JsonSerializable() {
    var rights: String = ""
    var contentTextColorRes = 0
    var contentTipTextColorRes = 0
    var contentBgRes = 0
    /**
     * Starts in the default state until a caller sets another.
     */
    var state = UPGRADE_DEFAULT
    var levelBgRes = 0
    var integralTextColorRes = 0
    var iconRes = 0
    var isExpand = false
    var levelContent: String? = null
    var content: String? = null
    var integral: String? = ""
    var contentLittle: String? = null
    var redPackageIcon = 0
    var redPackageAnimIsPlayed = false

    companion object {
        const val UPGRADE_DEFAULT = 4 // 默认展示内容
    }
}
