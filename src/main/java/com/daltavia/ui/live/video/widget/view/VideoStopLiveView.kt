/*
 * Shows the screen displayed after a live video room stops. It inflates one of two layouts into
 * this LinearLayout: a general stop page (showStopLiveView) or a matchmaker stop page
 * (showStopMatchmaker, whose figures come from setMatchMakerView). Both pages show the host's
 * avatar and name over a room background. Both turn avatar taps into member-detail navigation and
 * mark the view clickable so it catches touches. mView guards inflation, so whichever show or init
 * call runs first decides the layout for this view, and the setters then look up ids in that
 * layout.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.bean.LiveblindDataMission
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.webview.DetailWebViewActivity
import app.source.SourceManager
import app.statistics.SourceTracker
import app.statistics.SourceTracker.ClickEntry.RECOMMEND_VIDEO_ROOM_CLOSE
import app.analytics2.SensorsTracker
import app.web.url.H5UrlConfig
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import live.callback.LiveFragmentCallback
import java.math.RoundingMode
import java.text.DecimalFormat
import me.daltavia.R.id

class VideoStopLiveView : LinearLayout {
    /**
     * Null until the first inflation. After that neither init nor initMatchmaker inflates again,
     * so calling one after the other keeps the first layout.
     */
    private var mView: View? = null

    /**
     * Neither constructor inflates anything; content is added lazily by init or initMatchmaker
     * when a show method runs.
     */
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Puts the URL under the "url" extra; with a null context nothing is started.
     */
    private fun gotoDetailWebviewActivity(context: Context?, url: String) {
        val intent = Intent(context, DetailWebViewActivity::class.java)
        intent.putExtra("url", url)
        context?.startActivity(intent)
    }

    private fun init() {
        if (mView == null) {
            mView = inflate(context, R.layout.live_close_play, this)
        }
    }

    /**
     * 隐藏关播页
     */
    fun hideStopLiveView() {
        // Only hides the view; the inflated layout and its listeners stay, so a later show call
        // reuses them without inflating again.
        visibility = GONE
    }

    /**
     * 红娘关播页
     */
    fun initMatchmaker() {
        if (mView == null) {
            mView = inflate(context, R.layout.live_matchmaker_close_pay, this)
        }
    }

    /**
     * 设置红娘关播页
     */
    fun setMatchMakerView(context: Context?, data: LiveblindDataMission) {
        // Expects the matchmaker layout to be inflated already (via showStopMatchmaker or
        // initMatchmaker), since these lookups are not null-checked.
        findViewById<ConstraintLayout>(me.daltavia.R.id.layout_live_match).visibility = VISIBLE
        val report = data.finish
        val video_duration_value = report?.video_duration_value?.toFloat() ?: 0F
        // The net effect is value / 3600: 7200 gives 7200/36 = 200, ×10 = 2000, ×0.001 = 2.0,
        // shown as "2.00". A null finish or duration gives 0.0.
        val hours = video_duration_value / 36F * 10 * 0.001

        val df1 = DecimalFormat("######0.00")
        // DOWN truncates instead of rounding, so 1.239 shows as "1.23" and never "1.24".
        df1.roundingMode = RoundingMode.DOWN
        (findViewById<View>(me.daltavia.R.id.text_match_count) as TextView).text =
            df1.takeIf { !StringUtils.isEmptyString(df1.format(hours)) }?.format(hours) ?: "0"

        val income_value = data.finish?.income_value ?: 0L
        // Scaled by one hundredth and then truncated to one decimal by df2: 12345 becomes 123.45
        // and displays as "123.4".
        val income_type = income_value * 0.01

        val df2 = DecimalFormat("######0.0")
        df2.roundingMode = RoundingMode.DOWN
        (findViewById<View>(me.daltavia.R.id.text_like_count) as TextView).text =
            df2.takeIf { !StringUtils.isEmptyString(df2.format(income_type)) }?.format(income_type) ?: "0"

        (findViewById<View>(me.daltavia.R.id.text_audience_count) as TextView).text =
            if (!StringUtils.isEmptyString(data.finish?.pay_connect_value)) data.finish?.pay_connect_value else "0"
        (findViewById<View>(me.daltavia.R.id.text_add_count) as TextView).text =
            if (!StringUtils.isEmptyObject(data.finish?.guest_count)) "" + data.finish?.guest_count?.toInt() else "0"
        (findViewById<View>(me.daltavia.R.id.expire_num) as TextView).text =
            "今日有" + (data.will_expire?.toInt() ?: 0) + "个金牌团员即将到期"
    }

    /**
     * ro selects the slot: 1 fills close_view_video1 and any other value fills close_view_video2.
     * The card gets the member's avatar, nickname, age with the 岁 suffix, and location, and its
     * waiting label is hidden. Each lookup is null-safe, so a layout without that slot is left
     * unchanged.
     */
    fun setRemindVideoRoom(context: Context?, ro: Int, user: V2Member, status: LiveStatus) {
        val closeView = findViewById<View>(
            if (ro == 1) {
                me.daltavia.R.id.close_view_video1
            } else {
                me.daltavia.R.id.close_view_video2
            }
        )
        (closeView?.findViewById<View>(R.id.tv_wating_guest) as TextView?)?.apply {
            visibility = View.GONE
        }
        ImageLoader.getInstance().loadPlaceholder(
            context,
            closeView?.findViewById<View>(R.id.img_female_avatar) as ImageView?,
            user.avatar_url,
            R.drawable.mi_shape_bg_live_video_grey
        )
        closeView?.findViewById<TextView>(me.daltavia.R.id.tv_desc)?.apply {
            text = user.nickname
        }
        closeView?.findViewById<TextView>(me.daltavia.R.id.tv_age)?.apply {
            text = user.age.toString() + "岁"
        }
        closeView?.findViewById<TextView>(me.daltavia.R.id.tv_location)?.apply {
            text = user.location
        }
        // The tap acts only when the passed context is a BaseLiveRoomActivity. It enters the room
        // described by status, using the system-invite string as from-type and status.recom_id as
        // recommendation id.
        closeView?.setOnClickListener {
            if (context is BaseLiveRoomActivity) {
                val ext = VideoRoomExt.build().setFromType(this@VideoStopLiveView.context.resources.getString(R.string.system_invite)).setRecomId(status.recom_id)
                LiveRoomHelper.enterLiveStatusWithExt(context, status, ext)
                SourceManager.setSource(SourceManager.SourceType.STOPLIVE_RECOMMEND.label)
                SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.currentPageName,"推荐相亲房间")
                // The entry RECOMMEND_VIDEO_ROOM_CLOSE is recorded twice: in preferences, keyed by
                // status.scene_id under the apply-mic-scene key, and in SourceTracker.
                PrefUtils.saveEntryMapItem(this@VideoStopLiveView.context, "pref_key_save_apply_mic_scene", status.scene_id, RECOMMEND_VIDEO_ROOM_CLOSE)
                SourceTracker.instance.setEntry(RECOMMEND_VIDEO_ROOM_CLOSE)
            }
        }
    }

    /**
     * 显示关播页
     */
    fun showStopLiveView(context: Context?, room: VideoRoom?, title: String? = "") {
        // Inflates live_close_play only when no layout has been inflated into this view yet.
        init()
        findViewById<VideoBackgroundView>(me.daltavia.R.id.video_bg)?.setBackground(VideoBackgroundView.getDefault(), room)
        visibility = VISIBLE
        // Clickable, so touches that land on the stop page are consumed here rather than reaching
        // views beneath it.
        isClickable = true

        val imageLoader = ImageLoader.getInstance()
        val iv_live_icon = findViewById<View>(me.daltavia.R.id.tv_live_avatar) as ImageView
        imageLoader.loadCircle(context, iv_live_icon, room?.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)

        // attractive_guest hides the identity label. Otherwise the label is shown, and sex == 0
        // selects the first text; any other value, or a null member, selects the second.
        if (room?.member?.attractive_guest == true) {
            findViewById<TextView>(me.daltavia.R.id.iv_live_identity).visibility = GONE
        } else {
            findViewById<TextView>(me.daltavia.R.id.iv_live_identity).visibility = VISIBLE
            findViewById<TextView>(me.daltavia.R.id.iv_live_identity)?.apply {
                text = if (room?.member?.sex == 0) "伊对月老" else "伊对红娘"
            }
        }
        // Avatar taps open the host's member detail with "page_live_video_room" and the room id;
        // null room fields are passed on as null.
        findViewById<ImageView>(me.daltavia.R.id.tv_live_avatar)?.setOnClickListener {
            AppNavigator.openMemberDetailWithRecommend(
                context,
                room?.member?.member_id,
                "page_live_video_room",
                room?.room_id
            )
        }

        // A null or empty title leaves whatever text the layout already shows.
        if (!StringUtils.isEmptyString(title)) {
            findViewById<TextView>(me.daltavia.R.id.tv_live_title)?.apply {
                text = title
            }
        }
        findViewById<TextView>(me.daltavia.R.id.tv_live_name)?.apply {
            text = room?.member?.nickname
        }

        // 隐藏男方女方状态
        findViewById<View>(me.daltavia.R.id.close_view_video1)?.findViewById<TextView>(me.daltavia.R.id.txt_liveState)?.apply {
            visibility = View.GONE
        }
        // Both recommendation cards lose their state label and bottom bar; setRemindVideoRoom
        // fills the rest of each card.
        findViewById<View>(me.daltavia.R.id.close_view_video1)?.findViewById<LinearLayout>(me.daltavia.R.id.ll_bottom)?.apply {
            visibility = View.GONE
        }
        findViewById<View>(me.daltavia.R.id.close_view_video2)?.findViewById<TextView>(me.daltavia.R.id.txt_liveState)?.apply {
            visibility = View.GONE
        }
        findViewById<View>(me.daltavia.R.id.close_view_video2)?.findViewById<LinearLayout>(me.daltavia.R.id.ll_bottom)?.apply {
            visibility = View.GONE
        }
        // 神策埋点
        SensorsTracker.instance.trackAppEvent("关播页面")
    }

    /**
     * 显示红娘关播页
     */
    fun showStopMatchmaker(context: Context?, room: VideoRoom?, callback: LiveFragmentCallback?) {
        // Inflates the matchmaker layout unless a layout is already present. The figures on it are
        // filled separately by setMatchMakerView.
        initMatchmaker()
        visibility = VISIBLE
        findViewById<VideoBackgroundView>(me.daltavia.R.id.video_matchmaker_bg)?.setBackground(VideoBackgroundView.getDefault(), room)

        SensorsTracker.instance.trackPage("红娘关播页")
        isClickable = true

        ImageLoader.getInstance().loadCircle(context, findViewById<View>(me.daltavia.R.id.image_avatar) as ImageView,
                room?.member?.avatar_url,
                R.drawable.daltavia_img_avatar_bg)

        (findViewById<View>(me.daltavia.R.id.text_title) as TextView).text = room?.member?.nickname
        findViewById<ImageView>(me.daltavia.R.id.image_avatar)?.setOnClickListener {
            AppNavigator.openMemberDetailWithRecommend(
                context,
                room?.member?.member_id,
                "page_live_video_room",
                room?.room_id
            )
        }

        findViewById<RelativeLayout>(me.daltavia.R.id.layout_live_day)?.setOnClickListener {
            // Appending System.currentTimeMillis() gives each click a distinct URL. Of the four
            // links, only the team-expire link below is opened without it.
            gotoDetailWebviewActivity(context, H5UrlConfig.publicLiveRewardUrl + System.currentTimeMillis())
            SensorsTracker.instance.trackViewWithTitle("红娘关播页","今日任务进度")
        }

        findViewById<RelativeLayout>(me.daltavia.R.id.layout_live_mouth)?.setOnClickListener {
            gotoDetailWebviewActivity(context, H5UrlConfig.matchMakerTaskUrl + System.currentTimeMillis())
            SensorsTracker.instance.trackViewWithTitle("红娘关播页","月任务进度")
        }

        findViewById<RelativeLayout>(me.daltavia.R.id.layout_live_gust)?.setOnClickListener {
            val url = H5UrlConfig.defendingMaleUrl + System.currentTimeMillis()
            // This listener and the next pass the view's own context rather than the context
            // argument, so they still start the page when the argument is null.
            gotoDetailWebviewActivity(this@VideoStopLiveView.context, url)
            SensorsTracker.instance.trackViewWithTitle("红娘关播页","我的嘉宾列表")
        }

        findViewById<RelativeLayout>(me.daltavia.R.id.layout_team_expire)?.setOnClickListener {
            val url = H5UrlConfig.defendingMaleGoldUrl
            gotoDetailWebviewActivity(this@VideoStopLiveView.context, url)
            SensorsTracker.instance.trackViewWithTitle("红娘关播页","关播页金牌团员到期提醒")
        }

        findViewById<ImageView>(me.daltavia.R.id.image_close).setOnClickListener {
            // Finishing is left to the callback; with a null callback the close button does
            // nothing.
            callback?.finishActivity()
        }

    }
}
