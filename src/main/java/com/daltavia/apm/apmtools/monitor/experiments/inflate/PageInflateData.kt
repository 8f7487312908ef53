/*
 * Collects the view records of one page and keeps their summed creation cost.
 */
package com.daltavia.apm.apmtools.monitor.experiments.inflate

import com.daltavia.apm.apmtools.monitor.base.BaseData

/**
 * 某Activity下的布局加载耗时信息
 */
class PageInflateData() : BaseData() {
    var pageName: String? = null //页面：某Activity
    var costTime: Long = 0//整个页面的布局加载总耗时
    var viewInflateDatas = ArrayList<ViewInflateData>()

    /**
     * Each added record raises costTime by its cost; for example, views of 3 ms and 5 ms give 8
     * ms.
     */
    fun addViewInflateData(viewInflateData: ViewInflateData) {
        viewInflateDatas?.add(viewInflateData)
        //累计加载时间
        costTime = costTime.plus(viewInflateData.costTime)
    }
}
