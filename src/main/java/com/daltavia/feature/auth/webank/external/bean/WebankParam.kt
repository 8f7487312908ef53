/*
 * Mutable holder for a set of nullable string fields and two flags that default to false; it is
 * open for subclassing, and @Keep stops code shrinking from removing or renaming it.
 */
package com.daltavia.feature.auth.webank.external.bean

import androidx.annotation.Keep

@Keep
open class WebankParam(
    var source_photo_str: String? = null,

    var biz_seq_no: String? = null,

    var face_id: String? = null,

    var order_no: String? = null,

    var app_id: String? = null,

    var api_ticket: String? = null,

    var nonce_str: String? = null,

    var biz: String? = null,

    var sign: String? = null,

    var version: String? = null,

    var uuid: String? = null,

    var is_light: Boolean = false,

    var has_video: Boolean = false
)
