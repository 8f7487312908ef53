/*
 * When the emoji GIF view is dismissed, asks the adapter's callback to save the emoji; nothing
 * happens if the callback is null.
 */
package com.daltavia.ui.live.base.view.adapter

import app.emoji.EmojiGifUtil

internal class SaveEmojiAction(private val adapter: LiveMessageAdapter, private val emoji: String) :
    EmojiGifUtil.DismissListener {
    override fun onDismiss() {
        adapter.callback?.onClickSaveEmoji(emoji)
    }
}
