package com.daltavia.ui.message.bean

/**
 * “最近来访”入口的去向：1 打开来访记录（标题为 mName），3 打开来访卡片页。
 */
class RecentVisitorPresenterBean {
    var mAction: Int = 0
    var mName: String? = null
}
