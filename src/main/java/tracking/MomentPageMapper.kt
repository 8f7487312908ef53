/*
 * Maps Chinese screen titles to short page codes for tracking, and logs every lookup.
 */
package tracking

import app.moment.core.EventTracker

object MomentPageMapper {
    private val titlePages = hashMapOf(
        "首页推荐" to "recom",
        "首页同城" to "tc",
        "动态推荐" to "blog_recom",
        "旧动态详情" to "dt_blog",
        "沉浸式动态详情" to "dt_blog",
        "个人详情动态" to "dt_user",
        "动态好友" to "blog_friend",
        "相亲tab" to "list_3xq",
        "专属tab" to "list_zs",
        "找对象" to "list_3xq",
        "小队tab" to "small_team",
        "交友tab" to "list_7jy",
    )

    fun titleToPage(title: String?): String {
        EventTracker.logger.info("AlsMomentHelper", "titleToPage :: title $title")
        // A null or unknown title gives an empty string. Several titles share a code; e.g. both
        // detail-page titles map to dt_blog.
        return titlePages[title ?: ""] ?: ""
    }
}
