/*
 * Carries the room id and result text of a forced real-person verification check.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

/**
 * @description : 真人认证强制弹窗，认证结果
 */
class CoverFaceCheckResult : BaseBean() {
    var room_id: String? = null
    var result: String? = null
}
