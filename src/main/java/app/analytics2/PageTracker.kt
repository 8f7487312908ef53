/*
 * Holds two process-wide page labels. currentPage is a free string that starts as the OTHER
 * page-type label. page is a click label that expires: setPage stamps the time, and getPage
 * returns the label only within a minute of that stamp, otherwise the OTHER click label. The two
 * enums map constants to the display labels used as these values.
 */
package app.analytics2

object PageTracker {

    @JvmField
    val instance: PageTracker = this
    var currentPage: String? = PageType.OTHER.value
        @JvmName("currentPage") get
        @JvmName("currentPage") set(value) {
            System.currentTimeMillis()
            field = value
        }

    fun getCurrentPage(): String? = currentPage

    fun setCurrentPage(page: String?) {
        currentPage = page
    }

    private var page: String = ClickEvent.OTHER.value
    private var pageTime = 0L

    fun getPage(): String {
        // 1000 * 60 is one minute: a label set 59 seconds ago is returned, and one set 61 seconds
        // ago falls back to OTHER. pageTime starts at 0, so before any setPage the result is
        // OTHER.
        if (System.currentTimeMillis() - pageTime > 1000 * 60)
            return ClickEvent.OTHER.value
        return page
    }

    fun setPage(page: String) {
        pageTime = System.currentTimeMillis()
        this.page = page
    }

    enum class PageType(val value: String) {
        PUBLIC_VIDEO_ROOM("\u4e09\u65b9\u89c6\u9891\u9875"),
        PRIVATE_VIDEO_ROOM("\u79c1\u5bc6\u89c6\u9891\u9875"),
        PRIVATE_LIST("\u79c1\u5bc6\u5217\u8868\u9875"),
        SEVEN_BLIND_DATE("7\u4eba\u76f8\u4eb2"),
        SEVEN_VIDEO("7\u4eba\u4ea4\u53cb"),
        AUDIO_ROOM("\u8bed\u97f3\u76f4\u64ad\u95f4"),
        TAB_ME("\u4e2a\u4eba\u9875"),
        CONVERSATION("\u79c1\u804a\u9875"),
        MEMBER("\u4e2a\u4eba\u8be6\u60c5\u9875"),
        BLIND_DATE_MOMENT("\u76f8\u4eb2\u52a8\u6001"),
        OTHER("\u5176\u4ed6"),
        ROOM("\u89c6\u9891\u9875"),
        SYSTEM_INVITE_DIALOG("\u7cfb\u7edf\u9080\u8bf7\u5f39\u7a97"),
        MATCGMAKER_INVITE_DIALOG("\u7ea2\u5a18\u9080\u8bf7\u5f39\u7a97"),
        SYSTEM_TOP_INVITE_DIALOG("\u4e13\u5c5e\u7cfb\u7edf\u9876\u90e8\u9080\u8bf7\u5f39\u7a97"),
        LIKE_ME("\u8d5e\u6211\u7684\u4eba"),
        SMALL_TEAM("\u5c0f\u961f"),
        RECENTLY_VISITOR("\u6700\u8fd1\u8bbf\u5ba2"),
        OPEN_BLESSED_BAG("\u5f00\u542f\u631a\u53cb\u798f\u888b")
    }

    enum class ClickEvent(val value: String) {
        APPLY_MIC("\u7533\u8bf7\u8fde\u9ea6"),
        INVITE_ME("\u623f\u95f4\u5185\u6536\u5230\u9080\u8bf7"),
        CLICK_GIFT_BOX("\u70b9\u51fb\u793c\u7269\u76d2\u5b50"),
        PRIVATE_NO_ROSE("\u79c1\u5bc6\u73ab\u7470\u4e0d\u8db3\u5012\u8ba1\u65f6"),
        CLICK_LIKED_ME("\u70b9\u51fb\u8d5e\u6211\u7684\u4eba"),
        APPLY_PRIVATE_VIDEO("\u7533\u8bf7\u79c1\u5bc6"),
        ACCEPT_PRIVATE_INVITE("\u63a5\u53d7\u79c1\u5bc6\u9080\u8bf7"),
        ME_GO_BUY("\u4e2a\u4eba\u9875\u5165\u53e3\u8d2d\u4e70"),
        REQUEST_FRIEND("\u52a0\u597d\u53cb"),
        OTHER("\u5176\u4ed6")
    }
}
