/*
 * Shows a small ranking badge inside a live room and opens a ranking web page when it is tapped.
 * There are two entry points. The seven-person room uses the Room overload of getWeekAndMonth, and
 * video rooms use the VideoRoom overload. Each one checks an open flag in the configuration loaded
 * by init, then fetches the ranking through ApiManager, or through PkLiveRequests for meeting
 * rooms. The response is cached in rankingListModel and drawn by setSevenView or setThreeRoomView.
 * The update methods take pushed ranking messages, overwrite the cached counts and redraw. room is
 * set only by the VideoRoom overload, so isMeetingRoom and the tab index fall back to false and 0
 * until it has run.
 */
package com.daltavia.ui.live.video.widget.presenterView

import app.analytics2.SensorsTracker
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.net.RankingListModel
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.video.bean.DayOrWeekListBean
import com.daltavia.ui.live.video.bean.VideoRoom
import app.InviteDialogGuard
import me.daltavia.R.id
import app.pklive.repository.PkLiveRequests
import app.util5.PrefUtils
import app.talnotro.RankingIntentUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 直播间日榜相关View
 */
class DayAndWeekListView : LinearLayout {

    /**
     * Read once in init. Every open flag is compared to 1, so a null configuration or a missing
     * section hides the badge.
     */
    internal var v3Config: V3Configuration? = null
    /**
     * Holds the last VideoRoom passed to getWeekAndMonth. While it is null, the area type is 2,
     * the tab index is 0 and no room counts as a meeting room.
     */
    internal var room: VideoRoom? = null
    /**
     * View.inflate with this as root attaches the layout and returns the root, so hiding view
     * hides the whole widget.
     */
    private var view: View? = null
    /**
     * The last ranking response. Once it is set, the seven-room fetch is never repeated, and the
     * video-room fetch is repeated only with forceUpdate.
     */
    private var rankingListModel: RankingListModel? = null
    /**
     * Reused by both render methods, which clear it and add exactly one bean.
     */
    private val list: ArrayList<DayOrWeekListBean> = ArrayList()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Passed as the area argument of getRankingList: 3 for rooms with unvisible set, otherwise 2.
     * The seven-room request passes 0 instead.
     */
    private fun getAreaType(): Int = if(room?.unvisible == true) 3 else 2

    /** 获取当前tab专区索引 */
    internal fun getTabAreaIndex(): Int = if(room?.unvisible == true) 1 else 0

    /**
     * Picks the badge label. Meeting rooms ignore the number. Otherwise a rank from 1 to 49 gives
     * the room-specific label, and 0 or anything 50 and above gives the generic one. For example,
     * rank 12 in an unvisible room gives the exclusive-room label, while rank 0 gives the generic
     * label.
     */
    private fun getTreeRoomListName(miNum: Int): String {
        return when {
            isMeetingRoom() -> "聚会房"
            room?.unvisible == true -> {
                if (miNum < 50 && miNum > 0) {
                    "专属房"
                } else {
                    "良缘榜"
                }
            }
            else -> {
                if (miNum < 50 && miNum > 0) {
                    "公开房"
                } else {
                    "良缘榜"
                }
            }
        }
    }

    private fun isMeetingRoom(): Boolean =
        room?.let { it.hasAudienceAudioMicPermission() } ?: false

    /**
     * Meeting rooms must pass both the meeting flag and the general flag. Every other room needs
     * only the general flag. As a side effect, a closed flag also hides the badge.
     */
    private fun shouldBlockRoomView(room: VideoRoom?): Boolean {
        if(isMeetingRoom()) {
            if (v3Config?.meeting_day_and_week_ranking?.day_week_open != 1) {
                view?.isVisible = false
                return true
            }
        }

        if (v3Config?.day_and_week_ranking?.day_week_open != 1) {
            view?.isVisible = false
            return true
        }

        return false
    }

    /**
     * 获取七人房周榜月榜信息
     */
    fun getWeekAndMonth(six: Room?) {
        // A closed seven-room flag hides the badge and skips the request.
        if (v3Config?.seven_day_and_week_ranking?.day_week_open != 1) {
            view?.isVisible = false
            return
        }

        // A day URL must be configured even though the fetch does not use it. If it is null, the
        // badge is hidden.
        v3Config?.seven_day_and_week_ranking?.day_ranking_url?.run {
            // The request runs only while nothing is cached, with relation type "3" and area 0.
            if (rankingListModel == null) {
                val userId = six?.presenter?.member_id
                val relType = "3"
                ApiManager.getInstance()
                    .getRankingList(userId, relType, 0).enqueue(object : Callback<RankingListModel> {
                        override fun onResponse(call: Call<RankingListModel>, response: Response<RankingListModel>) {
                            // An unsuccessful response changes nothing. A null body still renders,
                            // with null counts.
                            if (response.isSuccessful) {
                                rankingListModel = response.body()
                                setSevenView(rankingListModel?.day, rankingListModel?.week)
                                SensorsTracker.trackEventWithTarget(SensorsTracker.getCurrentPageName(), "直播间排名栏")
                            }
                        }

                        // A failure is ignored, so the badge keeps whatever visibility it already
                        // had.
                        override fun onFailure(call: Call<RankingListModel>, t: Throwable) {
                        }
                    })
            } else {
                setSevenView(rankingListModel?.day, rankingListModel?.week)
            }
        } ?: run {
            view?.isVisible = false
        }
    }

