/*
 * Plain profile fields of the inviting member; age and sex default to 0, and the text fields to
 * null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 消息中发起邀请的用户
 */
class FromMember : BaseBean() {
    var id: String? = null
    var nickname: String? = null
    var avatar_url: String? = null
    var age: Int = 0
    var sex: Int = 0
    var location: String? = null
}
