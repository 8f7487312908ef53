/*
 * Hosts the noble VIP usage-record screen: a ViewPager with a tab strip whose pages are
 * NobleVipRecordFragment instances built by TabLayoutManager. initView registers one titled tab
 * and its fragment class, stores that tab's position, and installs a listener. The listener keeps
 * a reference to each fragment as it is created, sets its tabPage, and reloads the record list
 * when its page is selected. The fragment fields are filled only through that listener. Each
 * lifecycle override calls super and then reports the event to AsmActivityHelper.
 */
package com.daltavia.ui.me

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.view.tablayout.TabLayoutManager
import me.daltavia.R.id

class NobleVipUseRecordActivity : AppCompatActivity() {
    /**
     * Serves both as the tab title and as the key for looking up the tab's position, so both uses
     * rely on this one string.
     */
    private val angleAddSession = "天使场加场"
    private var tabLayoutManager: TabLayoutManager? = null
    private var angleAddFragment: NobleVipRecordFragment? = null
    private var deBlockFragment: NobleVipRecordFragment? = null
    /**
     * -1 matches no tab; initView sets it from the title lookup, or to 0 if the manager is null.
     */
    private var anglePosition = -1
    private var cardPosition = -1

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    private fun initView() {
        tabLayoutManager = TabLayoutManager(this)
        tabLayoutManager?.setOffscreenPageLimit(2)
        tabLayoutManager?.addItemTitle(angleAddSession)
        tabLayoutManager?.addItemFragment(NobleVipRecordFragment::class.java)
        // Must follow addItemTitle so the title is already registered when its position is looked
        // up.
        anglePosition = tabLayoutManager?.getTitlePosition(angleAddSession) ?: 0
        tabLayoutManager?.setCurrentItem(0)
        tabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            // The manager passes in each created fragment; the casts rely on every page being the
            // NobleVipRecordFragment class registered above.
            override fun initFragment(fragment: Fragment?, position: Int) {
                if (position == anglePosition) {
                    angleAddFragment = fragment as NobleVipRecordFragment
                    angleAddFragment?.setTabPage("0")
                }
                if (position == cardPosition) {
                    deBlockFragment = fragment as NobleVipRecordFragment
                    deBlockFragment?.setTabPage("1")
                }
            }

            // Selecting the matching page makes its fragment request again.
            override fun onPageSelected(position: Int) {
                if (position == anglePosition) {
                    angleAddFragment?.setTabPage("0")
                    // The request uses the fragment's current page, which is 1 unless a load-more
                    // moved it forward.
                    angleAddFragment?.getRecordList()
                }
                if (position == cardPosition) {
                    angleAddFragment?.setTabPage("1")
                    deBlockFragment?.getRecordList()
                }
            }
        })
        tabLayoutManager?.setTabSize(14f, 14f)
        // Called after the title, fragment class and listener are registered, and after
        // setContentView so the pager and tab layout can be found.
        tabLayoutManager?.setView(
            supportFragmentManager,
            findViewById<ViewPager>(id.vp_record),
            findViewById<UiKitTabLayout>(id.layout_titles)
        )

        // The back button closes the activity and then reports the click.
        findViewById<ImageView>(id.iv_back).setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noble_vip_use_record_activity)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    public override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    public override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }
}
