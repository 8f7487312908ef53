/*
 * Turns attachment JSON from the messaging SDK into a TextAttachment that keeps the raw string
 * without parsing it.
 */
package im.attachment

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

class AttachmentParser : MsgAttachmentParser {
    override fun parse(json: String): MsgAttachment {
        val attachment = TextAttachment()
        attachment.content = json
        return attachment
    }

    companion object {

    }

}
