/*
 * Carries one custom event between message screens. mAction picks its kind from the companion
 * constants. The nullable fields hold whatever payload that kind needs, such as a member, search
 * text, position, delete count, conversation id or nickname.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.V2Member

/**
 * 自定义事件
 *
 */
class ActionEvent : JsonSerializable() {

    /**
     * Starts at 1, while mAction starts at 0.
     */
    var mChatMatchOp: Int = 1

    // event 类型
    var mAction = 0

    // 用户信息
    var mMember: V2Member? = null

    /**
     * Typed as VideoRoomExt, not as an id string.
     */
    var mRecommendId: VideoRoomExt? = null

    // 搜索内容
    var mSearchContent: String? = null

    // 索引信息
    var mPosition: Int? = null

    // 删除信息
    var mSum: Int? = null

    // conversationId
    var mConversationId: String? = null

    // 昵称
    var mNickName: String? = null

    /**
     * Action codes for mAction run from 1 to 18 with no gaps; since mAction is a plain Int, a new
     * code must not reuse an existing value.
     */
    companion object {
        /**
         * Values 3 and 1 are declared out of order, so match codes by name, not by position.
         */
        const val GET_RECENT_VISITOR = 3
        const val GET_FELLOW_UP = 1

        /** 获取搭讪语  */
        const val GET_CHAT_MATCH = 2

        /** 单播进入房间  */
        const val JOIN_FIX_ROOM = 4

        /** 刷新固定直播  */
        const val REFRESH_FIX_LIVE = 5

        /** 更新PK数据  */
        const val REFRESH_PK_DATA = 6

        /** 删除会话  */
        const val DELETE_CONVERSATION = 7

        /** 显示删除框按钮  */
        const val SHOW_DELETE_CHECK_BOX = 8

        /** 选中删除框  */
        const val SELECT_DELETE_CHECK_BOX = 9

        /** 更新删除数量  */
        const val UPDATE_DELETE_SUM = 10

        /** 取消删除  */
        const val CANCEL_DELETE = 11

        /** 选定全部删除 */
        const val SELECT_ALL_DELETE = 12

        /** 删除全部选定 */
        const val DELETE_ALL_DELETE = 13

        /** 选定的没有全部 */
        const val SELECT_NOT_ALL_DELETE = 14

        /** 关闭搜索  */
        const val FINISH = 15

        /** 展示搜索布局  */
        const val LOAD_SEARCH = 16

        /** 切换为常规模式  */
        const val SWITCH_NORMAL = 17

        /** 更新用户信息  */
        const val UPDATE_MEMBER = 18
    }
}
