/*
 * Holds the values a conversation list row renders: identity, avatar, name, preview text, time,
 * unread and like badges, delete-mode flags and an optional live list. mUIType picks one of the
 * UI_TYPE_ codes. compareTo orders rows by mRank and then by mLastMsgTime, both descending, so
 * sorting puts the higher rank first and, on ties, the newer message first.
 */
package com.daltavia.ui.message.bean

import android.view.View
import app.serial.JsonSerializable
import chat.conversation.Conversation

/**
 * 聊天页界面渲染数据类
 */
class ConversationUIBean : JsonSerializable(), Comparable<ConversationUIBean> {
    /**
     * Row layout codes assigned to mUIType. The set skips 14, so the codes are not contiguous.
     */
    companion object {
        const val UI_TYPE_NORMAL = 1 // 正常情况
        const val UI_TYPE_SYSTEM_MESSAGE = 2
        const val UI_TYPE_LIKE_ME = 3
        const val UI_TYPE_NEARBY = 4
        const val UI_TYPE_SMALL_TEAM = 5
        const val UI_TYPE_NOTIFICATION = 6
        const val UI_TYPE_RECENT_VISITOR = 7
        const val UI_TYPE_VIDEO_RECORD = 8
        const val UI_TYPE_ASSISTANT = 9
        const val UI_TYPE_CHAT_MATCH = 10
        const val UI_TYPE_VIP_SUBSCRIBER = 11
        const val UI_TYPE_NET_POLICE = 12
        const val UI_TYPE_OFFICIAL = 13
        const val UI_TYPE_FAST_VIDEO_MATCH = 15
        const val UI_TYPE_LOVE_1V1 = 16
        const val UI_TYPE_BE_LIKED_LIST = 17
        const val UI_TYPE_FIX_LIVE_ROOM = 18
        const val UI_TYPE_LOVE_ROOM = 19
        const val UI_TYPE_PK_AUDIO = 20
        const val UI_TYPE_PK_VIDEO = 21
        const val UI_TYPE_TOP_LIVE = 22
    }

    /**
     * 会话类型
     */
    var mConversationType: String? = null

    /**
     * 对话对象id
     */
    var mTargetUserId: String? = null

    /**
     * 会话对象id
     */
    var mConversationId: String? = null

    /**
     * 渲染类型
     */
    var mUIType: Int? = 0

    /**
     * 渲染顺序
     */
    var mItemPosition: Int? = null

    /**
     * 标签集合
     */
    var mSyriVelTags: List<String>? = null

    /**
     * 渲染集合
     */
    var liveList: MutableList<ConversationTopLiveBean> = arrayListOf()

    /**
     * 用户头像
     */
    var mHeadUrl: String? = null

    /**
     * 用户头像
     */
    var mHeadRes = 0

    /**
     * 用户名称
     */
    var mName: String? = null

    /**
     * 最后一条消息
     */
    var mPreview: CharSequence? = null

    /**
     * 最后一条消息时间
     */
    var mLastMsgTime: Long = 0

    /**
     * 最后一条消息时间文字
     */
    var mDateStr = ""

    /**
     * 未读消息数
     */
    var mUnreadCount = 0

    /**
     * 未读View是否显示
     */
    var mUnreadVisible = View.GONE

    /**
     * 被喜欢数量
     */
    var mLikeMeCount = 0

    /**
     * 被喜欢Svg图片id
     */
    var mLikeMeSvgPath: String? = null

    /**
     * 喜欢我是否显示
     */
    var mLikeMeVisible = View.GONE

    /**
     * 就在身边图标是否显示
     */
    var mNearbyIconVisible = View.GONE

    /**
     * 会话类型【1v1 | 自定义】
     */
    var mChatSource: Int? = null

    /**
     * 排序
     */
    var mRank = 0

    /**
     * 正常会话数据
     */
    var mConversation: Conversation? = null

    /**
     * 删除
     */
    var mDeleteSwitch = true

    /**
     * 删除是否显示
     */
    var mDeleteEnable = false

    /**
     * 删除是否选中
     */
    var mDeleteSelected = false

    /**
     * Starts false. ConversationTopUIBean has a field of the same name.
     */
    var showST = false

    var mSchema: String? = null

    var showStrictly = false

    /**
     * Compares other against this, reversing natural order, so an ascending sort yields descending
     * rank and then descending time.
     */
    override fun compareTo(other: ConversationUIBean): Int {
        val rankCompare = other.mRank.compareTo(mRank)
        // Computed even when ranks differ. It is only used when rankCompare is 0.
        val timeCompare = (other.mLastMsgTime).compareTo(mLastMsgTime)
        // Example: with ranks 5 and 5, the row whose mLastMsgTime is 2000 sorts before the one at
        // 1000. With ranks 8 and 5, the rank-8 row comes first whatever the times.
        return if (rankCompare == 0) timeCompare else rankCompare
    }
}
