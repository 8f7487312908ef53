/*
 * Holds one PK member's numeric and string ids, avatar and nickname.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class PKMember : BaseBean() {
    var member_id: Int = 0
    var id: String = ""
    var avatar_url: String = ""
    var nickname: String = ""
}
