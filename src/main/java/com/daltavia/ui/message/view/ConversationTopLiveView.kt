/*
 * Builds a header strip above the conversation list with three parts: a horizontal RecyclerView of
 * live rooms, a team entry row, and an auto-advancing avatar pager of friend footprints. Callers
 * fill it through loadLiveData and loadFriendFootprintData, and set the team icon with
 * showSyriVel. They then call notifyShow, which reads the resulting child visibilities to size the
 * strip and start the pager timer. The Timer is cancelled on detach and rebuilt through notifyShow
 * on reattach. Analytics events are sent when the live list stops scrolling, when showSensors is
 * called, and on team or footprint clicks.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.core.uikit.view.UnscrollViewPager as UnScrollableViewPager
import com.daltavia.ui.home.view.AvatarViewPagerAdapter
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.adapter.ConversationTopLiveAdapter
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.message.fragment.MySyriVelListFragment
import app.analytics2.SensorsTracker
import app.util5.ThreadUtils
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R
import ui.container.ContainerLauncher
import ui.container.LaunchConfig

class ConversationTopLiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Built over liveList, so loadLiveData changes that list and notifies this adapter rather than
     * creating a new one.
     */
    private var adapter: ConversationTopLiveAdapter? = null
    private var manger: LinearLayoutManager? = null
    /**
     * Last value passed to showSyriVel; read only by showSensors.
     */
    private var showST = false
    /**
     * Holds the pager auto-advance task scheduled by notifyShow; each notifyShow cancels the
     * previous one first.
     */
    private var timer: Timer? = null
    /**
     * Set on detach when a timer existed, so onAttachedToWindow knows to call notifyShow again.
     */
    private var restartTimerOnAttach = false

    private val liveList: MutableList<ConversationTopLiveBean> = ArrayList()
    /**
     * Shown in the unread count label; zero hides that label.
     */
    private var friendNum = 0
    private val friendFootprint = ArrayList<LiveStatus>()

    init {
        inflate(context, cn.iyidui.R.layout.item_view_conversation_top, this)
        init()
    }

    private var avatarViewPagerAdapter: AvatarViewPagerAdapter? = null

    private fun init() {
        // Overrides any params from the parent with full width and wrap content; notifyShow later
        // sets the height to 0 or 112 dp.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        adapter = ConversationTopLiveAdapter(context, liveList)
        manger = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.layout_top_rv)?.layoutManager = manger
        findViewById<RecyclerView>(R.id.layout_top_rv)?.adapter = adapter
        findViewById<RecyclerView>(R.id.layout_top_rv)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Impressions are reported only once scrolling settles, for whichever items are
                // visible at that moment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showLiveSensors()
                }
            }
        })
        findViewById<RelativeLayout>(R.id.layout_top_team)?.setOnClickListener { view ->
            // 进入我的小队
            ContainerLauncher.launchFragment(context, MySyriVelListFragment::class.java, null, LaunchConfig(immersive = true))

            with(SensorsTracker) {
                trackSensorsEvent("mutual_click_template", SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_click_refer_page(getCurrentReferPage())
                    .element_content("我的小队"))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<TextView>(R.id.textEntry).text = "我的小队"

        // The pager adapter receives friendFootprint itself, not a copy made here.
        avatarViewPagerAdapter = AvatarViewPagerAdapter(context, findViewById<UnScrollableViewPager>(R.id.avatarViewPager), friendFootprint)

        findViewById<UnScrollableViewPager>(R.id.avatarViewPager).adapter = avatarViewPagerAdapter

        // Footprint clicks report a fixed analytics event through FootprintSensorsAction.
        avatarViewPagerAdapter?.clickListener = FootprintSensorsAction
    }

    fun loadFriendFootprintData(data: ArrayList<LiveStatus>) {
        // For example, a first entry with friend_nums 3 gives 3, and an empty list gives 0.
        friendNum = data.firstOrNull()?.friend_nums ?: 0
        // The adapter holds this list, so it is cleared and refilled in place; entries flagged
        // isTopSyriVel are left out.
        friendFootprint.clear()
        val temp = ArrayList<LiveStatus>()
        data.forEach {
            if (!it.isTopSyriVel()) {
                temp.add(it)
            }
        }

        friendFootprint += temp

        // Visibility follows the raw input, so a list made only of isTopSyriVel entries still
        // shows the avatar card while the pager has nothing to show.
        val show = data.isNotEmpty()
        // Bold is applied only when data arrives; a later empty list does not reset it.
        if (show) {
            findViewById<TextView>(R.id.textEntry).run {
                setTypeface(Typeface.DEFAULT_BOLD)
            }
        }

        findViewById<CardView>(R.id.avatarViewPagerLayout)?.run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Copies the entries into liveList, so later structural changes to the caller's list do not
     * reach the adapter.
     */
    fun loadLiveData(data: List<ConversationTopLiveBean>) {
        liveList.clear()
        liveList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Call this after the load methods and showSyriVel, because it works from current child
     * visibilities rather than from the data.
     */
    fun notifyShow() {
        val showTeam = findViewById<ImageView>(R.id.iv_top_team)?.visibility == View.VISIBLE
        val showFriend = findViewById<CardView>(R.id.avatarViewPagerLayout)?.visibility == View.VISIBLE
        // The team row stays visible if either the team icon or the footprint card is visible.
        findViewById<RelativeLayout>(R.id.layout_top_team).visibility = if (showTeam || showFriend) View.VISIBLE else View.GONE
        val hasLive = liveList.isNotEmpty()
        if (!showTeam && !showFriend && !hasLive) {
            // The strip collapses only when the team icon, the footprint card and the live list
            // are all absent.
            layoutParams.height = DensityUtils.dp2px(0)
        } else {
            layoutParams.height = DensityUtils.dp2px(112)
        }
        // Cancelling before deciding means repeated calls never leave two timers advancing the
        // pager.
        timer?.cancel()
        if (showFriend) {
            findViewById<StateTextView>(R.id.tv_unread_count).run {
                // If friendNum is 0 the label is hidden, although its text is still updated.
                visibility = if (friendNum > 0) View.VISIBLE else View.GONE
                text = "${friendNum}人连线中"
            }

            // After 2 s, and every 2 s after that, the pager moves one item forward on the main
            // thread. It stops advancing once currentItem reaches 9999.
            timer = Timer().apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        ThreadUtils.renderOnMain {
                            if (findViewById<UnScrollableViewPager>(R.id.avatarViewPager).currentItem + 1 < 10000) {
                                findViewById<UnScrollableViewPager>(R.id.avatarViewPager).currentItem = findViewById<UnScrollableViewPager>(R.id.avatarViewPager).currentItem + 1
                            }
                        }
                    }
                }, 2000, 2000)
            }
        }
    }

    /**
     * 展示直播间神策数据
     */
    fun showLiveSensors() {
        // Becomes -1 when there is no layout manager or nothing is visible; the check below
        // rejects that case.
        val first = manger?.findFirstVisibleItemPosition() ?: -1
        val last = manger?.findLastVisibleItemPosition() ?: -1
        if (first >= 0 && last >= 0 && first <= last) {
            for (index in first..last) {
                // Skips positions beyond liveList and items whose room_id is empty.
                if (index < liveList.size && !StringUtils.isEmptyString(liveList[index].room_id)) {
                    val item = liveList[index]
                    // The room type picks the event name; a room matching none of the three types
                    // gives an empty name.
                    val sensorsData = when {
                        item.isGoodVoiceRoom() -> "消息固定位_语音PK单人直播间"
                        item.isEntertainmentRoom() -> "消息固定位_视频PK单人直播间"
                        item.isStudioRoom() -> "消息固定位_视频演播室"
                        else -> ""
                    }
                    SensorsTracker.trackAppEvent(sensorsData)
                }
            }
        }
    }

    /**
     * 展示神策数据
     */
    fun showSensors() {
        // showST only records the last value passed to showSyriVel; it does not reflect later
        // visibility changes.
        if (showST)
            SensorsTracker.trackAppEvent("我的小队")
        // Reported whenever the filtered footprint list has entries, whatever the card's
        // visibility.
        if (friendFootprint.isNotEmpty())
            SensorsTracker.trackAppEvent("消息固定位_好友脚印")
        showLiveSensors()
    }

    fun showSyriVel(showST: Boolean) {
        this.showST = showST
        findViewById<ImageView>(R.id.iv_top_team)?.visibility = if (showST) View.VISIBLE else View.GONE
    }

    fun getAdapter(): ConversationTopLiveAdapter? {
        return adapter
    }

    /**
     * Only replaces this field; the RecyclerView keeps the adapter attached in init.
     */
    fun setAdapter(adapter: ConversationTopLiveAdapter?) {
        this.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is cleared first, so one detach leads to at most one rebuild.
        if (restartTimerOnAttach) {
            restartTimerOnAttach = false
            notifyShow()
        }
    }

    override fun onDetachedFromWindow() {
        // Records whether a timer existed before clearing it, so a detached view stops posting
        // pager updates.
        restartTimerOnAttach = timer != null
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }
}
