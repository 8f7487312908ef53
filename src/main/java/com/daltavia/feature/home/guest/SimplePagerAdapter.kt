/*
 * Serves a fixed list of fragments to a ViewPager. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only
 * the visible page reach the resumed state.
 */
package com.daltavia.feature.home.guest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import featureflags.HomeFeatureFlags

/**
 * ViewPager adapter
 * */
class SimplePagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(
        fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    private val tag: String = SimplePagerAdapter::class.java.simpleName

    /**
     * Return the Fragment associated with a specified position
     * */
    override fun getItem(position: Int): Fragment {
        HomeFeatureFlags.guestFeature.debug(tag, "getItem :: position = $position")
        // position must lie in 0 until fragments.size, or the list lookup throws.
        return fragments[position]
    }

    /**
     * Return the number of views available
     * */
    override fun getCount(): Int {
        return fragments.size
    }


    /**
     * Looks for a fragment whose view equals the given object. If one is found it returns that
     * index, and otherwise POSITION_UNCHANGED, which keeps the page where it is.
     */
    override fun getItemPosition(`object`: Any): Int {
        val f = fragments.firstOrNull {
            it.view == `object`
        }

        return if (f != null) {
            fragments.indexOf(f)
        } else {
            POSITION_UNCHANGED
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The title is the fragment's class name rather than any visible label.
        return fragments[position].javaClass.simpleName
    }
}
