/*
 * Reply to a moment report, holding an integer status and an optional message.
 */
package com.daltavia.business.moment.report

import app.serial.JsonSerializable

class MomentReportResponse : JsonSerializable() {
    var status: Int = 0
    var msg: String? = null
}
