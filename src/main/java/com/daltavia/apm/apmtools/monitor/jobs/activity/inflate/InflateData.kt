/*
 * Holds one layout-inflation measurement on top of BaseData: the page, its kind, the inflate
 * duration and whether it was the first inflate.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity.inflate

import com.daltavia.apm.apmtools.monitor.base.BaseData

class InflateData : BaseData() {

    /**
     * 页面名称
     */
    var pageName: String? = null

    /**
     * 页面类型
     * activity,fragment,view
     */
    var pageType: String? = null

    /**
     * inflate消耗时间
     */
    var inflateCost: Long = 0

    /**
     * 是否第一次inflate
     */
    var isFirstInflate: Boolean = false

    /**
     * These are the intended values for pageType, but pageType is a plain nullable String and
     * accepts any text.
     */
    object PageType {
        const val ACTIVITY = "activity"
        const val FRAGMENT = "fragment"
        const val VIEW = "view"
    }
}
