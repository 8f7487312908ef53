/*
 * Shows three tabs, each holding a StrictlySelectListFragment for a different list status, through
 * a TabLayoutManager bound to the layout's view pager and tab strip. initView registers each title
 * with its fragment class and looks up each title's position. It then attaches a status argument
 * to each position and binds everything to the views last. The initFragment callback keeps a
 * reference to each list fragment that is created by matching its position. The back icon hands
 * off to the hosting activity's back handling.
 */
package com.daltavia.ui.message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import cn.iyidui.R
import com.daltavia.view.tablayout.TabLayoutManager
import me.daltavia.databinding.FragmentStrictlySelectBinding

class StrictlySelectFragment : Fragment() {
    private var binding: FragmentStrictlySelectBinding? = null
    private var mTabLayoutManager: TabLayoutManager? = null

    /**
     * These are filled in by the initFragment callback as the tab manager creates each page, and
     * stay null until then.
     */
    private var beforeStrictlyAuth: StrictlySelectListFragment? = null
    private var afterStrictlyAuth: StrictlySelectListFragment? = null
    private var afterStrictlyRecommend: StrictlySelectListFragment? = null

    private var beforeStrictlyAuthTitle = "等待认证"
    private var afterStrictlyAuthTitle = "完成认证"
    private var afterStrictlyRecommendTitle = "完成推荐"
    /**
     * Each position starts at -1 and is set from getTitlePosition after all titles are added,
     * falling back to -1 if the manager is null.
     */
    private var beforeStrictlyAuthPosition = -1
    private var afterStrictlyAuthPosition = -1
    private var afterStrictlyRecommendPosition = -1

    private fun initView() {
        mTabLayoutManager = TabLayoutManager(requireContext())
        mTabLayoutManager?.setOffscreenPageLimit(TAB_LAYOUT_MAX_SIZE)

        mTabLayoutManager?.addItemTitle(beforeStrictlyAuthTitle)
        mTabLayoutManager?.addItemFragment(StrictlySelectListFragment::class.java)

        mTabLayoutManager?.addItemTitle(afterStrictlyAuthTitle)
        mTabLayoutManager?.addItemFragment(StrictlySelectListFragment::class.java)

        mTabLayoutManager?.addItemTitle(afterStrictlyRecommendTitle)
        mTabLayoutManager?.addItemFragment(StrictlySelectListFragment::class.java)

        beforeStrictlyAuthPosition = mTabLayoutManager?.getTitlePosition(beforeStrictlyAuthTitle)
                ?: -1
        afterStrictlyAuthPosition = mTabLayoutManager?.getTitlePosition(afterStrictlyAuthTitle)
                ?: -1
        afterStrictlyRecommendPosition = mTabLayoutManager?.getTitlePosition(afterStrictlyRecommendTitle)
                ?: -1

        // Status 0, 1 and 2 go under the key that the list fragment reads into mStatus, so each
        // tab loads a different invite list.
        mTabLayoutManager?.setBundler(beforeStrictlyAuthPosition, StrictlySelectListFragment.STRICTLY_SELECT_LIST_STATUS, 0)
        mTabLayoutManager?.setBundler(afterStrictlyAuthPosition, StrictlySelectListFragment.STRICTLY_SELECT_LIST_STATUS, 1)
        mTabLayoutManager?.setBundler(afterStrictlyRecommendPosition, StrictlySelectListFragment.STRICTLY_SELECT_LIST_STATUS, 2)

        mTabLayoutManager?.setTabSize(14f, 16f)
        mTabLayoutManager?.setCurrentItem(0)
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
                when (position) {
                    // The branches compare against the positions looked up above rather than
                    // against constants, so each fragment is matched to its tab by title.
                    beforeStrictlyAuthPosition -> beforeStrictlyAuth = fragment as StrictlySelectListFragment
                    afterStrictlyAuthPosition -> afterStrictlyAuth = fragment as StrictlySelectListFragment
                    afterStrictlyRecommendPosition -> afterStrictlyRecommend = fragment as StrictlySelectListFragment
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
        // This call comes last, after the titles, fragment classes, arguments and listener are
        // registered on the manager.
        mTabLayoutManager?.setView(childFragmentManager, binding?.viewPager, binding?.stlCupid, TAB_LAYOUT_OFF_SCREEN_LIMIT)

        binding?.icBack?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reusing the existing binding stops initView from rebuilding the tabs when the view is
        // requested again, and the same root is returned.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_strictly_select, container, false)
            initView()
        }
        return binding?.root
    }

    companion object {
        private const val TAB_LAYOUT_MAX_SIZE = 3
        private const val TAB_LAYOUT_OFF_SCREEN_LIMIT = 5
    }
}
