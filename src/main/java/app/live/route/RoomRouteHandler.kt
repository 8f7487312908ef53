/*
 * Route handlers that work out their result from current app state. Three resolve methods return a
 * key or label for the room the user is in: one based on whether the current video room is audio,
 * one from the small team room's model with a fixed fallback, and one from the open
 * MelveRenActivity's room title. startLiveByType reads a JSON live status and details about the
 * sender from the route parameters, then enters that live room from the top activity. Every method
 * is @JvmStatic, so Java can call it as a plain static method.
 */
package app.live.route

import app.AppUtils
import app.InviteDialogGuard
import app.util.CommonModule
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import json.JsonUtils
import com.daltavia.common.utils.ActivityUtils
import app.logging.Logger2
import app.melveren.getRoomTitle
import route.Route
import app.util5.LiveRoomHelper

/** 需要额外逻辑的路由处理器 */
object RoomRouteHandler {

    private val TAG = RoomRouteHandler::class.java.simpleName

    @JvmStatic
    fun resolveEvvaNixKey(route: Route): Any {
        val videoRoom = AppUtils.getVideoRoom(CommonModule.getContext())
        // A missing video room gives the same key as a non-audio room: "room_3zs".
        return if (videoRoom != null && videoRoom.isAudioEvvaNix) "room_3yy" else "room_3zs"
    }

    @JvmStatic
    fun resolveSyriVelKey(route: Route): Any =
        AppUtils.getSyriVel2(CommonModule.getContext())?.sensorsRoomModel ?: "小队语聊"

    @JvmStatic
    fun resolveMelveRenKey(route: Route): Any? {
        // A fixed key is returned when no MelveRenActivity is open; otherwise the result is that
        // room's title, and may be null.
        if (!InviteDialogGuard.inActivity(CommonModule.getContext(), MelveRenActivity::class.java)) return "room_3xq"
        val activity = InviteDialogGuard.findActivity(MelveRenActivity::class.java)
        return activity?.melveRenRoom?.getRoomTitle()
    }

    @JvmStatic
    fun startLiveByType(route: Route): Any? {
        Logger2.error(TAG, "startLiveByType :: route = $route")
        val liveStatus = JsonUtils.fromJson(
            route.parameters.firstOrNull { it.key == "live_status" }?.resolvedValue.orEmpty(),
            LiveStatus::class.java
        )
        // nickname and memberID default to empty strings, while recomd can stay null when passed
        // to setRecomId.
        val fromWho = route.getString("nickname").orEmpty()
        val fromSource = route.getInt("source")
        val recomId = route.getString("recomd")
        val fromWhoId = route.getString("memberID").orEmpty()

        LiveRoomHelper.enterLiveStatusWithExt(
            ActivityUtils.getTopActivity(),
            liveStatus,
            VideoRoomExt.build().setFromWho(fromWho).setFromSource(fromSource).setRecomId(recomId)
                .setFromWhoID(fromWhoId)
        )
        // The entry happens as a side effect, so the result is always null.
        return null
    }
}
