/*
 * Holds the box entry's page URL, icon and open flag.
 */
package com.daltavia.model.config

import com.daltavia.common.utils.StringUtils
import base.BaseBean

/**
 * 宝箱设置信息
 */

class LotteriesBoxSettingBean: BaseBean(){
        var h5_url: String? = null
        var is_open: Int? = 0
        val air_text: String? = null
        var box_icon: String? = null
        /**
         * True only when `is_open` is exactly 1 and `h5_url` is non-empty per `StringUtils`. A
         * null `is_open` means closed.
         */
        fun open(): Boolean {
                return is_open != null && is_open == 1 && !StringUtils.isEmptyString(h5_url)
        }
}
