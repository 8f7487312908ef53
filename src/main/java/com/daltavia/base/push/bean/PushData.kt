/*
 * Keeps a raw push body beside its parsed PushMessage and a PushInfo; create, the only
 * construction path, builds all three.
 */
package com.daltavia.base.push.bean

import json.JsonUtils
import app.push.PushInfo
import text.isNullOrBlankLiteral

class PushData private constructor(
	val raw: String?,
	// The parsed message is accepted here and kept
	val message: PushMessage?,
	val info: PushInfo?
) {
	override fun toString() = "PushMessage(info = $info, raw = $raw)"

	companion object {
		fun create(raw: String?, deliveryTag: String?, consumerTag: String?): PushData {
			val msgStr: String? = if (raw?.isNullOrBlankLiteral() == true) null else raw
			val msg = if (msgStr != null) JsonUtils
					.fromJson(msgStr, PushMessage::class.java) else null
			// Null tags become empty strings, so info is never null here.
			return PushData(raw, msg, PushInfo(deliveryTag ?: "", consumerTag ?: ""))
		}
	}
}
