package membership

import com.daltavia.model.ext.getStageMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.me.bean.CurrentMember

/**
 * 房间舞台成员身份检查实现类
 *
 * 用于判断当前用户是否为房间的舞台成员
 *
 * @param room 房间对象
 * @param currentMember 当前用户信息
 */
class RoomStageMembership(
    private var room: Room,
    private var currentMember: CurrentMember
) : MembershipCheck {

    /**
     * 判断当前用户是否为房间舞台成员
     *
     * @return Boolean 如果用户有舞台位置返回 true，否则返回 false
     */
    override fun isMember(): Boolean = room.getStageMember(currentMember.id) != null

    /**
     * 设置新的房间
     *
     * @param room 新的房间对象
     */
    fun setRoom(room: Room) {
        // Later isMember calls look up the current user's stage position in this new room, not the
        // one passed to the constructor.
        this.room = room
    }
}
