/*
 * Keeps one shared record of the page tab most recently passed to recordPage, and the entry setter
 * stamps the time on each call.
 */
package app.statistics

class PageTabTracker {

    var currentPage: PageTab = PageTab.OTHER

    enum class PageTab private constructor(private var value: String) {
        ME_TAB("我的页"),
        REGISTER("注册页"),
        MOMENT("动态页"),
        OTHER("其他"),
        RECENT_VISITOR("最近访客");
    }


    private var timestamp: Long = 0
    private var entry: PageTab? = null
        set(value) {
            this.timestamp = System.currentTimeMillis()
            field = value
        }

    //记录最近一次浏览的页面
    fun recordPage(page: PageTab) {
        this.entry = page
    }

    companion object {
        /**
         * Created lazily on first access, under a lock.
         */
        val instance: PageTabTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PageTabTracker() }
    }
}
