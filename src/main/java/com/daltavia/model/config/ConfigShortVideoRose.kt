/*
 * Config entry that grants a rose value only to members whose sex matches and whose member id's
 * last element is one of the configured suffixes.
 */
package com.daltavia.model.config

import base.BaseBean as BaseModel
import com.daltavia.ui.me.bean.CurrentMember

class ConfigShortVideoRose : BaseModel() {
    var sex: Int? = -1
    var member_id_suffix: Array<Int> = arrayOf()
    var rose: Int? = 0

    // 根据用户性别和用户id尾号读取配置的玫瑰值，不符合条件则返回-1
    fun getConfigRose(member: CurrentMember?): Int {
        // A null member gives a null sex. That only equals sex when sex itself is null, and even
        // then the suffix check fails, so the result is -1.
        return if (member?.sex == sex) {
            // If member_id ends in '7', "7" parses to 7 and is looked up in member_id_suffix. When
            // there is no last element, the string is "null", which parses to null and never
            // matches.
            val contain = isContainMemberSuffix(member?.member_id?.lastOrNull().toString())
            if (contain) {
                rose ?: -1
            } else {
                -1
            }
        } else {
            -1
        }
    }

    private fun isContainMemberSuffix(suffixString: String?): Boolean {
        val suffix = suffixString?.toIntOrNull()
        member_id_suffix.forEach {
            if (suffix == it) {
                return true
            }
        }
        return false
    }
}
