/*
 * Carries an attachment's raw text and writes it back unchanged, using an empty string when no
 * content is set.
 */
package im.attachment

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

class TextAttachment : MsgAttachment {
    var content: String? = null
    override fun toJson(b: Boolean): String {
        return if (content != null) content!! else ""
    }

    override fun toString(): String {
        return toJson(false)
    }
}
