/*
 * Local record of choices made when creating a small team: the room type id, plus the cover-face
 * topic id and title.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

/**
 * @description : 创建小团体本地记录
 */
class LiveGroupCreateRecord : BaseBean() {
    var roomTypeId: String? = null
    var coverFaceTopicid: String? = null
    var coverFaceTitle: String? = null
}
