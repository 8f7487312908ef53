package com.daltavia.ui.login.bean

import base.BaseBean

/**
 * 手机号验证，返回值
 */
data class PhoneValidateResponse(
    var msg: String? = null,

    var result: String? = null
) : BaseBean()
