/*
 * Holds a member's profile details as nullable strings from JSON. Read-only properties and getter
 * methods expose some of the snake_case fields, and toString joins the details into one line.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable

/**
 * 用户详情项
 */
class MemberDetail : JsonSerializable() {
    /**
     * bloodType and livingCondition read blood_type and living_condition on each access, so they
     * show later writes to those fields.
     */
    val bloodType: String?
        get() = blood_type
    var education: String? = null
    var living_condition: String? = null
    var marriage: String? = null
    var profession: String? = null
    var salary: String? = null
    var blood_type: String? = null
    var university: String? = null
    var is_smoking: String? = null
    var is_drink: String? = null
    var is_need_baby: String? = null
    var is_livewithparent: String? = null
    var is_twoplacelove: String? = null

    val livingCondition: String?
        get() = living_condition

    fun getIsTwoPlaceLove(): String? {
        return is_twoplacelove
    }

    fun getIsLivewithparent(): String? {
        return is_livewithparent
    }

    /**
     * university is left out of this text, and each null field prints as the word "null".
     */
    override fun toString(): String {
        return "Detail [education=" + education + ", profession=" + profession +
            ", marriage=" + marriage + ", salary=" + salary +
            ", bloodType=" + bloodType + ", livingCondition=" + livingCondition +
            ", isSmoking=" + is_smoking + ", isDrink=" + is_drink +
            ", is_need_baby=" + is_need_baby + ", isTwoPlaceLove=" + getIsTwoPlaceLove() +
            ", isLiveWithParent=" + getIsLivewithparent() + "]"
    }
}
