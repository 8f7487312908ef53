/*
 * Reports video room analytics through SensorsTracker. Each method builds one event from its
 * arguments and sends it at once, keeping no state of its own. trackProfileCardClick reads the
 * room from the base presenter, and trackMutualClick fires only for one exact element content.
 */
package com.daltavia.ui.live.video.mvp

import android.content.Context
import app.analytics2.SensorsTracker
import app.obtenix.LiveRoomCallbacks
import app.live.LiveVideoManager
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.live.video.bean.VideoRoom

/**
 * 埋点相关的Presenter类
 */
class DotPresenter(context: Context?, view: LiveRoomCallbacks, controller: LiveVideoManager?) :
    BaseVideoPresenter(view, controller) {
    /**
     * 上报元素名称及所属模块的埋点
     */
    fun trackEvent(element_name: String?, module_function: String?) {
        SensorsTracker
            .trackElementClick(
                element_name,
                module_function
            )
    }

    /**
     * 资料卡埋点
     */
    fun trackProfileCardClick(element_name: String?) {
        // Nothing is reported while room is null. The page value comes from the room's getdotPage
        // extension.
        room?.let {
            SensorsTracker
                .trackLiveSpecificElementExpose(
                    "资料卡",
                    element_name,
                    it.room_id,
                    it.getdotPage()
                )
        }
    }

    /**
     * 默契游戏加好友的点击埋点
     */
    fun trackMutualClick(elementContent: String?, isSuccess: Boolean) {
        // Any other content is ignored, so callers must pass exactly this string to get an event.
        if ("默契游戏加好友" == elementContent) {
            SensorsTracker.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build().mutual_click_type("加好友")
                    .mutual_click_is_success(isSuccess)
                    .mutual_object_type("member").element_content("默契游戏加好友")
            )
        }
    }

    /**
     * 公屏发消息的埋点：@某人时对象是该成员，群发时是房间
     */
    fun trackSendMsg(videoRoom: VideoRoom, content: String?, targetId: String?) {
        // Example: targetId "42" gives object type member with ID 42. A null or empty targetId
        // gives type room with videoRoom.room_id.
        val toMember = !targetId.isNullOrEmpty()
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build().mutual_click_type("发消息")
                .mutual_object_type(if (toMember) "member" else "room")
                .mutual_object_ID(if (toMember) targetId else videoRoom.room_id)
                .element_content(if (toMember) "@TA发消息" else "公屏发消息")
        )
    }

    /**
     * 透传参数的点击埋点
     */
    fun trackWithParams(event: String?, element: String?, expoSource: String?, dot: String?) {
        // The argument order changes here: expoSource is passed before element.
        SensorsTracker.trackClickWithRecom(event, expoSource, element, dot)
    }
}
