/*
 * Holds moment settings from JSON: a retention time, a play count and an optional tips block whose
 * start_at and end_at are kept as raw strings.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable

class MomentConfigEntity : JsonSerializable() {
    var retention_time: Long? = null
    var tips: Tips? = null
    var play_count: Int? = null

    class Tips : JsonSerializable() {
        var start_at: String? = null
        var end_at: String? = null
        var id: String? = null
        var image: String? = null
    }
}
