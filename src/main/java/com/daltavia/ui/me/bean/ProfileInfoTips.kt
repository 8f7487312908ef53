/*
 * Picks one profile tip for a member from three string pools and stores the chosen text in result
 * and its kind in tipsType. getTipsWithUserInfo checks the avatar first, then information
 * completeness, then the monologue, and tries only the first case that matches. On success it
 * changes this object and returns it.
 */
package com.daltavia.ui.me.bean

import kotlin.random.Random
import com.daltavia.common.utils.StringUtils
import app.util5.logWarning
import base.BaseBean

/**
 * @Description 提示
 */
class ProfileInfoTips : BaseBean() {
    companion object {
        val TAG: String = ProfileInfoTips::class.java.simpleName
        val INFO_TIPS_TYPE = 0
        val AVATAR_TIPS_TYPE = 1
        val MONOLOGUE_TIPS_TYPE = 2
    }

    // 完善信息提示
    var info: Array<String>? = null

    // 头像审核提示
    var avatar: Array<String>? = null

    // 独白提示
    var monologue: Array<String>? = null

    // 提示内容
    var result: String? = null
    var tipsType: Int = INFO_TIPS_TYPE

    /**
     * Returns null for a null member, or when the matching case's pool is null or empty; a later
     * case is never tried as a fallback. For example, avatar_status 2 with an empty avatar pool
     * gives null even if info_score is 10.
     */
    fun getTipsWithUserInfo(member: V2Member?): ProfileInfoTips? {
        logWarning(TAG, "getTipsWithUserInfo ::\nuser = $member")
        member?.let {
            val avatarStatus = it.avatar_status
            if (avatarStatus != 0 && avatarStatus != 1) {
                if (avatar.isNullOrEmpty().not()) {
                    result = avatar?.let { avatar -> avatar[Random.nextInt(avatar.size)] }
                    tipsType = AVATAR_TIPS_TYPE
                    return this
                }
            } else if (it.info_score <= 30) { // 信息完整度 <= 30 引导完善信息
                if (info.isNullOrEmpty().not()) {
                    result = info?.let { info -> info[Random.nextInt(info.size)] }
                    tipsType = INFO_TIPS_TYPE
                    return this
                }
            } else if (StringUtils.isEmptyString(it.monologue) || (it.monologue_status != 0 && it.monologue_status != 1)) {
                if (monologue.isNullOrEmpty().not()) {
                    result = monologue?.let { monologue -> monologue[Random.nextInt(monologue.size)] }
                    tipsType = MONOLOGUE_TIPS_TYPE
                    return this
                }
            }
        }
        return null
    }
}
