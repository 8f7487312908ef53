/*
 * Shows the guest home screen, where five PageConfig entries define the tab pages. Their fragments
 * feed a ViewPager2 through TabLayoutPagerAdapter, and the same list goes to the tab layout, so
 * selecting a tab moves the pager. Two pages use the placeholder fragment and are marked disabled.
 * The view binding exists only between onCreate and onDestroy, and initView needs it to be
 * inflated first.
 */
package com.daltavia.ui.guest

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import cn.iyidui.R
import com.daltavia.feature.home.guest.GuestTabHomeFragment
import com.daltavia.feature.member.guest.GuestTabMeFragment
import com.daltavia.feature.moment.guest.GuestTabMomentFragment
import app.util.GrayscaleHelper
import app.util.CommonModule
import app.util5.GlobalConfigHolder
import app.common3.DeviceUtils
import app.logging.Logger2
import login.LoginGuideTip
import me.daltavia.databinding.ActivityGuestHomeBinding
import app.page.PageConfig

class GuestHomeActivity: AppCompatActivity() {

    private val TAG = GuestHomeActivity::class.java.simpleName
    private var _binding: ActivityGuestHomeBinding? = null

    /**
     * Throws if read before onCreate inflates the binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    /**
     * A page's position in this list is both its adapter position and its tab index, so the pager
     * and tab layout stay aligned only because both read this one list. The first title is the
     * fixed label when DeviceUtils.useDefaultHomeTitle() returns true and the app name otherwise.
     */
    private val pages = listOf(
        // 首页
        PageConfig(
            if (DeviceUtils.useDefaultHomeTitle()) "首页" else CommonModule.getAppName(),
            R.drawable.home_tab_home,
            R.drawable.home_tab_home_selected,
            fragment = GuestTabHomeFragment(),
        ),
        // 相亲
        PageConfig(
            "相亲",
            R.drawable.home_tab_livelove_b,
            R.drawable.home_tab_livelove_selected_b,
            fragment = GuestTabEmptyFragment(),
            isDisable = true,
        ),
        // 动态
        PageConfig(
            "动态",
            R.drawable.home_tab_moment,
            R.drawable.home_tab_moment_selected,
            fragment = GuestTabMomentFragment(),
        ),
        // 消息
        PageConfig(
            "消息",
            R.drawable.home_tab_msg,
            R.drawable.home_tab_msg_selected,
            fragment = GuestTabEmptyFragment(),
            isDisable = true,
        ),
        // 我的
        PageConfig(
            "我的",
            R.drawable.home_tab_me,
            R.drawable.home_tab_me_selected,
            fragment = GuestTabMeFragment(),
        ),
    )

    /** 默认选中的页面 */
    private val defaultPageIndex = 0 % pages.size

    private fun initView() {
        binding.fragmentPager.adapter = TabLayoutPagerAdapter(
            fragmentActivity = this,
            fragments = pages.map { it.fragment }
        )
        binding.tabLayout.setUp(
            viewPager = binding.fragmentPager,
            pages = pages,
            selectedIndex = defaultPageIndex,
        )
        binding.fragmentPager.requestDisallowInterceptTouchEvent(false)
        // Swiping is turned off, so the page changes only through tab selection, and that path
        // skips disabled pages.
        binding.fragmentPager.isUserInputEnabled = false
        // With five pages, a limit of 5 keeps every page within range of whichever page is
        // current.
        binding.fragmentPager.offscreenPageLimit = 5
        // The register button opens the login guide rather than switching pages.
        binding.registerBtn.setOnClickListener {
            LoginGuideTip.openGuide()
        }

        Logger2.info(TAG, "initView :: defaultPage = $defaultPageIndex")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityGuestHomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initView()

        /// 开启灰度图
        if (GlobalConfigHolder.getConfig()?.is_show_gray_mask == 1) {
            // Runs only when a config exists and its is_show_gray_mask equals 1, so a null config
            // or any other value leaves the window unchanged.
            GrayscaleHelper.toggleGray(true, window)
        }
    }

    override fun onDestroy() {
        // Listeners are cleared while the binding is still set, because reading binding after the
        // next line would throw.
        binding.tabLayout.clearOnTabSelectedListeners()
        _binding = null
        super.onDestroy()
    }
}
