/*
 * Forwards the matching-emoji hint window's visibility changes to the edit listener, doing nothing
 * when no listener is set.
 */
package com.daltavia.ui.live.group.view

import com.daltavia.core.uikit.emoji.view.UiKitEmojiHintView

class EmojiWindowVisibilityHandler(
    private val listener: LiveGroupEditView.EditListener?
) :
    UiKitEmojiHintView.WindowVisibilityListener {

    override fun onWindowVisibility(visible: Boolean) {
        listener?.onWindowVisibilityChanged(visible) //是否顶部提示展示
    }
}
