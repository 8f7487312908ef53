package com.daltavia.business.moment.publish.bean

import app.serial.JsonSerializable

class V3ModuleConfig : JsonSerializable() {
    var moment_publish_config: MomentPublishConfig? = null

    class MomentPublishConfig : JsonSerializable() {
        /**
         * Zero when config is absent.
         */
        var text_count: Int = 0
    }
}
