/*
 * Passes selected-song count changes from the selected fragment back into KTVSelectSongView's
 * count and tab title.
 */
package com.daltavia.ui.live.group.view

class SelectedCountListener(private val view: KTVSelectSongView) : KTVSelectSongView.SongCountListener {
    override fun setSelectedSongCounts(selectedSongCounts: Int) {
        view.selectedSongCounts = selectedSongCounts
        view.setTabText(selectedSongCounts)
    }

    override fun onSongRemoved(position: Int) {
        // Subtracts the argument from the current count. For example, a count of 5 and an argument
        // of 1 leaves 4.
        view.selectedSongCounts = view.selectedSongCounts - position
        view.setTabText(view.selectedSongCounts)
    }
}
