/*
 * Shows a small day and week ranking badge in a live room, with a vertical pager whose taps open
 * the day or week ranking page. getWeekAndMonth decides visibility from the stored
 * V3Configuration, then fetches the ranking once and caches it in rankingListModel. Later calls,
 * and ranking updates carried by custom messages through upDateWeekAndMonth, reuse or patch that
 * cache rather than fetching again. reset clears the cache so the next getWeekAndMonth requests
 * fresh data. setView renders the cached day value and picks the mode-specific config for tap
 * targets.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.talnotro.RankingIntentUtils
import app.pklive.repository.PkLiveRequests
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.net.RankingListModel
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.pk_dalsano.bean.PkConfig
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.DayOrWeekListBean
import com.daltavia.ui.live.video.widget.presenterView.DayOrWeekListVerticalViewPager

class PkLiveDayAndWeekView : LinearLayout {

    private var view: View? = null
    /**
     * Null means no ranking is held yet, which is what makes getWeekAndMonth send a request. It is
     * filled by the fetch callback or by upDateWeekAndMonth.
     */
    private var rankingListModel: RankingListModel? = null
    /**
     * A single list reused across renders; setView clears it before adding the one entry.
     */
    private val list = ArrayList<DayOrWeekListBean>()
    private var v3Config: V3Configuration? = null
    /**
     * Set only by getWeekAndMonth. setView reads it to choose the audio PK config and passes it on
     * to openRoomPage.
     */
    private var room: PkLiveRoom? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun createDayOrWeekListBean(s: String, i: Int): DayOrWeekListBean {
        return DayOrWeekListBean().apply {
            listName = s
            num = i
        }
    }

    /**
     * Evva and audio hall modes never show the badge. Otherwise, rank_open of the mode's compliant
     * setting must equal 1. A missing config or setting yields false.
     */
    private fun isShow(room: PkLiveRoom?): Boolean {
        if (room?.isEvvaNixMode() == true) {
            return false
        }
        if (room?.isAudioHallMode() == true) {
            return false
        }
        return if (room?.isAudioPkMode() == true) {
            v3Config?.sing_pk_compliant_setting?.rank_open == 1
        } else {
            v3Config?.pk_compliant_setting?.rank_open == 1
        }
    }

    fun getWeekAndMonth(room: PkLiveRoom?) {
        room ?: return
        this.room = room
        // Falls back to the owner's id when the member id is empty. If both are missing, an empty
        // string is still sent to the request.
        var memberID: String = room.member?.member_id ?: ""
        if (TextUtils.isEmpty(memberID)) {
            memberID = room.owner_member?.member_id ?: ""
        }
        val mMode = room.mode
        if (isShow(room)) {
            // Only the first call with an empty cache sends a request. A null response leaves the
            // cache null, so the next call tries again.
            if (rankingListModel == null) {
                //请求排行榜数据
                PkLiveRequests(context).fetchRankingList(memberID, mMode) { data ->
                    data ?: return@fetchRankingList
                    rankingListModel = data
                    setView(rankingListModel?.day ?: 0, rankingListModel?.week ?: 0)

                    //埋点
                    SensorsTracker.sensors.apply {
                        trackEventWithTarget(
                            getCurrentPageName(),
                            "直播间排名栏"
                        )
                    }
                }
            } else {
                // The cached path renders without sending the tracking event again.
                setView(rankingListModel?.day ?: 0, rankingListModel?.week ?: 0)
            }
        } else {
            //设置强硬关闭
            view?.visibility = View.GONE
        }
    }

    fun init() {
        // The inflate call returns this widget itself, so toggling view's visibility shows or
        // hides the whole badge.
        view = View.inflate(context, R.layout.layout_day_and_week_list_view, this)
        // The configuration is read once per instance, so settings stored later are not seen by
        // this view.
        v3Config = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())
        view?.visibility = View.GONE
    }

    fun reset() {
        rankingListModel = null
        view?.visibility = View.GONE
    }

    fun setView(day: Int, week: Int) {
        view?.visibility = View.VISIBLE
        val effect = view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)
        effect?.setmLoops(0)
        view?.findViewById<CustomSVGAImageView>(me.daltavia.R.id.svg_icon)
            ?.showEffect("dayorweeklist.svga")

        val isAudioPkMode = room?.isAudioPkMode() == true
        var pkConfig: PkConfig? = null
        //宽度问题 day在1到50之间时宽度为102，否则为75
        val isLongWidth = day in 1..50
        list.clear()
        if (isLongWidth) {
            list.add(createDayOrWeekListBean("好听好看", day))
        } else {
            list.add(createDayOrWeekListBean("好听好看", 0))
        }

        // Uses the same audio PK versus regular split as isShow, so the URLs come from the setting
        // that enabled the badge.
        if (isAudioPkMode) {
            pkConfig = v3Config?.sing_pk_compliant_setting
        } else {
            pkConfig = v3Config?.pk_compliant_setting
        }

        view?.findViewById<RelativeLayout>(me.daltavia.R.id.root)?.layoutParams?.width = if (isLongWidth)
            DisplayUtils.dp2px(102f)
        else DisplayUtils.dp2px(75f)

        view?.findViewById<DayOrWeekListVerticalViewPager>(me.daltavia.R.id.viewPager)?.setView(
            context, list
        ) {
            // Only the exact 日榜 and 周榜 strings are distinguished. Any other value opens the day
            // URL with 2, the same as 日榜.
            when {

                it == "日榜" -> {
                    RankingIntentUtils.openRoomPage(context, pkConfig?.day_rank_url, room, 2)
                    SensorsTracker.sensors.apply { trackViewWithTitle(getCurrentPageName(), "日榜排名栏") }
                }
                it == "周榜" -> {
                    RankingIntentUtils.openRoomPage(context, pkConfig?.week_rank_url, room, 3)
                    SensorsTracker.sensors.apply { trackViewWithTitle(getCurrentPageName(), "周榜排名栏") }
                }
                else -> {
                    RankingIntentUtils.openRoomPage(context, pkConfig?.day_rank_url, room, 2)
                    SensorsTracker.sensors.apply { trackViewWithTitle(getCurrentPageName(), "日榜排名栏") }
                }
            }
        }
    }

    /**
     * room is used only for the isShow check and is not stored, so setView keeps using the room
     * from getWeekAndMonth.
     */
    fun upDateWeekAndMonth(room: PkLiveRoom?, customMsg: CustomMsg) {
        if (isShow(room)) {
            // A message without ranking data leaves the badge as it is.
            if (customMsg.ranking == null) return
            if (rankingListModel == null) {
                // Creating the model here makes the cache non-null, so a later getWeekAndMonth
                // renders these values instead of fetching.
                rankingListModel = RankingListModel()
            }
            // Only positive values overwrite the cache, so a zero keeps the old value. For
            // example, a cached day of 5 with a message day of 0 and week of 8 gives day 5 and
            // week 8.
            if (customMsg.ranking.day > 0) {
                rankingListModel?.day = customMsg.ranking.day
            }
            if (customMsg.ranking.week > 0) {
                rankingListModel?.week = customMsg.ranking.week
            }
            if (customMsg.ranking.month > 0) {
                // month is cached but never rendered, since setView takes only day and week.
                rankingListModel?.month = customMsg.ranking.month
            }
            setView(rankingListModel?.day ?: 0, rankingListModel?.week ?: 0)
        } else {
            //设置强硬关闭
            view?.visibility = View.GONE
        }
    }
}
