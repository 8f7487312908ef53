package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 聊天消息队列中表示"退出"的消息：isExit 为真时队列停止分发。
 */
class ExitChatMessage(var content: String?, var isExit: Boolean) : BaseBean()
