/*
 * Hosts the heart-beat match list: a title bar over a transparent status bar, an optional switch
 * for the match dialog, a sort button driven by HeartBeatListViewModel, and two fragment slots for
 * the friend list and a bottom bar. Fragments are added in onPostResume, and only when the friend
 * list tag is missing, so later resumes don't add them again. The bottom bar variant depends on
 * the current member. The activity listens to EventBus only between onResume and onPause, and a
 * system recommend match event adds a top fragment into ll_container.
 */
package com.daltavia.ui.message.heart

import app.analytics2.SensorsTracker
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cache.CacheStore
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.live.group.view.SwitchButton
import com.daltavia.ui.message.bean.v1.event.EventSystemRecommendMatch
import com.daltavia.ui.message.view.FriendSortPopMenu
import com.daltavia.view.common.TitleBar2
import events.BottomWindowStatusEvent
import events.MultiDelPanelEvent
import app.logging.Logger2
import app.message.MessageUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util5.GlobalConfigHolder

/**
 * 心动匹配列表。
 */
class HeartBeatListActivity : BaseActivity() {

    companion object {
        private const val TAG = "HeartBeatListActivity"
    }

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }


    /**
     * 添加心动好友列表
     */
    private fun inflateHeartBeatListFragment() {
        val context = this

        val mine = ExtCurrentMember.mine(context)
        val isNormal = !(mine.isMatchmaker)
        val isMale = !(mine.isFemale)

        // 底部按钮：普通男性用户显示文字、视频、语音匹配
        val bottomFragment = if (isNormal && isMale) {
            HeartBeatBottomAFragment()
        } else {
            HeartBeatBottomBFragment()
        }
        Logger2.info(TAG, "hear beat list :: match ${isNormal}, male ${isMale}, group ")
        // Both fragments go in one transaction. The friend list's tag is what onPostResume checks,
        // and the bottom bar uses the base class tag.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_heart_beat, HeartBeatFriendUI(), "HeartBeatFriendFragment")
                .add(R.id.fl_bottom_panel, bottomFragment, HeartBeatBottomBaseFragment.TAG)
                .show(bottomFragment)
                .commit()
        SensorsTracker.trackPage("心动匹配")
    }

    /**
     * 初始化状态栏的颜色
     */
    private fun initWindowTheme() {
        val decorView = window.decorView
        // Stable fullscreen layout with a transparent status bar lets the content draw under the
        // status bar; the title bar padding set in onCreate keeps the title below it.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        StatusBarUtils.setTransparentStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWindowTheme()
        setContentView(R.layout.activity_heart_beat_list)
        findViewById<TitleBar2>(me.daltavia.R.id.titleBar).apply {

            StatusBarUtils.setTitleBarPadding(this@HeartBeatListActivity)

            // setLeftImg(0) is chained before the left image gets its listener, and tapping that
            // image finishes the activity.
            setMiddleTitle("心动匹配").setLeftImg(0).leftImg.setOnClickListener { view: View? ->
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            setBarBackgroundColor(R.color.transparent)
            setBottomDivideWithVisibility(View.GONE)
        }

        // 匹配弹窗设置开关，由全局配置控制是否展示
        if (GlobalConfigHolder.getV3ModuleConfig().isChatMatchDialogShow()) {
            findViewById<SwitchButton>(R.id.sb_set_dialog)?.apply {
                visibility = View.VISIBLE
                // The initial state comes from the cached flag, which defaults to true when it has
                // never been stored.
                toggleSwitch(CacheStore.cache.getBoolean("chat_match_dialog_show", true))
                setOnStateChangedListener(object : SwitchButton.OnStateChangedListener {
                    override fun toggleToOn(view: SwitchButton) {

                    }

                    override fun toggleToOff(view: SwitchButton) {

                    }
                })
                // A tap opens the hint dialog, whose callback saves the chosen state under the
                // same cache key read above.
                setOnClickListener { view: View? ->
                    popChatMatchDialog(view as SwitchButton)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }


        // The ViewModel is scoped to this activity, so it survives configuration changes, but
        // these two calls run again on every onCreate.
        val date = ViewModelProvider(this).get(HeartBeatListViewModel::class.java)
        date.apply {
            reportHeartBeatClick()
            loadConversations()

            // A time of 0 means no sort has been picked, giving the unselected icon; any other
            // value gives the selected icon, and null is ignored.
            lastClickTime.observe(this@HeartBeatListActivity, Observer {
                it?.let {
                    if (it == 0L) {
                        findViewById<ImageView>(me.daltavia.R.id.btn_sort_show).setImageResource(R.drawable.ic_tab_conv_sort_unselect)
                    } else {
                        findViewById<ImageView>(me.daltavia.R.id.btn_sort_show).setImageResource(R.drawable.ic_tab_conv_sort_select)
                    }
                }
            })
        }

        // 列表排序
        findViewById<ImageView>(me.daltavia.R.id.btn_sort_show).setOnClickListener {
            // The sort menu opens only once lastClickTime holds a value. Its callback writes the
            // chosen time back, which the observer above turns into the icon change.
            date.lastClickTime.value?.let { date1 ->
                FriendSortPopMenu.createSortMenu(it, date1)
                { _, _, _, time ->
                    date.lastClickTime.value = time
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        AsmActivityHelper.recordAtOnCreate(this)
    }


    override fun getDataWithRefresh() {
    }

    //显示/隐藏全局聊天模式弹窗
    private fun popChatMatchDialog(switch: SwitchButton) {
        SensorsTracker.trackViewEvent("心动设置按钮")
        // The callback's ifOpen is both applied to the switch and stored, so the next onCreate
        // starts from the user's last choice.
        MessageUtil.showChatHintDialog(switch.context, "chat_match_dialog_show", false) { ifOpen ->
            switch.toggleSwitch(CacheStore.cache.getBoolean("chat_match_dialog_show", true))
            switch.toggleSwitch(ifOpen)
            //将状态存起来
            CacheStore.cache.putBoolean("chat_match_dialog_show", ifOpen)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here and registering in onResume means the subscribers below only receive
        // events while the activity is in the foreground.
        EventBusManager.unregister(this)
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        //心动好友列表尚未添加时才添加
        if (supportFragmentManager.findFragmentByTag("HeartBeatFriendFragment") == null) {
            inflateHeartBeatListFragment()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onReceiveSysRecommendMatch(event: EventSystemRecommendMatch) {
        // Every event adds a new fragment under the same tag; this method never removes earlier
        // ones.
        val fragment = HeartBeatMatchTopFragment()
        fragment.msg = event.customMsg
        supportFragmentManager.beginTransaction()
                .add(R.id.ll_container, fragment, "HeartBeatMatchTopFragment")
                .show(fragment).commit()
    }

    override fun onResume() {
        super.onResume()
        EventBusManager.register(this)
        AsmActivityHelper.recordAtOnResume(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onShowMultiDelPanel(event: MultiDelPanelEvent) {
        findViewById<View>(R.id.ll_container)
        // 此处必然抛出空指针异常
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onSwitchBottomWindowStatus(event: BottomWindowStatusEvent) {
        val supportFragmentManager = supportFragmentManager
        if (supportFragmentManager.findFragmentByTag("HeartBeatBottomBaseFragment") != null) {
            supportFragmentManager.beginTransaction()
            // 此处必然抛出空指针异常
            throw NullPointerException()
        }
    }
}
