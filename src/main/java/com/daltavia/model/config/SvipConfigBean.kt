/*
 * Holds SVIP settings plus a static check of a member's registration time against a threshold.
 */
package com.daltavia.model.config

import com.daltavia.ui.me.bean.CurrentMember

import base.BaseBean

class SvipConfigBean : BaseBean() {

    var create_time: Long? = 0L
    var add_friend_open = false
    var vip_friend_request_every_day = 0

    companion object {

        /**
         * 判断用户注册时间是否晚于配置的时间
         */
        @JvmStatic
        fun isCreateTime(config: Long?, mine: CurrentMember?): Boolean {
            val createTime = mine?.register_at?.toLongOrNull()
            // A null threshold gives false; a missing or non-numeric register_at counts as 0, so
            // threshold 1600 with "1700" gives true, and with "abc" gives false.
            return if (config == null) {
                false
            } else {
                return (createTime ?: 0L) > config
            }
        }
    }

}
