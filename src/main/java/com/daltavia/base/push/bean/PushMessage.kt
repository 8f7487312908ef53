/*
 * Mutable push message fields that PushData.create parses from JSON; constructor defaults are
 * null, zero for numbers and false for top.
 */
package com.daltavia.base.push.bean

import androidx.annotation.Keep

@Keep
data class PushMessage
constructor(
		var type: String? = null,
		var action: String? = null,
		var push_request_id: String? = null,
		var notify_id: Int = 0,
		var intentType: String? = null,
		var title: String? = null,
		var content: String? = null,
		var image: String? = null,
		var url: String? = null,
		var logourl: String? = null,
		var timeStamp: Long = 0L,
		var tag: Int = 0,
		var top: Boolean = false
)
