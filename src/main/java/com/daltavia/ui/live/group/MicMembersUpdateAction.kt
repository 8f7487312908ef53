/*
 * Applies one member update to a team. Only the first entry of the received list is used. Its
 * member data replaces the stored member in the on-mic or off-mic map, and the activity then
 * refreshes that single member.
 */
package com.daltavia.ui.live.group

import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel

class MicMembersUpdateAction(
    private val team: SyriVel,
    private val activity: LiveGroupActivity,
) : Function1<ArrayList<STLiveMember>?, Unit> {

    override fun invoke(members: ArrayList<STLiveMember>?) {
        updateMicMember(members)
    }

    private fun updateMicMember(members: ArrayList<STLiveMember>?) {
        if (!members.isNullOrEmpty()) {
            // Entries after the first are ignored, and a null or empty list does nothing.
            val member = members[0]
            val memberId = member.member?.id
            if (memberId != null) {
                when {
                    // The on-mic map is checked first, so an id present in both maps updates only
                    // the on-mic entry; an id in neither map is ignored without a refresh.
                    team.micMembersMap.containsKey(memberId) -> {
                        team.micMembersMap[memberId]?.run {
                            this.member = member.member
                        }
                        // lives is rebuilt from the on-mic map so that it carries the updated
                        // member.
                        team.lives = ArrayList(team.micMembersMap.values)
                        activity.notifySingleMemberStatus(memberId)
                    }
                    team.unmicMembersMap.containsKey(memberId) -> {
                        team.unmicMembersMap[memberId]?.run {
                            this.member = member.member
                        }
                        activity.notifySingleMemberStatus(memberId)
                    }
                }
            }
        }
    }
}
