package com.daltavia.ui.live.mask.bean

import app.common.core.framework.bean.BaseBean
import java.io.Serializable

/**
 * 编辑房间信息
 */
class EditRoomInfoRequestBody(
    var title_theme: String? = null,
    var slogan: String? = null
) : BaseBean(), Serializable
