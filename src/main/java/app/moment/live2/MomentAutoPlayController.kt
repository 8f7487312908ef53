/*
 * Drives muted video autoplay and exposure reporting for a RecyclerView feed of moment cards.
 * Scroll events from the preload listener release the shared player when its recorded position
 * leaves the visible range, pass the event on to the ScrollListener, and, once scrolling goes idle
 * on Wi-Fi, start the first visible card whose video is at least half on screen. Exposure
 * reporting goes through handleVisibleItems, which keeps lastExposeIds in step with what is on
 * screen and reports each newly shown card. All playback goes through the MomentVideoPlayer entry
 * for videoManagerKey. A refresh-header callback repeats exposure reporting after a
 * pull-to-refresh ends.
 */
package app.moment.live2

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event2.MomentCardEvent
import app.moment.report.EventHandler
import app.moment.report.ReportEventHandler
import app.util3.ConcurrentListHolder
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.MomentVideoView
import com.daltavia.core.uikit.view.UiKitClassicsRefreshHeader
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.feature.moment.common.bean.Moment
import json.JsonUtils
import player.MomentVideoPlayer
import text.isNullOrBlankLiteral
import app.moment.core.EventTracker
import kotlin.math.abs
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * Any view argument may be null. With a null recyclerView, no scroll listener is attached and the
 * autoplay and exposure paths return without doing anything.
 */
