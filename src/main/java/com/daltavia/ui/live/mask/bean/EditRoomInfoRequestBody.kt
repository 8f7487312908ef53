package com.daltavia.ui.live.mask.bean

import base.BaseBean
import java.io.Serializable

/**
 * 编辑房间信息
 */
class EditRoomInfoRequestBody(
    var title_theme: String? = null,
    var slogan: String? = null
) : BaseBean(), Serializable
