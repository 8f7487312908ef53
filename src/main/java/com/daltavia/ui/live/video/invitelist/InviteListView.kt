package com.daltavia.ui.live.video.invitelist

/**
 * A screen of the invite-to-mic lists as their presenter drives it. The list pages show members and
 * refresh; the dialog around them shows the counts of the list whose source it has selected.
 */
interface InviteListView {
    /** The member source (0 online, 1 applied) the screen shows now; -1 when it shows no single one. */
    val currentSourceType: Int
        get() = -1

    fun refreshData() {}

    fun showEmptyView(visible: Boolean) {}

    fun stopRefresh()

    fun setFemaleCount(total: Int) {}

    fun setMaleCount(total: Int) {}
}
