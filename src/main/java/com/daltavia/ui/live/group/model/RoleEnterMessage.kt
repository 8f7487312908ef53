/*
 * Carries entry data for a member: level, member record, optional effect and two flags that
 * default to false.
 */
package com.daltavia.ui.live.group.model

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class RoleEnterMessage : BaseBean() {
    var gravity_level: Int? = null
    var is_noble_stealth: Boolean = false
    var member: V2Member? = null
    var other_special: Boolean = false
    var special_effect: EnterEffectModel? = null
}
