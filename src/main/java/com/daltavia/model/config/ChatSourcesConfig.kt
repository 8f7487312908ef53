/*
 * Holds default chat source codes; every code in the system-message list also appears in
 * chat_sources.
 */
package com.daltavia.model.config

import base.BaseBean

class ChatSourcesConfig : BaseBean() {
    var chat_sources: ArrayList<Int> = arrayListOf(
            21,
            24,
            27,
            53,
            54,
            55)// 聊天channel
    var systemMsg_chat_sources: ArrayList<Int> = arrayListOf(
            24,
            54,
            55)// 系统消息
}
