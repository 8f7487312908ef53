/*
 * Declares a callback for loading one page of invite members, which are delivered through an
 * optional lambda.
 */
package app.live.listener

import com.daltavia.ui.live.base.bean.LiveInviteMember

interface InviteMembersListener {
    fun loadInviteMembers(page: Int, pageSize: Int, syriVelId: String?, inviteFrom: String?, list: ((List<LiveInviteMember>?) -> Unit)?)
}
