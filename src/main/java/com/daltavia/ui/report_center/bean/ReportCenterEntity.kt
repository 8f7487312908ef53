/*
 * Report categories as a list of ReportData, where each entry may hold nested subs of the same
 * type, forming a tree.
 */
package com.daltavia.ui.report_center.bean

import java.util.ArrayList
import base.BaseBean

class ReportCenterEntity : BaseBean() {

    var list: ArrayList<ReportData>? = null

    class ReportData : BaseBean() {
        var title: String? = null
        var cid: String? = null
        var isChecked = false
        var mention: String? = null
        var subs: ArrayList<ReportData>? = null
    }
}
