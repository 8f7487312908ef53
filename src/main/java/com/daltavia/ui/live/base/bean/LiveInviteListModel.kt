/*
 * Wraps a nullable list of invite members, which stays null until a list is assigned.
 */
package com.daltavia.ui.live.base.bean

import base.BaseBean

class LiveInviteListModel : BaseBean() {
    var list: List<LiveInviteMember>? = null
}
