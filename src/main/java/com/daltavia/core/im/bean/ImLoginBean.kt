/*
 * Carries the account, token and app key used for IM login; toString prints all three in brace
 * form.
 */
package com.daltavia.core.im.bean

import app.serial.JsonSerializable

/**
 *
 * IM 登录参数
 *
 */
class ImLoginBean(
        var account: String? = null,
        var token: String? = null,
        var appKey: String? = null
) : JsonSerializable() {

    override fun toString(): String = "{account: $account, token: $token, appKey: $appKey}"
}
