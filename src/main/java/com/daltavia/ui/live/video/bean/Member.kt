/*
 * Member id and avatar URL, both read-only and null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * @Description: 送玫瑰接口新增Member 对象
 */
class Member : BaseBean(){
    val member_id: Int? = null
    val avatar_url: String? = null
}
