/*
 * Lets the pick fragment make KTVSelectSongView reload the selected list. The position argument is
 * ignored.
 */
package com.daltavia.ui.live.group.view

class SelectedRefreshListener(private val view: KTVSelectSongView) : KTVSelectSongView.SongCountListener {
    override fun refreshSelected(position: Int) {
        view.mSelectedFragment?.refreshData(false)
    }
}
