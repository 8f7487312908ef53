/*
 * Describes the effect shown when a user enters a room: background, show time, privilege, role and
 * animation names.
 */
package com.daltavia.ui.live.group.model

import android.text.TextUtils
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

/**
 * @description : 用户进入房间动画
 */
class EnterEffectModel : BaseBean() {
    var background: String? = null

    //入场时间
    var show_time = 0
    var noble: V2Member.MemberPrivilege? = null
        get() = field
    var animation: String? = null

    //svga背景
    var decorate: String? = null
        get() = if (!TextUtils.isEmpty(field)) field else ""
        private set

    //角色： 1:普通用户 2:房主 3:超级助力 4:管理员
    var rank = 0
    var rank_name = ""
    var svga_name = ""
}