    fun init() {
        view = View.inflate(context, R.layout.layout_day_and_week_list_view, this)
        v3Config = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())
    }

    fun setIntentModule(url: String?) {
        // Null or empty URLs are dropped without opening anything.
        if (TextUtils.isEmpty(url)) return

        val intent = Intent(context, QuickPayWebViewActivity::class.java)
        intent.putExtra("url", url)
        context?.startActivity(intent)
    }

    /**
     * 七人房显示内容
     */
    fun setSevenView(dayMi: Int?, weekMi: Int?) {
        // Shows the badge and its animation and hides the hours row. The same steps open
        // setThreeRoomView.
        view?.isVisible = true
        view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)?.isVisible = true
        view?.findViewById<DayOrWeekListVerticalViewPager>(me.daltavia.R.id.viewPager)?.isVisible = true
        view?.findViewById<LinearLayout>(me.daltavia.R.id.ll_hours)?.isVisible = false
        view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)?.setmLoops(0)
        view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)?.showEffect("dayorweeklist.svga")

        // The seven-room badge always shows the fixed generic label, whatever counts were passed
        // in.
        list.clear()
        val bean = DayOrWeekListBean()
        bean.listName = "良缘榜"
        list.add(bean)
        // 设置宽度
        view?.findViewById<RelativeLayout>(me.daltavia.R.id.root)?.layoutParams?.width = DisplayUtils.dp2px(65f)
        // 设置文案
        view?.findViewById<DayOrWeekListVerticalViewPager>(me.daltavia.R.id.viewPager)?.setView(context, list) {
            // The pager passes a string to this callback. The day label opens the day URL and the
            // week label opens the week URL. Any other value falls back to the day URL and is
            // tracked as a day click.
            when (it) {
                "日榜" -> {
                    v3Config?.seven_day_and_week_ranking?.day_ranking_url?.run {
                        setIntentModule(this)
                    }
                    SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "日榜排名栏")
                }
                "周榜" -> {
                    v3Config?.seven_day_and_week_ranking?.week_ranking_url?.run {
                        setIntentModule(this)
                    }
                    SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "周榜排名栏")
                }
                else -> {
                    v3Config?.seven_day_and_week_ranking?.day_ranking_url?.run {
                        setIntentModule(this)
                    }
                    SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "日榜排名栏")
                }
            }
        }
    }

    /**
     * 公开房、专属房、聚会房显示内容，聚会房使用单独web路由
     */
    fun setThreeRoomView(dayMi: Int?, weekMi: Int?) {
        view?.isVisible = true
        view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)?.isVisible = true
        view?.findViewById<DayOrWeekListVerticalViewPager>(me.daltavia.R.id.viewPager)?.isVisible = true
        view?.findViewById<LinearLayout>(me.daltavia.R.id.ll_hours)?.isVisible = false
        view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)?.setmLoops(0)
        view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)?.showEffect("dayorweeklist.svga")
        // Read once per render, so the click handler uses the meeting state as it was when the
        // badge was drawn.
        val isMeetingRoom = isMeetingRoom()

        list.clear()
        val bean = DayOrWeekListBean()
        // A null count or one of 50 and above becomes 0. For example, 73 gives 0, the generic
        // label and a width of 65dp, while 8 gives the room label and a width of 90dp.
        val miNumLocal = dayMi ?: 0
        val miNum = if (miNumLocal < 50) {
            miNumLocal
        } else 0

        bean.listName = getTreeRoomListName(miNum)
        bean.num = miNum
        list.add(bean)
        // 设置宽度
        view?.findViewById<RelativeLayout>(me.daltavia.R.id.root)?.layoutParams?.width =
            if (bean.num < 50 && bean.num > 0) DisplayUtils.dp2px(90f) else DisplayUtils.dp2px(65f)
        // 设置文案
        view?.findViewById<DayOrWeekListVerticalViewPager>(me.daltavia.R.id.viewPager)?.setView(context, list) {
            when {
                isMeetingRoom -> {
                    val memberId = room?.member?.member_id
                    val roomId = room?.room_id
                    val audioMicFlag = room?.audio_mic_flag?.toString()
                    // Meeting rooms open the meeting week URL and pass the member id, the room id
                    // and the mic flag as text.
                    RankingIntentUtils.openWebPage(context, v3Config?.meeting_day_and_week_ranking?.week_ranking_url, memberId, roomId, audioMicFlag)
                    SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "周榜排名栏")
                }
                else -> {
                    // 普通Web页打开
                    val memberId = room?.member?.member_id
                    // Other rooms open the general day URL with the tab chosen by unvisible: 1
                    // when it is set, 0 otherwise.
                    RankingIntentUtils.openWebPageWithTab(context, v3Config?.day_and_week_ranking?.day_ranking_url, memberId, getTabAreaIndex())
                    SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "日榜排名栏")
                }
            }
        }
    }

    /**
     * 七人房更新排名信息
     */
    fun updateWeekAndMonthIn7Room(customMsg: CustomMsg) {
        if (v3Config?.seven_day_and_week_ranking?.day_week_open != 1) {
            view?.isVisible = false
            return
        }

        // Updates the cache only if a response already exists, so a later non-forced
        // getWeekAndMonth redraws with the pushed numbers.
        rankingListModel?.apply {
            day = customMsg.ranking.day
            week = customMsg.ranking.week
            month = customMsg.ranking.month
        }
        customMsg.ranking.run {
            // Inside run, day and week refer to the pushed ranking object, not to the cache.
            setSevenView(day, week)
        }
    }

    /**
     * 视频房更新排名信息
     */
    fun updateWeekAndMonthInVideoRoom(customMsg: CustomMsg) {
        // The same gate as the initial fetch, including its side effect of hiding the badge.
        if (shouldBlockRoomView(room)) return

        rankingListModel?.apply {
            day = customMsg.ranking.day
            week = customMsg.ranking.week
            month = customMsg.ranking.month
        }
        customMsg.ranking.run {
            setThreeRoomView(day, week)
        }
    }

    /**
     * 获取视频房排名信息
     */
    fun getWeekAndMonth(videoRoom: VideoRoom?, forceUpdate: Boolean = false) {
        // room is assigned before any early return, so the meeting and tab checks see this room
        // even when the badge stays hidden.
        val userId = videoRoom?.member?.m_id
        val relType = videoRoom?.audio_mic_flag?.toString()
        room = videoRoom
        if (v3Config?.day_and_week_ranking?.day_week_open != 1) {
            view?.isVisible = false
            return
        }
        // Without forceUpdate, the badge stays hidden until fresh or cached data is rendered. A
        // forced refresh leaves the current badge visible while it loads.
        if (!forceUpdate) view?.isVisible = false

        if (shouldBlockRoomView(videoRoom)) return

        // A missing member id or mic flag stops here, which leaves the badge hidden unless this is
        // a forced refresh.
        if (userId.isNullOrEmpty() || relType.isNullOrEmpty()) {
            return
        }

        // The cached path also requires a non-empty day URL. If it is absent, the badge is hidden
        // instead of drawn.
        if (rankingListModel != null && !forceUpdate) {
            v3Config?.day_and_week_ranking?.day_ranking_url?.run {
                if (!TextUtils.isEmpty(this)) {
                    setThreeRoomView(rankingListModel?.day, rankingListModel?.week)
                } else {
                    view?.isVisible = false
                }
            } ?: run {
                view?.isVisible = false
            }
        } else {
            // 聚会房独立排名接口
            if (isMeetingRoom()) {
                // Meeting rooms use this separate request. A null result leaves the badge as it
                // is, and null counts become 0.
                PkLiveRequests(context).fetchRankingList(userId, relType) {
                    if (it != null) {
                        rankingListModel = it
                        val dayMi = it.day ?: 0
                        val weekMi = it.week ?: 0
                        setThreeRoomView(dayMi, weekMi)
                        SensorsTracker.trackEventWithTarget(SensorsTracker.getCurrentPageName(), "日榜排名栏")
                    }
                }
            }
            else {
                ApiManager.getInstance()
                    .getRankingList(userId, relType, getAreaType())
                    .enqueue(object : Callback<RankingListModel> {
                        override fun onResponse(call: Call<RankingListModel>, response: Response<RankingListModel>) {
                            if (response.isSuccessful) {
                                rankingListModel = response.body()
                                // Checks the gate again when the response arrives, so a flag that
                                // is closed by then hides the badge instead of drawing it.
                                if(shouldBlockRoomView(videoRoom)) return

                                setThreeRoomView(rankingListModel?.day, rankingListModel?.week)
                                SensorsTracker.trackEventWithTarget(SensorsTracker.getCurrentPageName(), "直播间排名栏")
                            }
                            else {
                                // Unsuccessful responses and failures both hide the badge. The
                                // seven-room fetch behaves differently and leaves it as it is.
                                view?.isVisible = false
                            }
                        }

                        override fun onFailure(call: Call<RankingListModel>, t: Throwable) {
                            view?.isVisible = false
                        }
                    })
            }
        }
    }
}
