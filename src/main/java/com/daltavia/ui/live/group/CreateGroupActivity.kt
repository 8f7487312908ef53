/*
 * Shows the screen for creating a group live: a banner pager that scrolls by itself, tabs kept in
 * step with the pager, a location label, a notification checkbox and a team name field. onCreate
 * sets the layout, then initView registers the click, tab and page listeners, and initData reads
 * the images, location, scene and private team from the intent, fills the pager and tabs, and
 * starts the auto-scroll timer. The timer runs on its own thread and sends each page change
 * through the main-thread handler. onDestroy clears that handler and cancels the timer. The create
 * button checks the name and passes the form values to SyriVelCreator.
 */
package com.daltavia.ui.live.group

import app.analytics2.SensorsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.location.model.LocationModel
import com.daltavia.ui.live.group.adapter.SyriVelBannerViewPagerAdapter
import com.daltavia.ui.live.group.model.BannerBean
import com.daltavia.ui.live.group.model.PrivateSyriVel
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_build_team.*
import app.logging.Logger as LogHelper
import live.group.tag.SyriVelCreator
import app.common2.ToastUtil

/**
 * 创建组队直播的页面
 * */
class CreateGroupActivity : AppCompatActivity() {

    lateinit var context: Context
    private val TAG: String = CreateGroupActivity::class.java.simpleName
    /**
     * Created only in initData after the image list is found, so onDestroy checks isInitialized
     * before cancelling it.
     */
    private lateinit var timer: Timer
    /**
     * Index of the next page the auto-scroll will show; it wraps to 0 when it reaches the image
     * count.
     */
    private var currentPage = 0
    private val PERIOD_MS = 3_000L

    private val DELAY_MS = 500L
    private var mLocation: LocationModel? = null
    private var privateSyriVel: PrivateSyriVel? = null

    // default is other
    private var mCreateScene: String = "其他"
    /**
     * Created on the main thread with the activity, so runnables posted from the Timer thread run
     * where views may be touched.
     */
    val handler = Handler()

    /**
     * Trims the entered name and stops with a toast when nothing is left, for example a name made
     * only of spaces. Otherwise it passes scene, name, notification choice and location to the
     * creator, and the success callback closes this screen unless it is already finishing.
     */
    private fun createSyriVel() {
        val syriVelName = et_small_team_name.text.trim().toString()
        if (TextUtils.isEmpty(syriVelName)) {
            ToastUtil.showResId(R.string.create_live_toast_no_group_name)
            return
        }
        SyriVelCreator.apiCreateSyriVel(this, null, mCreateScene, syriVelName,
                cb_notification.isChecked, mLocation, object : SyriVelCreator.CreateSyriVelCallback {
            override fun onSuccess() {
                if (!isFinishing) {
                    finish()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Without a BannerBean list in the intent the method returns here, so location, scene and
        // private team keep their defaults and no timer is started.
        val images = intent?.getSerializableExtra("images") as? List<BannerBean>
                ?: return
        mLocation = intent?.getParcelableExtra("location")
        mCreateScene = intent?.getStringExtra("create_small_team_scene") ?: "其他"
        privateSyriVel = intent?.getSerializableExtra("private_small_team") as? PrivateSyriVel

        LogHelper.logWarning(TAG, "initData :: mCreateScene = $mCreateScene")
        small_team_banner_view_pager.adapter = SyriVelBannerViewPagerAdapter(context, images)

        // Adds one tab per image so tab positions match pager pages. The first tab added becomes
        // selected and, through the listener from initView, moves the pager to page 0.
        for (index in images.indices) {
            tab_layout.addTab(tab_layout.newTab())
        }
        // 定时自动轮播 banner
        timer = Timer()
        // After 500 ms, and then every 3 s, the task posts to the main thread. With 3 images the
        // pages shown are 0, 1, 2, 0 and so on, because the index resets when it equals the size
        // and is post-incremented after each move.
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    if (currentPage == images.size) {
                        currentPage = 0
                    }
                    small_team_banner_view_pager.setCurrentItem(currentPage++, true)
                }
            }
        }, DELAY_MS, PERIOD_MS)

        tv_build_team_location.text = if(mLocation?.district == null) mLocation?.city ?: "全国" else (mLocation?.city
                ?: "全国·${mLocation?.district}")
    }

    private fun initView() {
        tv_notify_friends.text = getString(R.string.group_create_notify_friends, getString(R.string.mi_app_name))
        ll_bottom.setOnClickListener {
            cb_notification.isChecked = !cb_notification.isChecked
        }
        // listener
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab?) {
                small_team_banner_view_pager.currentItem = tab?.position ?: 0
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }
        })
        small_team_banner_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Swipes and auto-scroll select the matching tab. Selecting a tab that is already
                // selected goes to onTabReselected, which does nothing, so the two listeners do
                // not keep calling each other.
                tab_layout.getTabAt(position)?.select()
            }
        })

        tv_build_team.setOnClickListener {
            createSyriVel()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        SensorsTracker.instance.trackDefaultEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_build_team)
        context = this
        // initView must run first so the tab listener exists before initData adds tabs and starts
        // the timer.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops page changes that have been posted but not yet run, then stops the timer so no
        // more are posted after the views are gone.
        handler.removeCallbacksAndMessages(null)
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.instance.updatePageTitle("")
    }
}
