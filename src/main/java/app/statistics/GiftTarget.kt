/*
 * Holds a gift recipient's member id, sex and matchmaker flag, and turns them into a role label.
 * The two room methods also prefix the label with whether the member is found on stage. If the
 * flag is not yet set, they set it when the staged member is the room's host or has either role
 * word in the nickname. The flag is written back to the field, so later getRoleLabel calls see it.
 */
package app.statistics

import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember

/**
 * 送礼目标人物
 */
class GiftTarget {
    var memberId: String? = null
    var sex: Int = 0
    var matchmaker: Boolean = false

    constructor()

    /**
     * Copies the current user's id, sex and matchmaker status.
     */
    constructor(me: CurrentMember) {
        memberId = me.id
        sex = me.sex
        matchmaker = me.isMatchmaker
    }

    fun describeRoom(room: Room): String {
        val stage: BaseMemberBean? = room.getStageMember(memberId)
        val stagePrefix = if (stage != null) "台上" else "台下"
        // Only ever turns the flag from false to true; a member not found on stage leaves it
        // untouched and gets the off-stage prefix.
        if (!matchmaker && stage != null) {
            val presenter = room.presenter
            matchmaker = presenter != null && stage.member_id == presenter.member_id
            if (!matchmaker && stage.nickname != null) {
                matchmaker = stage.nickname?.contains("红娘") == true
                        || stage.nickname?.contains("月老") == true
            }
        }
        // A sex of 1 picks the first label of each pair, and any other value, including the
        // default 0, picks the second. For example, on stage, not a matchmaker and sex 1 gives
        // "台上女".
        return stagePrefix + when (matchmaker) {
            true -> if (sex == 1) "红娘" else "月老"
            false -> if (sex == 1) "女" else "男"
        }
    }

    fun describeVideoRoom(videoRoom: VideoRoom): String {
        val targetInStage: LiveMember? = videoRoom.inVideoRoom(memberId)
        val stagePrefix = if (targetInStage != null) "台上" else "台下"
        if (!matchmaker && targetInStage != null) {
            val roomMember = videoRoom.member
            // Unlike the audio room, the host is taken from the room's member field rather than a
            // presenter.
            matchmaker = roomMember != null && targetInStage.member_id == roomMember.member_id
            if (!matchmaker && targetInStage.nickname != null) {
                matchmaker = targetInStage.nickname.contains("红娘")
                        || targetInStage.nickname.contains("月老")
            }
        }
        return stagePrefix + when (matchmaker) {
            true -> if (sex == 1) "红娘" else "月老"
            false -> if (sex == 1) "女" else "男"
        }
    }

    /**
     * Same mapping as the room methods, with no prefix and no room lookup.
     */
    fun getRoleLabel(): String {
        return when (matchmaker) {
            true -> if (sex == 1) "红娘" else "月老"
            false -> if (sex == 1) "女" else "男"
        }
    }

    override fun toString(): String {
        return "GiftTarget:" + memberId + "," + sex + "," + matchmaker
    }
}
