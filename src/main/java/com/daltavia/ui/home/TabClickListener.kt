/*
 * Handles taps on the category tabs. It turns the tapped position into a category string from the
 * fragment's default list (tabType 1) or exclusive list (tabType 2), and ignores positions out of
 * range. It then marks the tab selected, sets the fragment's category, resets it to page 1, starts
 * a reload with the loading bar, and tracks the tab's display name.
 */
package com.daltavia.ui.home

import app.analytics2.SensorsTracker
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.model.SyriVelTags
import app.util5.logDebug
import app.util5.logVerbose

class TabClickListener(
    private val tabType: Int,
    private val fragment: LiveVideoFragment
) : BaseRecyclerAdapter.OnItemClickListener<SyriVelTags.Tag> {
    override fun onItemClick(position: Int, data: SyriVelTags.Tag?) {
        var activityType: ArrayList<String>? = null
        var titleName: ArrayList<String>? = null
        // Any other tabType leaves activityType null, so the tap does nothing.
        when (tabType) {
            1 -> {
                if (position >= LiveVideoFragment.getCategoryTags().size) {
                    logDebug(fragment.TAG, "position = $position equal to or bigger than category.size = ${LiveVideoFragment.getCategoryTags().size}")
                    return
                }
                titleName = LiveVideoFragment.getCategoryTagsName()
                activityType = LiveVideoFragment.getCategoryTags()
            }
            2 -> {
                if (position >= LiveVideoFragment.getCategoryTagsExclusive().size) {
                    logDebug(fragment.TAG, "position = $position equal to or bigger than EXCLUSIVE.size = ${LiveVideoFragment.getCategoryTagsExclusive().size}")
                    return
                }
                titleName = LiveVideoFragment.getCategoryTagsNameExclusive()
                activityType = LiveVideoFragment.getCategoryTagsExclusive()
            }
        }
        activityType?.let {
            fragment.tabAdapter?.selectTab(position)
            // The position becomes a category by index; for example, tabType 1 at position 2 gives
            // "new", and tabType 2 at position 1 gives "exclusive".
            fragment.selectedTagCategory = it[position]
            logVerbose(fragment.TAG, "onItemClick::selectedTagCategory=${fragment.selectedTagCategory}")
            // Setting page 1 before the request makes the response replace the list; a request
            // already pending notices the page change and asks again.
            fragment.mPage = 1
            fragment.apiGetVideoRooms(true)
            // Tracks the tab's display name at the same position.
            titleName?.run { SensorsTracker.trackViewEvent(get(position)) }
        }
    }
}
