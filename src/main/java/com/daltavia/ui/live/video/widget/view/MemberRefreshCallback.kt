/*
 * A refresh function: invoking it reloads the dialog target's blessed-bag data with the "refresh"
 * tag, and it does nothing when mTargetId or mViewModel is null.
 */
package com.daltavia.ui.live.video.widget.view

class MemberRefreshCallback(private val dialog: LiveMemberDetailDialog) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        refreshMember(millis)
    }

    private fun refreshMember(minMillis: Long) {
        dialog.mTargetId?.let {
            dialog.mViewModel?.loadBlessedBags("refresh", arrayListOf(it))
        }
    }
}
