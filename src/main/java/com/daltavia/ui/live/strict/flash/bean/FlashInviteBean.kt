/*
 * Carries two nullable strings, male and female, on top of BaseBean.
 */
package com.daltavia.ui.live.strict.flash.bean

import base.BaseBean

class FlashInviteBean : BaseBean() {
    var male: String? = null
    var female: String? = null
}
