/*
 * Supplies pager fragments from a FragmentPages list and lets an optional listener see each
 * fragment as soon as it is created. getItem builds the fragment for a position from its page
 * item, then reports it before handing it to the pager. getItemPosition reads the position from a
 * view's Int tag.
 */
package com.daltavia.home_api.view.adapter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems as FragmentPages

class FragmentPagerAdapter(fm: FragmentManager, val fragmentHelper: FragmentPages) : FragmentPagerItemAdapter(fm, fragmentHelper) {
    var instanceListener: InstanceFragmentListener? = null

    override fun getItem(position: Int): Fragment {
        val f = getPagerItem(position).instantiate(fragmentHelper.context, position)
        instanceListener?.onInstanceFragment(f, position)
        return f
    }

    override fun getItemPosition(`object`: Any): Int {
        // Objects that are not Views, and views whose tag is not an Int, report 0.
        val view = `object` as? View ?: return 0
        return try {
            (view.tag as? Int) ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    interface InstanceFragmentListener {
        fun onInstanceFragment(fragment: Fragment, position: Int)
    }
}
