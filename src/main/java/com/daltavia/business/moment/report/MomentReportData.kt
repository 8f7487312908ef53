package com.daltavia.business.moment.report

import app.serial.JsonSerializable

/**
 * One moment event sent to the recommendation report: the event's key, the member and its
 * properties as text.
 */
data class MomentReportData(
    val event_key: String,
    val uid: String,
    val data: String
) : JsonSerializable()
