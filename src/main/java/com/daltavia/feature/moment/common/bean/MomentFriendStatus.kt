/*
 * Wraps one nullable latest_id from JSON, defaulting to 0.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable

class MomentFriendStatus : JsonSerializable() {
    var latest_id: Long? = 0L
}
