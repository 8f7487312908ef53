/*
 * Serializable configuration with two optional sections: publish settings holding a text count,
 * and retweet settings holding a switch plus age, sex and city lists.
 */
package com.daltavia.business.moment.publish.bean

import app.serial.JsonSerializable

class V3ModuleConfig : JsonSerializable() {
    /**
     * Either section stays null when it is not supplied.
     */
    var moment_publish_config: MomentPublishConfig? = null
    var moment_retweet: MomentRetweetConfig? = null

    class MomentRetweetConfig : JsonSerializable() {
        var switch: Boolean = false
        var age: List<Int>? = null
        var sex: List<Int>? = null
        var invisible_city: List<String>? = null
    }

    class MomentPublishConfig : JsonSerializable() {
        var text_count: Int = 0
    }
}
