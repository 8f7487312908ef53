package com.daltavia.ui.login.bean

import base.BaseBean

/**
 * no_daltavia_logo starts false, yet may still be set to null by parsed data.
 */
class LoginPageConfig : BaseBean() {

    var agreement_text_color: String? = null
    var login_page: String? = null
    var no_daltavia_logo: Boolean? = false

}
