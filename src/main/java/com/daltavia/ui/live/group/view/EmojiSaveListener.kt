/*
 * When the emoji GIF is dismissed, passes this emoji to the chat list view's listener, if one is
 * set.
 */
package com.daltavia.ui.live.group.view

import app.emoji.EmojiGifUtil

class EmojiSaveListener (private val view: LiveChatListView, private val emoji: String) : EmojiGifUtil.DismissListener {
    override fun onDismiss() {
        view.listener?.onClickSaveEmoji(emoji)
    }
}
