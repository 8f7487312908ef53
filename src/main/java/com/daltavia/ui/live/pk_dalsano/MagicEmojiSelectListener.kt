/*
 * When a magic emoji is picked, builds a custom "magic_emoji" message with the emoji's svga path
 * and sends it to the current room. It then closes the picker dialog. For sifter emojis, it picks
 * one numbered variant of the svga file at random.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.model.config.MaskedMagicEmojiBean
import com.daltavia.ui.live.pk_dalsano.bean.PkSendMessageBean
import com.daltavia.ui.live.pk_dalsano.bean.PkSendMessageRequestBody
import com.daltavia.ui.live.pk_dalsano.dialog.PkMagicExpressionDialog
import java.util.Random
import text.isNullOrBlankLiteral

internal class MagicEmojiSelectListener(
    private val dialog: PkMagicExpressionDialog,
    private val fragment: PkLiveOperateFragment
) : PkMagicExpressionDialog.EmojiClickListener {
    override fun onEmojiClick(bean: MaskedMagicEmojiBean.EmojiBean?) {
        bean?.let {
            fragment.videoRoom?.let { room ->
                val body = PkSendMessageRequestBody()
                val message = PkSendMessageBean()
                // A variant is chosen only if is_sifter is set, count is positive and the path is
                // non-blank and contains ".svga". In every other case the path is used unchanged.
                val svga = if (
                    it.is_sifter && it.count > 0 && !it.svga.isNullOrBlankLiteral() &&
                    it.svga?.contains(".svga") == true
                ) {
                    // nextInt(count) gives 0 to count-1, so num runs from 1 to count; with count 3
                    // it is 1, 2 or 3.
                    val num = Random().nextInt(it.count) + 1
                    StringBuilder().apply {
                        // The path is cut at the first ".svga", and anything after it is dropped.
                        // For example, "fx/a.svga" with num 2 becomes "fx/a_2.svga".
                        append(it.svga!!.subSequence(0, it.svga!!.indexOf(".svga")))
                        append("_")
                        append(num)
                        append(".svga")
                    }.toString()
                } else {
                    it.svga
                }
                message.content = svga
                body.meta = message
                // The content is passed both on its own and inside the request body.
                fragment.liveMsgPresenter?.sendCustomMessage(
                    room.room_id,
                    room.live_id,
                    room.chat_room_id,
                    body.meta?.content,
                    "magic_emoji",
                    room.recom_id,
                    body
                )
            }
        }
        // Reached even if the bean or the room is null, so the dialog closes in every case.
        dialog.dismiss()
    }
}
