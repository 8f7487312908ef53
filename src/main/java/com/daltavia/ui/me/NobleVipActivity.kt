/*
 * Hosts the noble membership screen: a header with the user's avatar, nickname, tier icon and
 * expiry, and a tab pager with one NobleVipFragment per tier in the products response. onCreate
 * attaches a NobleVipPresenter and asks it for tier info. Each onResume refetches the member and
 * then the product list. The public onRequestStart/End, onResponse, onFailure, onNobleResponse and
 * onNobleFailure methods receive request results. The first products response builds the tabs, and
 * later ones only refresh the existing fragments. currentItem, vipType, playType and nobelVip hold
 * the selected tier and are shared with TabPageListener and NobleVipPayListener.
 */
package com.daltavia.ui.me

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import api.ApiManager
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.ProductsNobleVipBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.events.EventRefreashNobleVip
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.Loading
import com.daltavia.view.tablayout.TabLayoutManager
import app.eventbus.EventBusHelper
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.pay.PayManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ImageLoader
import app.util5.PrefUtils
import ui.vip.NobleVipPresenter
import ui.vip.PlayType
import app.web.url.H5UrlConfig

/**
 * 贵族页
 */
class NobleVipActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set from the nobel_vip_room intent extra. When true, the screen uses the dialog-style title
     * background, hides the unlock button and opens the half-screen rule page from help.
     */
    var nobleVipRoom = false
    /**
     * Tier key of the selected tab, written by TabPageListener.onPageSelected with gold as the
     * fallback; payManager maps it to a tracking label.
     */
    var vipType = "gold"
    private var name: ProductsNobleVipBean? = null

    private var mTabLayoutManager: TabLayoutManager? = null
    val nobleVipFragmentList = ArrayList<NobleVipFragment>()
    /**
     * Last payment type chosen in a tier fragment, stored by NobleVipPayListener and pushed to a
     * fragment whenever its page is selected.
     */
    var playType = PlayType.WATCH
    private var nobleVipActivityPresenter: NobleVipPresenter? = null
    private var v3Config: V3Configuration? = null
    private var noblesType: GravityInfoBean? = null
    var nobelVip: ProductsNobleVipBean.NobleBean? = null
    var currentMember: CurrentMember? = null
    private var isPay = true
    /**
     * True until the first products response arrives. While true, onRequestStart shows the loading
     * view and showNobleVipView builds tabs instead of refreshing fragments.
     */
    private var isFirstRequest = true
    /**
     * Selected tab index (0 gold, 1 platinum, 2 diamonds in onClickPlay and onNobleResponse); it
     * starts from the nobel_vip_currentItem extra and changes on every page selection.
     */
    private var currentItem = 0
    private var alipayManager: PayManager? = null
    private var wxPayManager: PayManager? = null

    private var beforeEvent = RoomTypeTracker.ClickEvent.OTHER.value
    private var payScene = RoomTypeTracker.RoomType.OTHER


    /**
     * Stretches the window to full size and lets content lay out behind the system bars.
     */
    private fun initWindow() {
        window?.apply {
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            decorView.run {
                systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }


    /**
     * Fetches the current member and fills the header. The products reload on the last line is
     * issued straight away, not from the callback, so it runs whatever the member request returns.
     */
    private fun showMyInfo() {
        ApiManager.getInstance().getMyMember().enqueue(object : Callback<V2Member> {
            override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
                // Skips all view work if the activity has finished by the time the response
                // arrives.
                if (!ActivityUtils.isAlive(this@NobleVipActivity)) {
                    return
                }
                if (response.isSuccessful) {
                    var v2Mem = response.body()
                    if (v2Mem != null) {
                        ImageLoader.getInstance().loadCircle(
                            this@NobleVipActivity,
                            findViewById<View>(R.id.iv_nickName) as ImageView?,
                            v2Mem.avatar_url,
                            cn.iyidui.R.drawable.daltavia_img_avatar_bg
                        )
                        if (findViewById<View>(R.id.tv_nick_name) as TextView? != null) {
                            (findViewById<View>(R.id.tv_nick_name) as TextView).text =
                                v2Mem.nickname
                        }
                        // expired_at is treated as epoch seconds, and a missing or non-numeric
                        // value leaves the expiry text unchanged. For example, an expiry 400 days
                        // ahead exceeds 31536000000 ms and shows the in-effect text, while one 30
                        // days ahead shows the formatted date.
                        val time = v2Mem.member_privilege?.expired_at?.toLongOrNull()
                        time?.apply {
                            // 剩余有效期超过一年
                            if (time * 1000 - System.currentTimeMillis() > 31536000000f) {
                                (findViewById<View>(R.id.noble_vip) as TextView? )?.text = "权益已生效"
                            } else {
                                (findViewById<View>(R.id.noble_vip) as TextView?)?.text = "${DateUtil.formatDateDots(time)} 到期"
                            }
                        }
                        // Icon and large badge are both resolved from the privilege name; a null
                        // result leaves both image URLs null.
                        val obtainNobleVipIcon = NobleVipClientBean.obtainNobleVipIcon(
                            v2Mem.member_privilege?.name, this@NobleVipActivity
                        )
                        ImageLoader.getInstance().loadUrl(
                            this@NobleVipActivity,
                            findViewById<View>(R.id.noble_icon) as ImageView?,
                            obtainNobleVipIcon?.info_icon
                        )
                        ImageLoader.getInstance().loadUrl(
                            this@NobleVipActivity,
                            findViewById<View>(R.id.iv_noble_big) as ImageView?,
                            obtainNobleVipIcon?.info_noble_url
                        )
                        // Stores the fresh member so later ExtCurrentMember.mine calls, such as
                        // the one in TabPageListener.onPageSelected, see it.
                        ExtCurrentMember.save(this@NobleVipActivity, v2Mem)
                    }
                }
            }

            // A failed request leaves the header as it was.
            override fun onFailure(call: Call<V2Member>, t: Throwable) {
            }
        })
        nobleVipActivityPresenter?.loadNobleProducts()
    }


    /**
     * On the first products response this builds the tier tabs; afterwards it only pushes new data
     * into the fragments already created.
     */
    private fun showNobleVipView(productsNobleVipBean: ProductsNobleVipBean?) {
        // Local copy of the field, so every call below works on one reference.
        val mTabLayoutManager = mTabLayoutManager
        if (!isFirstRequest) {
            // Refresh path: fragment i gets tier i, or a null item and the gold key when the
            // response has fewer tiers. For example, three fragments and two tiers give fragment 2
            // null and gold.
            nobleVipFragmentList.forEachIndexed { index, nobleVipFragment ->
                val item = if ((productsNobleVipBean?.noble?.size
                        ?: 0) > index
                ) productsNobleVipBean?.noble?.get(index) else null
                val size = productsNobleVipBean?.noble?.size ?: 0
                nobleVipFragment.setUpDataData(
                    productsNobleVipBean,
                    item,
                    if (size > index) productsNobleVipBean?.noble?.get(index)?.name_en else "gold",
                    nobleVipRoom
                )
            }
        } else {
            // Flipped before building, so every later response takes the refresh branch above.
            isFirstRequest = false
            // TabPageListener.initFragment refills this list as the pager creates each fragment.
            nobleVipFragmentList.clear()
            // Adds one tab title and one fragment class per tier; a tier without a name gets the
            // fallback title.
            productsNobleVipBean?.noble?.forEach {
                mTabLayoutManager?.addItemTitle(it.name ?: "贵族")
                mTabLayoutManager?.addItemFragment(NobleVipFragment::class.java)
            }
            mTabLayoutManager?.setTabSize(16f, 16f)
            // Keeps every tier page in memory, so the fragment list can cover all tiers.
            mTabLayoutManager?.setOffscreenPageLimit(productsNobleVipBean?.noble?.size ?: 0)
            mTabLayoutManager?.setTabTextColor("#66F0DDDA")
            mTabLayoutManager?.setSelectedTabTextColor("#F0DDDA")
            mTabLayoutManager?.setInitAndPageChangedListener(
                TabPageListener(
                    productsNobleVipBean,
                    this@NobleVipActivity
                )
            )
            mTabLayoutManager?.setView(
                supportFragmentManager,
                findViewById<View>(R.id.viewpage_nobel) as ViewPager?,
                findViewById<View>(R.id.stl_cupid) as UiKitTabLayout?
            )
            // Opens on the member's own tier tab, or on tab 0 when showType returns -1.
            mTabLayoutManager?.setCurrentItem(
                if (NobleVipClientBean.showType(currentMember?.member_privilege?.name) != -1) NobleVipClientBean.showType(
                    currentMember?.member_privilege?.name
                ) else 0
            )


            // A nonzero tab from the intent overrides the member's tier. An intent tab of 0 cannot
            // override it, because 0 is also the default.
            if (currentItem != 0) {
                mTabLayoutManager?.setCurrentItem(currentItem)
            }
        }
    }

     /**
      * Maps a tier key to its own-tier tracking title; any other key, or null, gives null.
      */
     fun buriedPointMyType(type: String?): String? {
        var typeName: String? = null
        if ("gold" == type) {
            typeName = "我的伊对老铁_黄金"
        } else if ("platinum" == type) {
            typeName = "我的伊对老铁_铂金"
        } else if ("diamonds" == type) {
            typeName = "我的伊对老铁_钻石"
        }
        return typeName
    }

     /**
      * Same mapping, but with the general tier titles; unknown keys give null.
      */
     fun buriedPointType(type: String?): String? {
        var typeName: String? = null
        if ("gold" == type) {
            typeName = "伊对老铁_黄金"
        } else if ("platinum" == type) {
            typeName = "伊对老铁_铂金"
        } else if ("diamonds" == type) {
            typeName = "伊对老铁_钻石"
        }
        return typeName
    }

    /**
     * Wires the four buttons to onClick and asks the presenter for tier info.
     */
    fun initData() {
        (findViewById<View>(R.id.iv_back) as ImageView?)?.setOnClickListener(this)
        (findViewById<View>(R.id.iv_help) as ImageView?)?.setOnClickListener(this)
        (findViewById<View>(R.id.iv_unlock) as ImageView?)?.setOnClickListener(this)
        (findViewById<View>(R.id.iv_play) as TextView?)?.setOnClickListener(this)
        nobleVipActivityPresenter?.loadNobleInfo()
    }

    /**
     * Must run before any products response. showNobleVipView needs the TabLayoutManager created
     * here; without it, the first response would flip isFirstRequest and build no tabs.
     */
    fun initView() {
        currentMember = ExtCurrentMember.mine(this)
        v3Config = PrefUtils.getV3Configuration(this)
        // Snapshots the tracker's last click event and room type as the screen opens.
        RoomTypeTracker.apply {
            beforeEvent = lastValue
            payScene = roomType
        }
        if (nobleVipRoom) {
            (findViewById<View>(R.id.iv_title_bg) as ImageView?)?.setBackgroundResource(cn.iyidui.R.drawable.noble_vip_title_dialog_angle_bg)
            (findViewById<View>(R.id.iv_unlock) as ImageView?)?.visibility = View.GONE
        }
        mTabLayoutManager = TabLayoutManager(this)
        (findViewById<View>(R.id.tv_noble_vip_title) as TextView?)?.text =
            getString(cn.iyidui.R.string.mi_app_name) + "老铁"
    }

    /**
     * Sends an AppPageView event titled with the tab's tier page name; an index above 2 sends it
     * with a null title.
     */
    fun isPoint(index: Int) {
        val pageName = when (index) {
            0 -> {
                "我的伊对老铁_黄金"
            }
            1 -> {
                "我的伊对老铁_铂金"
            }
            2 -> {
                "我的伊对老铁_钻石"
            }
            else -> {
                null
            }
        }
        val mB = SensorsModel.build().title(pageName)
        SensorsTracker
            .trackSensorsEvent("AppPageView", mB)
    }

    /**
     * Runs on every page change: it records the tab, hides the play row until fresh tier info
     * shows it again, and reloads the tier info.
     */
    fun isSelectType(index: Int) {
        currentItem = index
        if (findViewById<View>(R.id.rl_play) as RelativeLayout? != null) {
            (findViewById<View>(R.id.rl_play) as RelativeLayout).visibility =
                View.GONE
        }

        nobleVipActivityPresenter?.loadNobleInfo()
    }

    /**
     * The price comes from the selected tier and stays null until a tab has been selected; the
     * title is the tracker's current page.
     */
    fun trackEvent(scene: String?, Button: String?) {
        val sensorsTracker = SensorsTracker
        val mB = SensorsModel.build().common_popup_type(scene)
            .commodity_price(nobelVip?.money)
            .common_popup_button_content(Button)
            .title(sensorsTracker.currentPageName)
        sensorsTracker.trackSensorsEvent("common_popup_click", mB)
    }

    /**
     * Back closes the screen. Help opens the rule page in the half-screen or the full web view,
     * depending on nobleVipRoom. Unlock opens the usage record screen, and play submits the
     * selected tier.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            cn.iyidui.R.id.iv_back -> {
                finish()
            }
            cn.iyidui.R.id.iv_help -> {
                if (nobleVipRoom) {
                    val intent = Intent(this, QuickPayWebViewActivity::class.java)
                    intent.putExtra("url", H5UrlConfig.nobleHalfRuleUrl)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, DetailWebViewActivity::class.java)
                    intent.putExtra("url", H5UrlConfig.nobleRuleUrl.toString())
                    intent.putExtra("webpage_title_type", 0)
                    startActivity(intent)
                }
            }
            cn.iyidui.R.id.iv_unlock -> {
                startActivity(Intent(this, NobleVipUseRecordActivity::class.java))
            }
            cn.iyidui.R.id.iv_play -> {
                onClickPlay()
            }
        }
    }

     /**
      * Tracking label for vipType. Unlike buriedPointType, any key other than platinum or
      * diamonds, including null, yields the gold label.
      */
     fun payManager():String?{
        var trackEvent: String? = null
        if ("platinum" == vipType) {
            //点击铂金打点
            trackEvent = "伊对老铁_铂金"
        } else if ("diamonds" == vipType) {
            // 点击钻石打点
            trackEvent = "伊对老铁_钻石"
        } else {
            // 点击黄金打点
            trackEvent = "伊对老铁_黄金"
        }

        return trackEvent
    }

    /**
     * Submits the tier key for currentItem: 1 gives platinum, 2 gives diamonds, anything else
     * gives gold. onNobleResponse and onNobleFailure both hide the loading view shown here.
     */
    fun onClickPlay() {
        findViewById<Loading>(R.id.loading)?.show()
        nobleVipActivityPresenter?.submitNobleCode(
            if (currentItem == 1)
                "platinum"
            else
                if (currentItem == 2)
                    "diamonds"
                else
                    "gold")
    }

    /**
     * The extras must be read before initView, which styles the screen from nobleVipRoom. The
     * presenter must be attached before initData asks it to load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        setContentView(cn.iyidui.R.layout.activity_noble_vip)
        EventBusHelper.register(this)
        nobleVipRoom = intent.getBooleanExtra("nobel_vip_room", false)
        currentItem = intent.getIntExtra("nobel_vip_currentItem", 0)
        val presenter = NobleVipPresenter()
        nobleVipActivityPresenter = presenter
        presenter.attach(this, this)

        initView()
        initData()
    }


    /**
     * Undoes the presenter attach and the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        nobleVipActivityPresenter?.detach()
        EventBusHelper.unregister(this)
    }

    /**
     * Loading shows only before the first products response; later refreshes load without it.
     */
    fun onRequestStart() {
        if (isFirstRequest) {
            findViewById<Loading>(R.id.loading)?.show()
        }
    }

    fun onRequestEnd() {
        findViewById<Loading>(R.id.loading)?.hide()
    }

    /**
     * Handles only products results; anything else is ignored.
     */
    fun onResponse(any: Any?) {
        if (any is ProductsNobleVipBean) {
            showNobleVipView(any)
        }
    }

    fun onFailure(msg: String?) {
        findViewById<RelativeLayout>(R.id.rl_play)?.visibility = View.GONE
        findViewById<Loading>(R.id.loading)?.hide()
    }

    /**
     * Tier info shows the play row only when the user holds the current tab's tier, for example
     * platinum true with currentItem 1. An ApiResult hides the row and refetches member info, and
     * any other value hides the row.
     */
    fun onNobleResponse(any: Any?) {
        findViewById<Loading>(R.id.loading)?.hide()
        if (any is GravityInfoBean) {
            noblesType = any
            noblesType?.apply {
                nobles?.apply {
                    if (gold && currentItem == 0) {
                        findViewById<RelativeLayout>(R.id.rl_play)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_play_content)?.text = "黄金老铁权益"
                    }
                    if (platinum && currentItem == 1) {
                        findViewById<RelativeLayout>(R.id.rl_play)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_play_content)?.text = "铂金老铁权益"
                    }
                    if (diamonds && currentItem == 2) {
                        findViewById<RelativeLayout>(R.id.rl_play)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_play_content)?.text = "钻石老铁权益"
                    }
                }
            }
        } else if (any is ApiResult) {
            findViewById<RelativeLayout>(R.id.rl_play)?.visibility = View.GONE
            showMyInfo()
        } else {
            findViewById<RelativeLayout>(R.id.rl_play)?.visibility = View.GONE
        }
    }

    fun onNobleFailure(msg: String?) {
        findViewById<Loading>(R.id.loading)?.hide()
    }

    /**
     * Delivered on the main thread; once tabs exist, the reload goes through showNobleVipView's
     * refresh branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveGoldenRefresh(bean: EventRefreashNobleVip?) {
        //刷新数据
        nobleVipActivityPresenter?.loadNobleProducts()
    }

    /**
     * Refreshes the header and the products every time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        wxPayManager?.handleWxPayResult()
        showMyInfo()
    }


}
