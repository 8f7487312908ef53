/*
 * Plain data holder whose two text fields stay null until they are filled.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 私奔邀请：提示文案与邀请来源。
 */
class ElopeInviteBean : BaseBean() {
    var content: String? = null
    var elopeFrom: String? = null
}
