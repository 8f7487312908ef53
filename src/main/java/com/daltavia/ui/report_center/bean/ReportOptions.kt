/*
 * One report option: a key string paired with a value v.
 */
package com.daltavia.ui.report_center.bean

class ReportOptions {
    var key: String
    var v: String

    constructor(key: String, v: String) {
        this.key = key
        this.v = v
    }

}
