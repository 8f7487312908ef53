/*
 * Drives autoplay of live-room previews inside a moment feed list. On scroll, autoPlayFirstVisible
 * walks the visible items, and for type-2 cards checkAutoPlay starts or stops playback by how much
 * of the card is visible. autoPlayMoment joins the room through RtcChannelManager and hides the
 * card cover once video is ready. The playing MomentLive, its playStatus and the weakly held cover
 * view are shared state that onReleaseMediaCard resets, and stopPlayer always goes through that
 * release.
 */
package app.moment.live

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitRecyclerViewAdapter
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.feature.moment.common.bean.MomentLive
import com.daltavia.ui.live.video.bean.VideoRoom
import app.event2.MomentCardEvent
import java.lang.ref.WeakReference
import app.moment.live2.MomentAutoPlayController
import kotlin.math.abs
import app.util3.LivePageChecker
import app.moment.core.Analytics
import app.live.RtcChannelManager
import text.isNullOrBlankLiteral

class MomentLiveVideoCard(context: Context, videoManagerKey: String, layRefresh: UiKitRefreshLayout?, rvFeedList: UiKitPreLoadRecyclerView?, helper: UiKitRecyclerViewPage?, momentId: String?, listener: MomentAutoPlayController.ScrollListener) : MomentAutoPlayController(context, videoManagerKey, layRefresh, rvFeedList, helper, momentId, listener) {

    private val preloadRecycler = rvFeedList

    private var detailFrom: String? = null

    init {
        // Read once at construction. It is null when the list's context is not an Activity or the
        // extra is absent, and checkAutoPlay uses it to turn autoplay off on live pages.
        detailFrom = (preloadRecycler?.context as? Activity)?.intent?.getStringExtra("detail_from")
    }

    /**
     * Room currently joining or playing; its playStatus is reset to 0 on release so it can
     * autoplay again.
     */
    private var liveRoom: MomentLive? = null
    /**
     * Held weakly so a recycled item view is not kept alive; it is set only when video becomes
     * ready.
     */
    var coverView = WeakReference<View>(null)

    private fun setViewVisibility(@IdRes id: Int, visibility: Int) {
        coverView.get()?.findViewById<View?>(id)?.visibility = visibility
    }

    override fun onReleaseMediaCard(isUserPaused: Boolean) {
        super.onReleaseMediaCard(isUserPaused)
        Analytics.logger.d(logTag, "moment live  onReleaseMeidaCard")
        // Clears the previous room before the next join, then restores the cover over the last
        // item that showed video.
        liveRoom?.playStatus = 0
        liveRoom = null
        RtcChannelManager.hideLiveVideo(isUserPaused)
        setViewVisibility(R.id.fl_moment_live_cover, View.VISIBLE)
    }

    override fun autoPlayFirstVisible(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val lastVisiblePosition = manager.findLastVisibleItemPosition()

        val adapter = recyclerView.adapter as? UiKitRecyclerViewAdapter
        val totalData: ArrayList<Any>? = adapter?.getDataList()
        val totalCount = totalData?.size ?: 0
        // findFirstVisibleItemPosition gives -1 on an empty layout, which this guard rejects. For
        // example, first 2, last 5 and count 10 scan positions 2 to 5; getOrNull covers a last
        // position equal to count.
        if (totalCount != 0 && firstVisiblePosition >= 0 && lastVisiblePosition <= totalCount && firstVisiblePosition <= lastVisiblePosition) {
            for (i in firstVisiblePosition..lastVisiblePosition) {
                val itemView = manager.findViewByPosition(i)
                val currentData = totalData?.getOrNull(i)

                // Non-Moment rows are skipped. Card type 2 uses this class's visibility rule and
                // other types use the base autoPlayIfVisible, and the loop stops at the first item
                // that reports playing.
                if (currentData is Moment) {
                    if (currentData.momentCardType == 2) {
                        if (checkAutoPlay(currentData, itemView) || i == lastVisiblePosition) {
                            break
                        }
                    } else {
                        if (autoPlayIfVisible(itemView, i) || i == lastVisiblePosition) {
                            break
                        }
                    }
                }
            }
        }
    }

