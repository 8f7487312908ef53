/*
 * A V2Member whose equality and hash depend only on id, so instances with the same id match in
 * sets and maps; chatBean is left out of serialization.
 */
package com.daltavia.ui.live.base.bean

import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.CommonBean

class SingleTeamMember : V2Member() {
    @Transient
    var chatBean: CommonBean? = null

    override fun equals(other: Any?): Boolean {
        return if (other is SingleTeamMember) {
            // Two members with null ids are equal, and a null id never equals a non-null one.
            return if (id != null) {
                id!! == other.id
            } else other.id == null
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
