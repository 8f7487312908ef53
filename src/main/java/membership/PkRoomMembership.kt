package membership

import app.pklive.room.isLiveMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.me.bean.CurrentMember

/**
 * PK 房间成员身份检查实现类
 *
 * 用于判断当前用户是否为 PK 直播房的成员
 *
 * @param room PK 直播房对象
 * @param currentMember 当前用户信息
 */
class PkRoomMembership(
    var room: PkLiveRoom?,
    val currentMember: CurrentMember
) : MembershipCheck {

    /**
     * 判断当前用户是否为 PK 直播房的成员
     *
     * @return Boolean 如果用户在 PK 房间成员列表中返回 true，否则返回 false
     */
    override fun isMember(): Boolean = room?.isLiveMember(currentMember.id) ?: false
}
