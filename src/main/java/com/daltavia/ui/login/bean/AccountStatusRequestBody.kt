/*
 * Request body carrying only an encrypted phone number for an account status query.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class AccountStatusRequestBody(
    // 手机号加密
    var phone_encrypted: String? = null
) : BaseBean()
