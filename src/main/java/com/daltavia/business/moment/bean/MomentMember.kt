/*
 * Extends BaseMemberBean with detail, conversation_id, brand and level fields, plus computed
 * location and sex labels.
 */
package com.daltavia.business.moment.bean

import android.text.TextUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.feature.moment.common.bean.MemberBrand
import com.daltavia.feature.moment.common.bean.MemberDetail

class MomentMember : BaseMemberBean() {
    @JvmField
    var detail: MemberDetail? = null
    @JvmField
    var conversation_id: String? = "0"
    @JvmField
    var brand: MemberBrand? = null
    /**
     * Returns current_location's province when it is non-empty, or else location, or else "". A
     * null or empty location gives "", so the getter never returns null.
     */
    val locationWithProvince: String?
        get() {
            if (current_location != null) {
                if (!TextUtils.isEmpty(current_location!!.province)) {
                    return current_location!!.province
                }
            }
            return if (TextUtils.isEmpty(location)) {
                ""
            } else location
        }
    /**
     * Maps sex 0 to 男 and every other value to 女.
     */
    val sensorsSex: String
        get() = if (sex == 0) {
            "男"
        } else "女"

    var level = 0
}
