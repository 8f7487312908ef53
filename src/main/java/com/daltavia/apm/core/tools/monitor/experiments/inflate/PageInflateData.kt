/*
 * Collects the inflation records of one page's views, adding each record's costTime to the page
 * total as it is appended.
 */
package com.daltavia.apm.core.tools.monitor.experiments.inflate

import com.daltavia.apm.core.tools.monitor.base.BaseData

class PageInflateData : BaseData() {
    var pageName: String? = null

    var costTime: Long = 0

    var viewInflateDatas: ArrayList<ViewInflateData> = arrayListOf()

    fun addViewInflateData(viewInflateData: ViewInflateData) {
        viewInflateDatas.add(viewInflateData)
        costTime+= viewInflateData.costTime
    }
}
