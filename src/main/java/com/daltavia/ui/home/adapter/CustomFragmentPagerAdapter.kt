package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.iyidui.R
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

class CustomFragmentPagerAdapter(
    val context: Context?,
    fm: FragmentManager,
    val pages: FragmentPagerItems
) : FragmentPagerItemAdapter(fm, pages) {

    private var initFragmentListener: FragmentInitListener? = null

    interface FragmentInitListener {
        /**
         * 加载子Item后调用
         */
        fun onInstanceFragment(fragment: Fragment?, position: Int)

    }

    override fun getItem(position: Int): Fragment {
        // The listener hears about each fragment at the moment the pager creates it, before the
        // pager adds it.
        val fragment: Fragment = getPagerItem(position).instantiate(pages.context, position)
        initFragmentListener?.onInstanceFragment(fragment, position)
        return fragment
    }

    fun setInitFragmentListener(initFragment: FragmentInitListener) {
        initFragmentListener = initFragment
    }


    override fun getItemPosition(any: Any): Int {
        val baseRefreshFragment: View? = (any as? Fragment)?.view ?: any as? View
        // Every page object must be a Fragment whose view is tagged with an Int position, or such a
        // View itself. A page without a tagged view throws a NullPointerException, and a non-Int
        // tag fails the cast.
        if (baseRefreshFragment?.tag == null) throw NullPointerException(context?.getString(R.string.string_hint_no_tag))
        return baseRefreshFragment.tag as Int
    }
}
