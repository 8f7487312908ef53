/*
 * Builds a guest home screen with a single tab. onCreateView inflates the binding once and calls
 * initView. initView puts one MemberListFragment, with category "same_city", into the ViewPager
 * and titles the tab, makes the filter button show a login tip, and then runs checkGender.
 * checkGender reads "prefer_gender" from CacheStore.notClearCache. If no value is stored, it opens
 * GuestGenderDialog, and a real choice is stored and announced through a GenderUpdateEvent.
 */
package com.daltavia.feature.home.guest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cache.CacheStore
import com.daltavia.feature.home.guest.databinding.HomeGuestFragmentHomeBinding
import com.daltavia.feature.home.guest.members.MemberListFragment
import com.daltavia.feature.home.guest.members.dialog.GuestGenderDialog
import app.eventbus.EventBusHelper
import event.GenderUpdateEvent
import featureflags.HomeFeatureFlags
import login.LoginGuideTip

class GuestTabHomeFragment : Fragment() {

    /**
     * Nothing in this class sets this back to null, so a recreated view reuses the same root, and
     * initView and checkGender run only once.
     */
    private var binding: HomeGuestFragmentHomeBinding? = null
    private val TAG = GuestTabHomeFragment::class.java.simpleName

    private fun checkGender() {
        val preferGender = CacheStore.notClearCache.getInt("prefer_gender", -1)
        // -1 is the default returned when the key is missing. Any stored value, including 0, skips
        // the dialog.
        if (preferGender == -1) {
            HomeFeatureFlags.guestFeature.info(TAG, "checkGender ::")
            val dialog = GuestGenderDialog()
            dialog.setOnGenderSelectListener { isCancel, gender ->
                HomeFeatureFlags.guestFeature.info(TAG, "onGenderSelect :: isCancel = $isCancel, gender = $gender")
                // A null isCancel counts as not cancelled, so only an explicit true or a null
                // gender leaves the preference unset.
                if (isCancel != true && gender != null) {
                    CacheStore.notClearCache.putInt("prefer_gender", gender)

                    // Tells the member lists to reload with the chosen gender without waiting for a
                    // reopen.
                    EventBusHelper.post(GenderUpdateEvent())
                }
            }.show(childFragmentManager, "gender")
        } else {
            HomeFeatureFlags.guestFeature.info(TAG, "checkGender :: skipped, gender = $preferGender")
        }
    }

    private fun initView() {
        binding?.viewPager?.apply {
            val sameCityFragment = MemberListFragment().apply {
                arguments = Bundle().apply {
                    putString("param_category", "same_city")
                }
            }

            val newFragments = listOf(
                sameCityFragment,
            )
            // The adapter gets childFragmentManager, so the pages are
            // owned by this fragment.
            adapter = SimplePagerAdapter(childFragmentManager, newFragments)
        }


        // Selects the first page without the scroll animation.
        binding?.viewPager?.setCurrentItem(0, false)

        // One title is given for one page. The list of titles is meant to match the adapter's page
        // count.
        binding?.tabLayout?.setViewPager(requireContext(), binding?.viewPager, listOf("同城"))

        // 设置 Scale 模式
        binding?.tabLayout?.setTabLayoutMode("scale")

        // 点击筛选按钮
        binding?.filterBtn?.setOnClickListener {
            LoginGuideTip.showTip()
        }

        //引导去获取默认对象的性别
        checkGender()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding on the first call only keeps the pager, tabs and listeners from being set up a
        // second time.
        if (binding == null) {
            binding = HomeGuestFragmentHomeBinding.inflate(inflater)
            initView()
        }
        return binding?.root
    }

}
