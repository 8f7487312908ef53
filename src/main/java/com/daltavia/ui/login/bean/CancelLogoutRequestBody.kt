/*
 * Request body for cancelling a logout, in which every field is nullable and defaults to null. The
 * companion holds the scene type strings jpush, phone and wx. The other fields carry the
 * credentials, such as the encrypted phone, code, wx_app_id or jiguang body.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class CancelLogoutRequestBody(
    var scene_type: String? = null,
    var unique_id: String? = null,
    // 手机号加密
    var phone_encrypted: String? = null,
    var hard_code: String? = null,
    // 验证码
    var code: String? = null,
    var api_key: String? = null,

    var wx_app_id:String? = null,
    // 极光
    var jiguang: JpushBody.JpushPostBody? = null,
) : BaseBean() {

    companion object {
        const val JPUSH_TYPE = "jpush" // 极光
        const val PHONE_TYPE = "phone" // 手机号
        const val WECHAT_TYPE = "wx" // 微信
    }
}
