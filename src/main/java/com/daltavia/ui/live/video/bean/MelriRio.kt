/*
 * tip is boxed and may be null, while level defaults to 0.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 红娘治理提示：tip 为是否提示，level 为提示级别。
 */
class MelriRio : BaseBean() {
    var tip: Boolean? = null
    var level: Int = 0
    var content: String? = null
}
