/*
 * Renders the conversation list's top banner row: two entry tiles and a horizontal strip of live
 * rooms. bind stores the item and builds the strip's adapter and horizontal layout manager on
 * first use. On later binds it only pushes the new room list into the existing adapter. Each bind
 * then rewires the item click, scroll and tile listeners. Whenever the strip settles after a
 * scroll, the rooms on screen are reported to analytics, and updateActionVisibility shows or hides
 * the tiles from the item's flags. Tile clicks go through static companion methods that open a
 * full-screen fragment container and send tracking events.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.talnotro.LiveRoomLauncher
import app.logging.Logger2.defaultLogger as logger
import app.message.ConversationHelper
import app.message.callback.ConversationListener
import app.util5.LiveRoomHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.utils.lifecycle.IBaseLifeCyclePresenter
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.message.adapter.ConversationTopLiveAdapter
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.fragment.MySyriVelListFragment
import com.daltavia.ui.message.fragment.StrictlySelectFragment
import me.daltavia.databinding.UiLayoutItemConversationTopLiveBinding
import ui.container.ContainerLauncher
import ui.container.LaunchConfig

/**
 * 组合 Banner：我的小队 / 缘选认证 + 直播间横滑列表
 */
class TopLiveViewHolder(
    mBinding: UiLayoutItemConversationTopLiveBinding,
) : RecyclerView.ViewHolder(mBinding.root),
    ConversationListener,
    IBaseLifeCyclePresenter {

    private val logTag: String = TopLiveViewHolder::class.java.simpleName
    private var binding: UiLayoutItemConversationTopLiveBinding = mBinding
    /**
     * The last item passed to bind. The next bind compares it with equals to decide whether the
     * exposure records are cleared.
     */
    private var currentData: ConversationUIBean? = null
    /**
     * The scroll listener added by the latest bind, kept so the next bind can remove it before
     * adding its own. Without this, every rebind would add another listener, and each idle scroll
     * would report every visible room once per bind.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    fun bind(data: ConversationUIBean) {
        logger.i(logTag, "bind :: ")
        val dataChanged = currentData != data
        currentData = data
        val context: Context = binding.root.context
        binding.textEntry.text = "我的小队"

        // 直播间 RecyclerView
        var adapter = binding.topRecyclerView.adapter
        // A recycled holder keeps its adapter, so the adapter and layout manager are built only
        // the first time. Later binds only replace the list, and the cast assumes the adapter set
        // here.
        if (adapter == null) {
            logger.i(logTag, "bind :: new adapter")
            adapter = ConversationTopLiveAdapter(context, data.liveList)
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.topRecyclerView.layoutManager = layoutManager
            binding.topRecyclerView.adapter = adapter
        } else {
            logger.i(logTag, "bind :: set adapter")
            (adapter as ConversationTopLiveAdapter).setData(data.liveList)
        }
        // 数据变化时重置曝光记录
        if (dataChanged) {
            logger.i(logTag, "bind :: refresh")
            adapter.clearExposedRooms()
        }

        // 直播间点击事件
        adapter.setOnItemClickListener(LiveRoomClickListener(context))
        scrollListener?.let { binding.topRecyclerView.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // Uses the data captured by this bind, which is the same list just given to
                    // the adapter.
                    reportVisibleLiveRooms(data)
                }
            }
        }
        scrollListener = listener
        binding.topRecyclerView.addOnScrollListener(listener)
        binding.layoutTopTeam.setOnClickListener {
            openSyriVelList(context, it)
        }
        binding.layoutTopStrictly.setOnClickListener {
            openStrictlySelect(context, it)
        }
        updateActionVisibility(data)
    }

    /**
     * Called at the end of bind. Each call sends an app event for every tile that is shown, so
     * every rebind reports them again. The team icon and the team layout share one flag.
     */
    fun updateActionVisibility(data: ConversationUIBean) {
        val showST = data.showST
        if (showST) {
            SensorsTracker.trackAppEvent("我的小队")
        }
        val showStrictly = data.showStrictly
        if (showStrictly) {
            SensorsTracker.trackAppEvent("缘选认证")
        }
        binding.ivTopTeam.visibility = if (showST) View.VISIBLE else View.GONE
        binding.layoutTopTeam.visibility = if (showST) View.VISIBLE else View.GONE
        binding.layoutTopStrictly.visibility = if (showStrictly) View.VISIBLE else View.GONE
    }

    fun reportVisibleLiveRooms(data: ConversationUIBean) {
        val layoutManager = binding.topRecyclerView.layoutManager
        val linearLayoutManager = if(layoutManager is LinearLayoutManager) layoutManager else null
        val list = data.liveList
        // Without a LinearLayoutManager, or when nothing is laid out (the finders return -1), the
        // range is invalid and the method returns early.
        val firstPosition = linearLayoutManager?.findFirstVisibleItemPosition() ?: -1
        val lastPosition = linearLayoutManager?.findLastVisibleItemPosition() ?: -1
        if (firstPosition < 0 || lastPosition < 0 || firstPosition > lastPosition) {
            return
        }
        // Positions come from the layout, while list is the bean's own list, so any position past
        // its end is skipped. For example, first 1 and last 3 with 3 rooms reports only positions
        // 1 and 2. Rooms with an empty room_id are also skipped, and each reported room is tracked
        // under its fixed position tag.
        for (position in firstPosition..lastPosition) {
            if (position < list.size && !StringUtils.isEmptyString(list[position].room_id)) {
                val roomData = list[position]
                val fixedPositionTag: String = ConversationHelper.getFixedPositionTag(roomData)
                SensorsTracker.trackAppEvent(fixedPositionTag)
            }
        }
    }

    /**
     * These lifecycle callbacks only delegate to the interface defaults and add no behaviour of
     * their own.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Opens the tapped room. Entertainment, good voice, studio and audio hall rooms go through
     * LiveRoomLauncher with the room mode and the fixed position tag. Every other case, including
     * null data, goes through the video room helper. Both paths pass a room extension built from
     * BaseLiveRoomActivity's current source.
     */
    class LiveRoomClickListener(private val context: Context) :
        BaseRecyclerAdapter.OnItemClickListener<ConversationTopLiveBean> {
        override fun onItemClick(position: Int, data: ConversationTopLiveBean?) {
            val fixedPositionTag: String = ConversationHelper.getFixedPositionTag(data)
            if (data != null && (data.isEntertainmentRoom() || data.isGoodVoiceRoom() || data.isStudioRoom() || data.isAudioHall())) {
                LiveRoomLauncher.enterRoom(
                    context,
                    data.room_id,
                    data.room_mode.toString(),
                    fixedPositionTag,
                    ext = VideoRoomExt.build().from(BaseLiveRoomActivity.getFromSource()),
                    l = EmptyRoomConsumer
                )
            } else {
                LiveRoomHelper.enterVideoRoomById(
                    context,
                    data?.room_id,
                    VideoRoomExt.build().from(BaseLiveRoomActivity.getFromSource())
                )
            }
        }

        /**
         * Callback handed to enterRoom as l. It accepts the room passed back and does nothing with
         * it.
         */
        private object EmptyRoomConsumer : (PkLiveRoom?) -> Unit {
            override fun invoke(p1: PkLiveRoom?) {
                onRoomPicked(p1)
            }

            private fun onRoomPicked(room: PkLiveRoom?) = Unit
        }
    }

    companion object {
        /**
         * Static so Java callers can reach it. Opens MySyriVelListFragment in an immersive
         * container, then sends a click template event with the current refer page and the team
         * tile's label, and finally records the view click with the SDK.
         */
        @JvmStatic
        @SensorsDataInstrumented
        fun openSyriVelList(context: Context, v: View) {
            val launchConfig = LaunchConfig(immersive = true)
            ContainerLauncher.launchFragment(context, MySyriVelListFragment::class.java, config = launchConfig)
            SensorsTracker.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                    .element_content("我的小队")
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        /**
         * Same pattern for StrictlySelectFragment, except it sends only a view event instead of
         * the click template.
         */
        @JvmStatic
        @SensorsDataInstrumented
        fun openStrictlySelect(context: Context, v: View) {
            val launchConfig = LaunchConfig(immersive = true)
            ContainerLauncher.launchFragment(context, StrictlySelectFragment::class.java, config = launchConfig)
            SensorsTracker.trackViewEvent("缘选认证")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
