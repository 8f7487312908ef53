/*
 * Shows the end-of-call screen for a one-to-one video room and lets the user leave, match again,
 * re-invite the same partner or open a beauty preview. showStopLiveInfo first calls init, which
 * inflates the layout once and caches the current member, then fills in the partner's avatar and
 * nickname and wires every button. Both matching buttons go through startMatch, which hands the
 * room mode and an optional member id to the hosting MelveRenActivity. Which panels appear depends
 * on the cached member and the stop info: matchmakers or white-listed users see income rows, and
 * everyone else sees the invite button and a single duration row.
 */
package com.daltavia.ui.live.love_video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.melveren.getEndPageTitle
import app.melveren.isVoiceRoom
import app.InviteDialogGuard.findActivity
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.beauty.BeautyPriviewActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.bean.MelveRenStopInfo
import com.daltavia.ui.live.video.widget.view.VideoBackgroundView
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R

class MelveRenStopLiveView : LinearLayout {
    /**
     * Doubles as the inflated flag, so repeated init calls never inflate the layout a second time.
     */
    private var mView: View? = null
    /**
     * Read only on the first init, so later showStopLiveInfo calls reuse this snapshot of the
     * member.
     */
    private var currentMember: CurrentMember? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 跳转到匹配页
     */
    private fun startMatch(memberId: String? = null, mode: String?) {
        // Does nothing when no MelveRenActivity is found or it is already finishing.
        findActivity(MelveRenActivity::class.java)?.run {
            if (!isFinishing) {
                switchRoomToMatch(memberId, mode)
            }
        }
    }

    fun init() {
        if (mView == null) {
            // Passing this as root attaches the inflated layout to this view, which is why later
            // findViewById calls on this view find its children.
            mView = inflate(context, cn.iyidui.R.layout.love_video_stop_live_view, this)
            currentMember = ExtCurrentMember.mine(context)
        }
    }

    fun showStopLiveInfo(context: Context?, room: MelveRenRoom?, info: MelveRenStopInfo?, onFinish: (() -> Unit)) {
        // A null room gives a null title, and that null is still passed to trackPage.
        val endPageTitle = when(room) {
            null -> null
            else -> room.getEndPageTitle()
        }
        SensorsTracker.instance.trackPage(endPageTitle)
        init()
        visibility = VISIBLE
        val layoutRoot = findViewById<RelativeLayout?>(R.id.layout_root)
        // 拦截根布局的点击
        layoutRoot?.setOnClickListener {
        }
        val stopVideoBg = findViewById<VideoBackgroundView>(R.id.stop_video_bg)
        // Voice rooms get the audio background, while a null room or a video room falls back to
        // the MelveRen background.
        stopVideoBg?.setBackgroundMode(when {
            room != null && room.isVoiceRoom() -> VideoBackgroundView.getLoveAudio()
            else -> VideoBackgroundView.getMelveRen()
        })
        // Makes this overlay consume touches so they do not reach the views underneath it.
        isClickable = true
        ImageLoader.getInstance().loadCircle(context, findViewById(R.id.image_avatar), info?.target?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        val textNickname = findViewById<TextView?>(R.id.text_nickname)
        textNickname?.run { text = info?.target?.nickname }
        findViewById<ImageView>(R.id.image_avatar)?.setOnClickListener {
            AppNavigator.openMemberDetailWithRecommend(context, info?.target?.id, "page_love_video", room?.room_id)
        }
        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            SensorsTracker.instance.trackViewEvent("退出")
            onFinish()
        }
        findViewById<StateTextView?>(R.id.text_match)?.setOnClickListener {
            SensorsTracker.instance.trackViewEvent("继续匹配")
            // Passes an empty member id, unlike the invite button, which passes the partner's id
            // so the match targets that member again.
            startMatch("", room?.mode)
        }
        findViewById<StateTextView?>(R.id.text_invite)?.setOnClickListener {
            SensorsTracker.instance.trackViewEvent("再次邀请")
            startMatch(memberId = info?.target?.id, mode = room?.mode)
        }

        val beautyPreview = findViewById<StateTextView?>(R.id.text_beauty_preview)
        beautyPreview?.run {
            // Visible only when the config flag is true and the cached member is female. Any
            // missing config level, a false flag or a male member gives GONE; for example, a true
            // flag with a male member hides it.
            visibility = GlobalConfigHolder.getV3Config()?.rtc_collect_picture_config?.one_to_one?.bytedance_processor?.let {
                if (it) {
                    if (currentMember?.isFemale == true) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
            } ?: View.GONE
        }
        // Looks up the same view that beautyPreview already holds and sets its click handler.
        findViewById<StateTextView?>(R.id.text_beauty_preview)?.setOnClickListener {
            BeautyPriviewActivity.launch(this@MelveRenStopLiveView.context, null)
        }

        // Shown only for random-match stop info, and a null info hides it.
        findViewById<StateTextView?>(R.id.text_match)?.visibility = if (info != null && info.isRandomMatchType()) View.VISIBLE else View.GONE
        // is_white_list is compared with the exact string "true", so any other spelling falls to
        // the else branch.
        if (currentMember?.isMatchmaker == true || info?.is_white_list == "true") {
            findViewById<LinearLayout?>(R.id.layout_income_info)?.visibility = View.VISIBLE
            findViewById<View?>(R.id.view_divider)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.layout_connect_mic)?.visibility = View.VISIBLE
            findViewById<StateTextView?>(R.id.text_invite)?.visibility = View.GONE
            findViewById<LinearLayout?>(R.id.layout_connect_mic_male)?.visibility = View.GONE
            // Each income text is replaced only when its value is non-empty, so a blank field
            // leaves the text already in the view, including text from an earlier call.
            if (!StringUtils.isEmptyString(info?.total))
                findViewById<TextView?>(R.id.text_total_incomme)?.text = info?.total
            if (!StringUtils.isEmptyString(info?.connect_income))
                findViewById<TextView?>(R.id.text_mic_income)?.text = info?.connect_income
            if (!StringUtils.isEmptyString(info?.gift_income))
                findViewById<TextView?>(R.id.text_gift_income)?.text = info?.gift_income
            if (!StringUtils.isEmptyString(info?.duration_video))
                findViewById<TextView?>(R.id.text_mic_time)?.text = info?.duration_video
        } else {
            findViewById<LinearLayout?>(R.id.layout_income_info)?.visibility = View.GONE
            findViewById<View?>(R.id.view_divider)?.visibility = View.GONE
            findViewById<LinearLayout?>(R.id.layout_connect_mic)?.visibility = View.GONE
            findViewById<StateTextView?>(R.id.text_invite)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.layout_connect_mic_male)?.visibility = View.VISIBLE
            // Non-matchmakers get the duration in a separate text view that belongs to the row
            // made visible just above.
            if (!StringUtils.isEmptyString(info?.duration_video))
                findViewById<TextView?>(R.id.text_mic_time_male)?.text = info?.duration_video
        }
    }
}
