/*
 * Callback that receives friendship data and the outcome of an invite, given as an integer type
 * and a room.
 */
package priderex

import com.daltavia.ui.live.love_video.bean.FriendshipBean
import com.daltavia.ui.live.love_video.bean.MelveRenRoom

interface FriendshipListener {
    fun notifyFriendshipWithData(friendship: FriendshipBean?)
    fun handleResultWithInvite(type: Int, bean: MelveRenRoom?)
}
