/*
 * Decides from server settings whether the current user gets the 1v1 message feature.
 */
package com.daltavia.ui.live.love_video.bean

import com.daltavia.common.utils.AesUtil
import com.daltavia.model.ext.ExtCurrentMember
import app.InviteDialogGuard
import base.BaseBean

class MelveRenMsgConfig : BaseBean() {
    var enable: Int = 0
    var white_list: ArrayList<String>? = null
    var member_id_suffix: ArrayList<String>? = null

    /**
     * Returns true only when enable is 1 and the decrypted member id is whitelisted, or its last
     * digit is in member_id_suffix. For example, id 12345 with suffix ["5"] passes. A null list
     * counts as no match.
     */
    fun showMsg1v1MelveRen(): Boolean {
        val mine = ExtCurrentMember.mine(InviteDialogGuard.getAppContext())
        val id = AesUtil.decryptToInt(mine?.id, AesUtil.AesKeys.MEMBER).toString()
        var check = false
        if (enable == 1) {// 1:开启
            if (white_list?.contains(id) == true) {// 用户id白名单
                check = true
            } else if (member_id_suffix?.contains(id.last().toString()) == true) {// 用户ID最后一位
                check = true
            }
        }
        return check
    }
}