open class MomentAutoPlayController(
    private val context: Context,
    private val videoManagerKey: String,
    private val refreshLayout: UiKitRefreshLayout?,
    private val recyclerView: UiKitPreLoadRecyclerView?,
    private val recyclerViewPage: UiKitRecyclerViewPage?,
    private val title: String?,
    private val listener: ScrollListener,
) {
    val logTag = MomentAutoPlayController::class.java.simpleName
    /**
     * The no-argument Handler uses the Looper of the thread that builds the controller, so delayed
     * starts run on that thread.
     */
    private var handler: Handler? = Handler()
    private val dispatchVisibleItemsRunnable = ConcurrentListHolder<Any>()
    private val preLoadScrollListener = object : UiKitPreLoadRecyclerView.OnPreLoadScrollListener {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val visibleFirstPosition: Int = layoutManager.findFirstVisibleItemPosition()
                val visibleLastPosition: Int = layoutManager.findLastVisibleItemPosition()

                // A negative play position means no card is recorded as playing. For example, with
                // cards 3 to 6 visible and position 8 playing, the video is released.
                val player = MomentVideoPlayer.getOrCreatePlayer(videoManagerKey)
                val videoPosition = player.getPlayPosition()
                if (videoPosition >= 0 && (videoPosition < visibleFirstPosition || videoPosition > visibleLastPosition)) {
                    // In full screen the method returns early, which also skips forwarding to the
                    // listener and scheduling autoplay.
                    if (MomentVideoPlayer.isFullScreen(activity = context as Activity)) {
                        return
                    }
                    onReleaseMediaCard()
                }
            }
            listener.onScrolled(recyclerView, dx, dy)
            // This runs after every scroll, but autoPlayWhenVisible does its work only once,
            // because of the autoPlayed flag.
            recyclerView.postDelayed({ autoPlayWhenVisible() }, 800)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            EventTracker.logger.info(
                logTag,
                "mScrollListener :: OnScrollListener -> onScrollStateChanged :: newState = $newState"
            )
            // Autoplay needs both an idle scroll state and Wi-Fi. Exposure reporting only needs
            // the idle state, and it runs 800 ms later so the layout can settle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (ConnectivityUtils.isWifiConnected(context)) {
                    autoPlayFirstVisible(recyclerView)
                }
                recyclerView.postDelayed({ handleVisibleItems() }, 800)
            }
            listener.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * Nothing in this class resets this flag to false. Callers can, because it is public.
     */
    var autoPlayed = false
    /**
     * Holds the ids already reported that are still on screen. handleVisibleItems prunes it on
     * every pass.
     */
    var lastExposeIds = ArrayList<String>()
    private val exposeTracker: EventHandler = ReportEventHandler()

    init {
        recyclerView?.setOnPreLoadScrollListener(preLoadScrollListener)
        recyclerView?.postDelayed({ bindRefreshHeader() }, 200)
    }

    private fun bindRefreshHeader() {
        (refreshLayout?.header as? UiKitClassicsRefreshHeader)?.setStateCallBack { oldState: RefreshState, newState: RefreshState ->
            EventTracker.logger.info(logTag, "setStateCallBack === ")
            // This matches only the step from RefreshFinish to None, so exposure is counted once
            // per finished refresh.
            if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
                recyclerView?.postDelayed({ handleVisibleItems() }, 100)
            }
        }
    }

    private fun autoPlayWhenVisible() {
        val rv = recyclerView ?: return
        if (rv.visibility != View.VISIBLE) return
        if (!rv.isShown) return
        // getGlobalVisibleRect returns false when no part of the view is on screen, for example
        // when a parent page is hidden.
        if (!rv.getGlobalVisibleRect(Rect())) return
        if (autoPlayed) return
        handleVisibleItems()
        autoPlayed = true
    }

    /**
     * When isNoRepeat is false, every visible card is reported again, even if its id is already in
     * lastExposeIds.
     */
    fun handleVisibleItems(isNoRepeat: Boolean = true) {
        EventTracker.logger.info(logTag, "handleVisibleItems:: isNoRepeat=$isNoRepeat")
        val pagerManager = recyclerView?.layoutManager
        if(pagerManager is LinearLayoutManager) {
            val visibleFirstPosition: Int = pagerManager.findFirstVisibleItemPosition()
            val visibleLastPosition: Int = pagerManager.findLastVisibleItemPosition()
            EventTracker.logger.info(logTag, "handleVisibleItems:: firstVisibleItem= $visibleFirstPosition, lastVisibleItem=$visibleLastPosition")
            // A LinearLayoutManager returns NO_POSITION (-1) when nothing is laid out, so an empty
            // list reports nothing.
            if (visibleFirstPosition >= 0 && visibleLastPosition >= 0) {
                var screenPosition = 0
                val visibleIds = ArrayList<String>()
                for (i in visibleFirstPosition..visibleLastPosition) {
                    getMomentAt(i)?.moment_id?.let { visibleIds.add(it) }
                }
                // Example: lastExposeIds [a, b] with visible ids [b, c] becomes [b]. Then only c
                // is reported, and a will be reported again if it scrolls back into view.
                lastExposeIds = ArrayList(lastExposeIds.filter { visibleIds.contains(it) })
                EventTracker.logger.info(logTag, "handleVisibleItems:: lastExposeIds= ${JsonUtils.toJson(lastExposeIds)}")
                for (position in visibleFirstPosition..visibleLastPosition) {
                    val moment = getMomentAt(position) ?: continue
                    val childView = recyclerView?.layoutManager?.findViewByPosition(position)
                    val isShown = childView != null
                            && childView.visibility == View.VISIBLE
                            && childView.isShown
                            && childView.getGlobalVisibleRect(Rect())
                    // screenPosition counts only the cards reported in this pass. The first newly
                    // exposed card gets 0, whatever its adapter position.
                    if (isShown && (!isNoRepeat || !lastExposeIds.contains(moment.moment_id))) {
                        trackMomentCardExpose(position, screenPosition)
                        lastExposeIds.add(moment.moment_id)
                        screenPosition++
                    }
                }
            }
        }
    }

    /**
     * Returns null for an index out of range and for items that are not Moment, such as headers.
     */
    private fun getMomentAt(index: Int): Moment? {
        return recyclerViewPage?.adapter?.dataList?.getOrNull(index) as? Moment
    }

    fun refreshVisibleItems(isNoRepeat: Boolean) {
        dispatchVisibleItems(isNoRepeat = isNoRepeat)
    }

    fun dispatchVisibleItems(isNoRepeat: Boolean) {
        handleVisibleItems(isNoRepeat = isNoRepeat)
    }

    open fun autoPlayFirstVisible(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var visible = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // The loop tries every visible position up to and including the last. It also
        // stops at the first card that starts playing.
        while (visible <= last) {
            val init = autoPlayIfVisible(layoutManager.findViewByPosition(visible), visible)
            if (init) break
            visible++
        }

    }

    /**
     * Returns true whenever a restart is requested, even if restartAutoPlay then does nothing
     * because of the player state. Example: playHeight 400, holder.top -50 and detailPlayer.top 0
     * give videoTopY -50, and 50 ≤ 200, so it plays.
     */
    fun autoPlayIfVisible(holder: View?, position: Int): Boolean {
        if (holder == null) return false
        val detailPlayer = holder.findViewById<MomentVideoView>(R.id.detail_player)
        if (detailPlayer != null && detailPlayer.height > 0) {
            val playHeight = detailPlayer.height
            val videoTopY = holder.top + detailPlayer.top
            EventTracker.logger.debug(logTag, "autoPlayVideo:: videoTopYInRecyclerView = $videoTopY")
            if (videoTopY < 0) {
                if (abs(videoTopY) <= playHeight / 2) {
                    restartAutoPlay(detailPlayer, position)
                    return true
                } else {
                    onReleaseMediaCard()
                }
            } else {
                // For cards lower down, videoBottom is how far the video extends past the list's
                // bottom. With rvHeight 1000, holder.top 800 and bottom 500, it is 300, which is
                // not under 200, so the video is released.
                val rvHeight: Int = recyclerView?.height ?: 0
                val videoBottom = holder.top + detailPlayer.bottom - rvHeight
                if (videoBottom < playHeight / 2) {
                    restartAutoPlay(detailPlayer, position)
                    return true
                } else {
                    onReleaseMediaCard()
                }
            }
        }
        return false
    }

    fun restartAutoPlay(detailPlayer: MomentVideoView, position: Int) {
        // Only in these two player states does it release and schedule a start. In any other state
        // the call does nothing.
        if (detailPlayer.currentState == 0 || detailPlayer.currentState == 7) {
            onReleaseMediaCard()
            // The start is posted 150 ms after the release instead of running at once.
            handler?.postDelayed({ startAutoPlay(detailPlayer, position) }, 150)
        }
    }

    /**
     * The player is muted before the start button is clicked. playPosition is then recorded so
     * that onScrolled can release the video once this card leaves the visible range.
     */
    private fun startAutoPlay(detailPlayer: MomentVideoView, position: Int) {
        val player = MomentVideoPlayer.getOrCreatePlayer(videoManagerKey)
        player.setMute(true)
        EventTracker.logger.verbose(logTag, "autoPlayVideo :: startPlay")
        detailPlayer.startButton.performClick()
        player.config?.setAutoPlay(true)
        player.playPosition = position
        EventTracker.logger.info(
            logTag,
            "autoPlayVideo :: position= ${player.getPlayPosition()} final is mute = ${player.isMute()}"
        )
    }

    /**
     * Calls release with the flag true, whereas onReleaseMediaCard passes false.
     */
    open fun resumeAutoPlay() {
        MomentVideoPlayer.release(videoManagerKey, true)
    }


    open fun stopPlayer() {
        MomentVideoPlayer.pause(videoManagerKey)
    }

    open fun onReleaseMediaCard(isNoRepeat: Boolean = false) {
        MomentVideoPlayer.release(videoManagerKey, false)
    }

    open fun trackMomentCardExpose(position: Int, screenPosition: Int) {
        val moment = getMomentAt(position)
        EventTracker.logger.info(
            logTag,
            "trackMomentCardExpose :: position = $position screenPosition = $screenPosition, id = ${moment?.moment_id}, name = ${moment?.member?.nickname}"
        )
        // Only the first item of the list is checked. If it is a header, edgeOffset is 1, so the
        // card at position 1 is the one marked as first in buildExposeEvent.
        val edgeItem = recyclerViewPage?.adapter?.dataList?.let { it.firstOrNull() }
        // 1 when the boundary item of the list is not a moment card, otherwise 0
        val edgeOffset = if (edgeItem !is Moment) 1 else 0
        moment?.let {
            val f = buildExposeEvent(moment, position, screenPosition, edgeOffset)
            // A non-blank title is written as $title, and isNeedUpdateTitle is cleared so the
            // event keeps this value.
            if (!title.isNullOrBlankLiteral()) {
                f.isNeedUpdateTitle = false
                f.put("\$title", title)
            }
            // The same event object goes to both EventTracker and the report handler.
            EventTracker.track(f)
            exposeTracker.handleEvent(f)
        }
    }

    /**
     * A null moment_id becomes "0" and a null age becomes 0 in the numeric argument. In the string
     * argument, age.toString() on null gives the text "null". The first-card flag is set only when
     * title equals the fixed literal; otherwise it is null.
     */
    open fun buildExposeEvent(moment: Moment, position: Int, screenPosition: Int, edgeOffset: Int): MomentCardEvent {
        return MomentCardEvent(
            null,
            "曝光",
            moment.member?.id,
            moment.momentType,
            moment.living() ?: false,
            moment.live_status?.liveType,
            moment.member?.age.toString(),
            moment.member?.sensorsSex,
            moment.live_status?.scene_id,
            moment.moment_tag?.name,
            moment.moment_id?.toString() ?: "0",
            moment.member?.age ?: 0,
            moment.recomId,
            moment.exptRecomId,
            moment.moment_tag?.name,
            screenPosition.toString(),
            if (title == "动态推荐") position == edgeOffset else null,
            moment.ext_map
        )
    }

    /**
     * Receives each scroll event after the controller has handled it, except when onScrolled
     * returns early in full screen.
     */
    interface ScrollListener {
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
    }

}
