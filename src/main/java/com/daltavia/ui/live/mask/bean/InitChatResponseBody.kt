/*
 * Serializable response whose only field, chat_id, may be null.
 */
package com.daltavia.ui.live.mask.bean

import base.BaseBean
import java.io.Serializable

/**
 * 初始化房间信息实体
 */
class InitChatResponseBody : BaseBean(), Serializable {
    @JvmField var chat_id: String? = null
}