    private fun checkAutoPlay(moment: Moment?, itemView: View?): Boolean {
        // No autoplay when the page was opened from a live page, judged from detail_from.
        if (LivePageChecker.isLivePage(detailFrom)) {
            return false
        }
        if (itemView == null) {
            return false
        } else {
            val top = itemView.top
            val height = itemView.height
            // The item is clipped at the top. With height 400, top -150 hides 150, which is at
            // most 200, so it plays; top -250 stops the player instead.
            if (top < 0) {

                // top 距离屏幕顶部的距离
                return if (abs(top) <= (height / 2)) {
                    autoPlayMoment(moment, itemView)
                    // True is returned even when autoPlayMoment declines, which still ends the
                    // scan.
                    true
                } else {
                    stopPlayer()
                    false
                }

            } else {
                // bottom
                val bottom = itemView.bottom
                // list底部的距离
                if ((bottom - (preloadRecycler?.height ?: 0)) < (height / 2)) {
                    autoPlayMoment(moment, itemView)
                    return true
                } else {
                    stopPlayer()
                    return false
                }
            }
        }
    }

    override fun stopPlayer() {
        onReleaseMediaCard(true)
    }

    override fun buildExposeEvent(moment: Moment, momentPosition: Int, contentType: Int, contentTypePosition: Int): MomentCardEvent {
        val event = super.buildExposeEvent(moment, momentPosition, contentType, contentTypePosition)

        // Both live card types add the same three properties; a missing room type becomes an empty
        // string.
        if (moment.momentCardType == 3) {
            event.put("moment_card_topicname", "直播间分享")
            event.put("moment_card_room_ID", moment.moment_live?.room_id)
            event.put("moment_card_room_type", moment.moment_live?.getRoomSensorType() ?: "")
        } else if (moment.momentCardType == 2) {
            event.put("moment_card_topicname", "直播间分享")
            event.put("moment_card_room_ID", moment.moment_live?.room_id)
            event.put("moment_card_room_type", moment.moment_live?.getRoomSensorType() ?: "")
        }

        return event
    }

    private fun autoPlayMoment(currentMoment: Moment?, itemView: View): Boolean {
        val momentLive: MomentLive? = currentMoment?.moment_live
        // A playStatus of 1 or 2 means a join is in progress or video is showing, so the same room
        // is not joined twice.
        if (momentLive == null || (momentLive.playStatus ?: 0) > 0) {
            Analytics.logger.d(logTag, "moment live  autoPlayVideo:: status ${momentLive?.playStatus ?: -1}")
            return false
        }
        // Current playback is stopped before the checks below, so a card that then fails still
        // ends the previous stream.
        stopPlayer()
        setViewVisibility(R.id.fl_moment_live_cover, View.VISIBLE)
        Analytics.logger.v(logTag, "moment live  autoPlayVideo:: joinLiveChanel :: prepare")
        val recomBeautiful = momentLive.recom_beautiful
        val streamContainer: ViewGroup? = itemView.findViewById(R.id.fl_moment_live_stream_container)

        if (isNullOrBlankLiteral(recomBeautiful) || (streamContainer == null)) {
            return false
        }
        // Marked 1 before the asynchronous join so repeated scroll callbacks skip this room.
        momentLive.playStatus = 1
        liveRoom= momentLive
        val room = VideoRoom().apply {

            which = momentLive.which
            room_id = momentLive.room_id
            channel_id = momentLive.channel_id
            recom_beautiful = momentLive.recom_beautiful
            access_token = momentLive.access_token
        }
        streamContainer.visibility = View.VISIBLE
        // STATE_LEFT and unknown codes reset playStatus to 0 so a later scroll can retry.
        // STATE_JOIN_SUCCESS only logs. STATE_VIDEO_READY sets 2, records this item as coverView
        // and hides its cover.
        RtcChannelManager.showVideo(room, recomBeautiful, streamContainer) { code ->
            when {
                code == RtcChannelManager.STATE_LEFT -> {
                    momentLive.playStatus = 0
                    Analytics.logger.d(logTag, "moment live  autoPlayVideo:: video :: failure")
                }
                code == RtcChannelManager.STATE_VIDEO_READY -> {
                    momentLive.playStatus = 2
                    Analytics.logger.d(logTag, "moment live  autoPlayVideo:: video :: success")
                    coverView = WeakReference(itemView)
                    setViewVisibility(R.id.fl_moment_live_cover, View.GONE)
                }
                code == RtcChannelManager.STATE_JOIN_SUCCESS -> {
                    Analytics.logger.d(logTag, "moment live  autoPlayVideo:: joinLiveChanel :: success")
                }
                else -> {
                    momentLive.playStatus = 0
                    Analytics.logger.d(logTag, "moment live  autoPlayVideo:: unknown error :: $code")
                }
            }
        }
        return true
    }
}
