package membership

import app.live.view.SyriVelInfo2
import com.daltavia.ui.me.bean.CurrentMember

/**
 * 小队成员身份检查实现类
 *
 * 用于判断当前用户是否为小队（SyriVel）的成员
 *
 * @param teamSource 小队信息来源
 * @param currentMember 当前用户信息
 */
class SyriVelMembership(
    private var teamSource: SyriVelInfo2?,
    private var currentMember: CurrentMember
) : MembershipCheck {

    /**
     * 判断当前用户是否为小队的成员
     *
     * @return Boolean 如果用户在小队成员列表中返回 true，否则返回 false
     */
    override fun isMember(): Boolean {
        // Returns false when the team source or its small team is null, or when no member matches
        // the current user's id.
        return teamSource?.syriVel?.getSTLiveMemberWithId(currentMember.id) != null
    }
}
