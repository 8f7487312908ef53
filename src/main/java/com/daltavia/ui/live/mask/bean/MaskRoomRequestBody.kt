/*
 * Request body sent when entering a mask room. The companion constants give the scene_type values,
 * and n_type defaults to ENTER (1) unless the caller sets it to GET_INFO (0).
 */
package com.daltavia.ui.live.mask.bean

import base.BaseBean
import java.io.Serializable

/**
 * @Description:进入房间时的请求体
 */
class MaskRoomRequestBody(
    var room_id: String? = null,

    // create 马甲房间创建房间 list 马甲房间在房间列表点击进入房间进入房间  conversation 马甲房间在聊天页点击进入房间
    var scene_type: String? = null,
    var n_type: Int = ENTER,
    var avatar_id: String? = null,
    var nickname_id: String? = null,
    var theme_title: String? = null,
    var topic_id: String? = null,
    var isFloatEnter: Boolean = false
) : BaseBean(), Serializable {

     /**
      * True only when n_type is 1. A body built with GET_INFO (0), or with any other number, gives
      * false.
      */
     fun isEnter(): Boolean = n_type == ENTER

    companion object {
        const val CREATE_SCENE = "create"
        const val LIST_SCENE = "list"
        const val CONVERSATION_SCENE = "conversation"

        const val ENTER = 1
        const val GET_INFO = 0
    }

}
