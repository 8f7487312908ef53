/*
 * Feeds ViewPager2 from a fixed list of fragments: the item count is the list size, and each
 * position returns the fragment already stored at that index.
 */
package com.daltavia.ui.guest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Home Tab Adapter 的适配器
 */
class TabLayoutPagerAdapter(
    fragmentActivity: FragmentActivity,
    val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
