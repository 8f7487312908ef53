/*
 * Shows the room's day and week ranking positions in two tappable rows, and opens the matching
 * ranking page in QuickPayWebViewActivity when a row is tapped. upDateDayAndWeek is the entry
 * point: it checks the ranking switch and both URLs in the configuration read at init, then either
 * passes the message's ranks to setView or hides the whole inflated layout. setView fills in the
 * texts and attaches click handlers that also record an analytics event.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.net.RankingListModel
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import app.InviteDialogGuard
import app.analytics2.SensorsTracker
import app.util5.PrefUtils

class SevenRoomDayAndWeekListView : LinearLayout {
    private val TAG = SevenRoomDayAndWeekListView::class.java.simpleName
    private var view: View? = null
    private var v3Config: V3Configuration? = null
    private var rankingListModel: RankingListModel? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun init() {
        view = inflate(context, R.layout.seven_room_layout_day_and_week_list_view, this)
        // The configuration is read only once here, so later preference changes do not reach this
        // view.
        v3Config = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())
    }

    /**
     * A null or empty URL opens nothing. Otherwise the page is started from this view's context.
     */
    fun setIntentModule(url: String?) {
        if (TextUtils.isEmpty(url)) return
        val intent = Intent(context, QuickPayWebViewActivity::class.java)
        intent.putExtra("url", url)
        context?.startActivity(intent)
    }

    fun setView(day_ranking: Int?, week_ranking: Int?) {
        // An hourly-list flag equal to 1 leaves the rows untouched.
        if(rankingListModel?.show_hourly_list == 1) {
            return
        }
        // Both ranks must be present; if either one is missing, the view is left unchanged.
        if (day_ranking == null || week_ranking == null) return
        view?.visibility = View.VISIBLE
        findViewById<TextView>(me.daltavia.R.id.day_title_tv)?.text =
            context?.resources?.getString(R.string.day_and_list_title)
        // Ranks above 99 are capped in the label, so 120 shows as "99+" while 99 shows as "99".
        val day = if (day_ranking > 99) "99+" else "" + day_ranking
        findViewById<TextView>(me.daltavia.R.id.day_content_tv)?.text =
            context?.resources?.getString(R.string.day_and_week_list)
        findViewById<TextView>(me.daltavia.R.id.week_title_tv)?.text =
            context?.resources?.getString(R.string.week_and_list_title)
        findViewById<TextView>(me.daltavia.R.id.day_rank_tv)?.text = day
        val week = if (week_ranking > 99) "99+" else "" + week_ranking
        findViewById<TextView>(me.daltavia.R.id.week_content_tv)?.text =
            context?.resources?.getString(R.string.day_and_week_list)
        findViewById<TextView>(me.daltavia.R.id.week_rank_tv)?.text = week

        // Each call replaces the listeners, and each tap reads the URL from the configuration at
        // the time of the tap.
        findViewById<RelativeLayout>(me.daltavia.R.id.day_rl)?.setOnClickListener {
            setIntentModule(v3Config?.day_and_week_ranking?.day_ranking_url)
            SensorsTracker.let {
                it.trackViewWithTitle(it.getCurrentPageName(), "日榜排名栏")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<RelativeLayout>(me.daltavia.R.id.week_rl)?.setOnClickListener {
            setIntentModule(v3Config?.day_and_week_ranking?.week_ranking_url)
            SensorsTracker.let {
                it.trackViewWithTitle(it.getCurrentPageName(), "周榜排名栏")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun upDateDayAndWeek(customMsg: CustomMsg) {
        // All five conditions must hold: the ranking block exists, its switch equals 1, both URLs
        // are set, and the message carries a ranking. If any one fails, the view is hidden.
        if (v3Config?.day_and_week_ranking != null && v3Config?.day_and_week_ranking?.day_week_open == 1 && v3Config?.day_and_week_ranking?.day_ranking_url != null
            && v3Config?.day_and_week_ranking?.week_ranking_url != null && customMsg.ranking != null
        ) {
            rankingListModel?.let {
                it.day = customMsg.ranking?.day
                it.week = customMsg.ranking?.week
            }
            setView(customMsg.ranking?.day, customMsg.ranking?.week)
        } else {
            // After being hidden here, the view becomes visible again only when a later setView
            // call receives both ranks.
            view?.visibility = View.GONE
        }

    }
}
