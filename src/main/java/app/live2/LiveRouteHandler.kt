/*
 * Adapts Route parameters into app calls, using the application context from CommonModule.
 * handleMemberId returns the seat state for the member_id parameter. handleJoinRoom hands room and
 * extensions to LiveRoomJoiner and always returns null.
 */
package app.live2

import app.AppUtils
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import app.util.CommonModule
import route.Route

object LiveRouteHandler {
    fun handleMemberId(route: Route): Any? {
        // An absent or non-String member_id becomes null through the safe cast.
        val memberId = route.getParamValue("member_id") as? String
        return AppUtils.getMemberSeatState(CommonModule.getContext(), memberId)
    }

    fun handleJoinRoom(route: Route): Any? {
        val room = route.getParam("room", LiveRoom::class.java)
        val ext = route.getParam("extensions", VideoRoomExt::class.java)
        LiveRoomJoiner.joinRoom(CommonModule.getContext(), room, ext)
        return null
    }
}
