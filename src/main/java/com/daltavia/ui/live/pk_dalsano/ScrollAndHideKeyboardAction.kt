/*
 * For a message index, scrolls the live chat list to that position and then hides the input
 * keyboard. A missing binding only skips the scroll.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.ui.live.pk_dalsano.view.PKLiveInputEditView

internal class ScrollAndHideKeyboardAction(
    private val fragment: PkLiveOperateFragment,
    private val inputView: PKLiveInputEditView
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.scrollToPosition(index)
        inputView.hideKeyboardView()
    }
}
