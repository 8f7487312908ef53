/*
 * Holds the team room's state: the room data, the apply status, title and red-packet messages, and
 * a leader check plus a save of the observer-group info.
 */
package app.live.view

import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelRedPacketMsg
import com.daltavia.ui.live.group.model.SyriVelTitleMsg

/**
 * 小队房接口信息
 */
interface SyriVelInfo2 {
    var syriVel: SyriVel?
    var applyStatus: Int
    var titleMsg: SyriVelTitleMsg?
    var redPacketMsg: SyriVelRedPacketMsg?

    /**
     * 是否是房主
     * @bodyIsLeader 如果不为null，就是指房主本身
     */
    fun isLeader(bodyIsLeader: Boolean? = null): Boolean

    /**
     * 设置及保存观测团信息
     */
    fun saveBelovedGrade()
}
