/*
 * Shows the location selector only when the selected parent item is "fragment_same_city".
 */
package com.daltavia.ui.home

class ParentFragmentCallback(private val fragment: TabHomeFragment) : HomeParentFragment.OnItemSelectListener {
    override fun onItemSelected(item: String) {
        fragment.isShowSelectLocation(item == "fragment_same_city")
    }
}
