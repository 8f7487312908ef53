/*
 * Holds optional toast text that goes with a successful card use.
 */
package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

class SevenRoomUseCardSuccessBean : BaseBean() {
    var success_toast: String? = null
}
