/*
 * Room pay settings whose nullable fields start as free, with 20 roses.
 */
package com.daltavia.model.config

import base.BaseBean

class CpRoomPaySettingBean : BaseBean() {
    var user_is_free: Boolean? = true
    var owner_is_free: Boolean? = true
    var rose_count: Int? = 20
}
