/*
 * Lists the pages a visit can come from, each with a display label, behind a shared PageTracker
 * whose trackPage records nothing.
 */
package app.statistics

import android.content.Context

class PageTracker {

    fun trackPage(context: Context, source: PageSource) {
        // 空实现
    }

    /**
     * Each constant keeps its label in a private value that can be read only inside the enum.
     */
    enum class PageSource(
        private var value: String
    ) {
        HOME_RECOMMEND("首页"),
        SAME_CITY("同城"),
        PRIVATE_ME("赞我的人"),
        RECOMMEND("偶遇"),
        MEMBER_DETAIL("用户详情页"),
        LIVE_VIDEO("三方视频"),
        MEMBER_INFO_CARD("名片卡"),
        RECOMMEND_MOMENT("推荐动态"),
        LIKED_MOMENT("喜欢动态"),
        TAG_MOMENT("标签动态"),
        MEMBER_MOMENT("个人动态"),
        SMALL_TEAM_ROOM("小队房间"),
        CUPID_SEARCH("相亲搜索"),
        CONVERSATION_DETAIL("会话详情页"),
        BE_SUPER_LIKED("关注请求页"),
        REPLY_NOTIFICATION_LIST("互动通知页");
    }

    companion object {
        val INSTANCE = PageTracker()
        fun getInstance() = INSTANCE
    }
}
