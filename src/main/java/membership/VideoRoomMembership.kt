package membership

import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember

/**
 * 视频房成员身份检查实现类
 *
 * 用于判断当前用户是否为视频直播房的成员。
 *
 * @param videoRoom 视频直播房对象
 * @property currentMember 当前用户信息
 */
class VideoRoomMembership(
    videoRoom: VideoRoom,
    private var currentMember: CurrentMember
) : MembershipCheck {

    /**
     * Held as nullable even though the constructor and setRoom only accept a non-null room;
     * isMember reads this field through a safe call.
     */
    private var videoRoom: VideoRoom? = videoRoom

    /**
     * 判断当前用户是否为视频房的成员
     *
     * @return Boolean 如果用户在视频房成员列表中返回 true，否则返回 false
     */
    override fun isMember(): Boolean = videoRoom?.inVideoRoom(currentMember.id) != null

    /**
     * 设置新的视频房
     *
     * @param videoRoom 新的视频房对象
     */
    fun setRoom(videoRoom: VideoRoom) {
        this.videoRoom = videoRoom
    }
}
