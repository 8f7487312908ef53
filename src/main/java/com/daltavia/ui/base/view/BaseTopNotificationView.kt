/*
 * Shows an invitation banner at the top of the screen, fills it with a member's avatar, nickname,
 * age and location, slides it in or out, and hides it on its own after a delay. setView is the
 * entry point: it inflates the layout, makes the view VISIBLE, starts a 20-second close timer on
 * mHandler, binds the member, can animate the banner open, wires the close button and swipe
 * gestures, and sends an exposure tracking event. The timer, the close button and a swipe reported
 * through onSwipe all go through startCloseAnimation. That method slides the content up by margin
 * + layoutHeight and sets the view GONE 250 ms later. Left and right swipes play a slide-out
 * animation resource instead. The content layout's VISIBLE or INVISIBLE state serves as the open
 * or closed flag that both animation starters check.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.os.Handler
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.StatusBarHelper
import com.daltavia.model.ext.getSourceId
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.video.TopNotificationActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.LiveVideoSvgView

import me.daltavia.R as AppR

import app.AppUtils

import app.statistics.SourceTracker

import app.analytics2.SensorsTracker

import app.util5.ImageLoader
import app.util5.logWarning

open class BaseTopNotificationView : LinearLayout {
    val TAG: String = BaseTopNotificationView::class.java.simpleName
    /**
     * setVisibility sets this to null whenever the view is hidden, and setAutoCloseTime creates it
     * again. While it is null, every call made through ?. is skipped, so nothing delayed can be
     * posted.
     */
    var mHandler: Handler? = Handler()
    var mView: View? = null
    var videoRoom: VideoRoom? = null
    var videoRoomMsg: VideoRoomMsg? = null
    /**
     * Together with margin, this sets how far the content travels in startCloseAnimation and
     * startOpenAnimation. For example, 255 px plus 21 px gives a vertical offset of -276 px.
     */
    private val layoutHeight: Int = resources.getDimensionPixelSize(R.dimen.layout_height_85dp)
    private val margin: Int = resources.getDimensionPixelSize(R.dimen.margin_width_7dp)
    private var listener: NotificationViewVisibilityListener? = null
    private var model: TopNotificationActivity.NotificationType2 = TopNotificationActivity.NotificationType2.DEFAULT
    private var slideOutAnim: Animation? = null
    private var vibrator: Vibrator? = null
    /**
     * The same instance is always posted, so setAutoCloseTime can cancel an earlier timer with
     * removeCallbacks. The activity is checked first so no animation starts on a host that is no
     * longer valid.
     */
    private val closeTimerRunnable = Runnable {
        if (ActivityUtils.isActivityValid(context)) {
            startCloseAnimation()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 设置监听器
     */
    private fun initListener() {
        // Closes the banner and records a click event whose button content is the fixed label
        // passed here.
        findViewById<TextView>(AppR.id.closeButton).setOnClickListener {
            startCloseAnimation()
            sensorsStat("inviting_popup_click", "忽略")
        }
        // A swipe reported through onSwipe uses the same upward close as the timer. Left and right
        // swipes play their own slide-out animation resources.
        findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).setOnTouchEventListener(object : CustomTouchRelativeLayout.TouchSwipeListener {
            override fun onSwipe(x: Float, y: Float) {
                startCloseAnimation()
            }

            override fun onSwipeLeft() {
                leftRightMove(R.anim.daltavia_slide_out_left)
            }

            override fun onSwipeRight() {
                leftRightMove(R.anim.daltavia_slide_out_right)
            }
        })
    }

    /**
     * Unlike startCloseAnimation, this path does not notify the listener's onOpenStateChanged. It
     * also posts no delayed GONE, so the view is hidden only when the animation ends.
     */
    private fun leftRightMove(anim: Int) {
        slideOutAnim = AnimationUtils.loadAnimation(context, anim)
        // The loaded slide animation is started on the content; when it ends, the content is left
        // INVISIBLE so a later open can show it again, and the whole view is hidden.
        findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).startAnimation(slideOutAnim)
        slideOutAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).visibility = View.INVISIBLE
                visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
    }

    private fun playLottieAnim() {
        // The safe call skips the animation when the inflated layout has no such view.
        findViewById<LiveVideoSvgView>(AppR.id.lottieLiving)?.setSvg("top_view_live.svga")
    }

    /**
     * 启动移动动画
     * @param open true: 展开
     */
    private fun startTranslateAnimation(open: Boolean, fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float) {
        logWarning(TAG, "startTranslateAnimation :: open = $open, fromXDelta = $fromXDelta, toXDelta = $toXDelta, fromYDelta = $fromYDelta, toYDelta = $toYDelta")
        // The deltas are offsets from the content's own position. Opening runs from -(margin +
        // layoutHeight) to 0, and closing runs the reverse.
        val animation = TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)
        animation.duration = 200
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "startTranslateAnimation :: onAnimationEnd :: open = $open")
                // The content is left INVISIBLE rather than GONE because startOpenAnimation only
                // runs when the content is INVISIBLE. Without this, the banner could not be opened
                // again.
                if (!open) {
                    findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).visibility = View.INVISIBLE
                    visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "startTranslateAnimation :: onAnimationStart :: open = $open")
                // The content is made visible at the start so the slide-in can be seen from its
                // first frame.
                if (open) {
                    findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        //启动动画
        findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).clearAnimation()
        findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).startAnimation(animation)
        // The listener hears the new state as soon as the animation starts, not when it ends.
        listener?.onOpenStateChanged(open)
    }

    /**
     * Keeps at most five characters and adds "..". For example, "abcdefg" (7) becomes "abcde..",
     * "abc" stays "abc", and null or "" becomes "".
     */
    fun getNickName(nickName: String?): String {
        val nl = nickName?.length ?: 0
        val result: String
        if (nl > 5) {
            result = nickName!!.substring(0, 5) + ".."
        } else if (nl > 0) {
            result = nickName!!
        } else {
            result = ""
        }
        return result
    }

    /**
     * 设置界面
     */
    fun initView() {
        // The layout is inflated into this view only once. Later calls reuse mView.
        if (mView == null) {
            mView = View.inflate(context, R.layout.daltavia_view_top_notification, this)
        }

        // Status-bar padding is added only when the top activity is MainActivity.
        if (AppUtils.getTopActivity(context) is MainActivity)
            StatusBarHelper.adjustStatusBarPadding(mView)
    }

    /**
     * 神策埋点
     * @param customClickText
     */
    fun sensorsStat(eventName: String, customClickText: String? = "") {
        // A room set directly on this view wins over the room carried by videoRoomMsg.
        var videoRoom = videoRoomMsg?.videoRoom
        if (this.videoRoom != null) {
            videoRoom = this.videoRoom
        }
        val videoInviteMsg = videoRoomMsg?.videoInviteMsg

        var inviteId = videoInviteMsg?.invite_id
        var isCupidInvite: Boolean

        // The click and exposure branches build the same fields. They differ only in the keys used
        // for the recommendation token and the experiment info: the click ones or the expose ones.
        if ("inviting_popup_click" == eventName) {
            // A non-empty invite_id marks the invite as "cupid_invite". Otherwise it is reported
            // as "auto_invite".
            isCupidInvite = !StringUtils.isEmptyString(inviteId)
            SensorsTracker.apply {
                trackSensorsEvent(eventName, SensorsModel.build()
                        //是否丘比特邀请
                        .popup_type(if (isCupidInvite) "cupid_invite" else "auto_invite")
                        //弹窗位置
                        .popup_position("top")
                        //按键内容 点击拒绝/接受/忽略
                        .button_content(customClickText)
                        //当前页面标题
                        .title(currentPageName)
                        //房间类型
                        .room_type(if (videoRoom?.unvisible == true) "room_3zs" else "room_3xq")
                        //邀请人ID
                        .hongniang_ID(if (!StringUtils.isEmptyString(videoRoom?.member?.member_id)) {
                            // The inviter ID falls back to m_id when member_id is empty.
                            videoRoom?.member?.member_id
                        } else {
                            videoRoom?.member?.m_id
                        })
                        //	弹窗推荐来源token ($popup_click_recomid)
                        .popup_click_recomid(videoRoom?.recom_id)
                        //	弹窗推荐来源实验信息 ($popup_click_exp_id)
                        .popup_click_exp_id(videoRoom?.expId)
                        //当前弹窗推荐来源实验信息
                        .exp_id(if (StringUtils.isEmptyString(videoRoom?.expId)) "" else videoRoom?.expId)
                        //	当前弹窗推荐来源token
                        .recom_id(if (StringUtils.isEmptyString(videoRoom?.recom_id)) "" else videoRoom?.recom_id)
                        //	当前邀请人是否同性别来源接待人ID
                        .same_gender_guest_id(videoRoom?.same_gender_id ?: "")
                        .guest_ID(videoRoom?.getSourceId(context)))
            }
        } else {
            isCupidInvite = !StringUtils.isEmptyString(inviteId)
            SensorsTracker.apply {
                trackSensorsEvent(eventName, SensorsModel.build()
                        //是否丘比特邀请
                        .popup_type(if (isCupidInvite) "cupid_invite" else "auto_invite")
                        //弹窗位置
                        .popup_position("top")
                        //按键内容 点击拒绝/接受/忽略
                        .button_content(customClickText)
                        //当前页面标题
                        .title(currentPageName)
                        //房间类型
                        .room_type(if (videoRoom?.unvisible == true) "room_3zs" else "room_3xq")
                        //邀请人ID
                        .hongniang_ID(if (!StringUtils.isEmptyString(videoRoom?.member?.member_id)) {
                            videoRoom?.member?.member_id
                        } else {
                            videoRoom?.member?.m_id
                        })
                        //	弹窗推荐来源token ($popup_expose_recomid)
                        .popup_expose_recomid(videoRoom?.recom_id)
                        //	弹窗推荐来源实验信息 ($popup_expose_exp_id)
                        .popup_expose_exp_id(videoRoom?.expId)
                        //当前弹窗推荐来源实验信息
                        .exp_id(if (StringUtils.isEmptyString(videoRoom?.expId)) "" else videoRoom?.expId)
                        //	当前弹窗推荐来源token
                        .recom_id(if (StringUtils.isEmptyString(videoRoom?.recom_id)) "" else videoRoom?.recom_id)
                        //	当前邀请人是否同性别来源接待人ID
                        .same_gender_guest_id(videoRoom?.same_gender_id ?: "")
                        .guest_ID(videoRoom?.getSourceId(context)))
            }
        }
    }

    /**
     * The timer is only set while the view is VISIBLE. The handler is created again because hiding
     * the view sets it to null. Removing the earlier callback restarts the countdown instead of
     * stacking timers. For example, a second setView 5 s after the first closes the banner 20 s
     * after the second call, not after the first.
     */
    fun setAutoCloseTime(delayMillis: Long) {
        logWarning(TAG, "setAutoCloseTime :: visibility = $visibility, delayMillis = $delayMillis")
        if (View.VISIBLE == visibility) {
            if (mHandler == null) {
                mHandler = Handler()
            }
            mHandler?.removeCallbacks(closeTimerRunnable)
            mHandler?.postDelayed(closeTimerRunnable, delayMillis)
        }
    }

    /**
     * setView reads this value to decide whether info_layout is shown, so it must be set before
     * setView is called.
     */
    fun setMode(mode: TopNotificationActivity.NotificationType2) {
        this.model = mode
    }

    /**
     * 设置监听器
     * @param listener
     */
    fun setNotificationViewVisibilityListener(listener: NotificationViewVisibilityListener) {
        this.listener = listener
    }

    /**
     * 推荐用户
     * @param member
     * @param withAmin 是否带有动画
     */
    fun setView(member: LiveMember?, withAmin: Boolean) {
        // Copies five fields into a V2Member. A null member passes through as null, and the banner
        // is then shown without binding any member data.
        setView(if (member == null) null else V2Member().apply {
            nickname = member.nickname
            age = member.age
            avatar_url = member.avatar_url
            location = member.location
            current_location = member.current_location
        }, withAmin)
    }

    /**
     * Hiding the view clears every pending handler job, including the close timer and the delayed
     * GONE. The listener is told each new value, even a repeated one, before the superclass
     * applies it.
     */
    override fun setVisibility(v: Int) {
        logWarning(TAG, "setVisibility :: visibility = $v")
        if (View.VISIBLE != v) {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }

        listener?.onVisibilityChanged(v)
        super.setVisibility(v)
    }

    fun startCloseAnimation() {
        // The layout is inflated first so the content lookup below finds a view.
        initView()
        logWarning(TAG, "startCloseAnimation :: contentLayout visibility = ${findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).visibility}")
        // The slide runs only when the content is VISIBLE, so an already closed banner is not
        // animated again.
        if (findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).visibility == View.VISIBLE) startTranslateAnimation(false, 0f, 0f, 0f, -(margin + layoutHeight).toFloat())
        // Clears the auto-close timer. GONE is then posted at 250 ms, just after the 200 ms slide
        // ends.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler?.postDelayed(Runnable {
            visibility = View.GONE
        }, 250)
    }

    fun startOpenAnimation() {
        initView()
        logWarning(TAG, "startOpenAnimation :: contentLayout visibility = ${findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).visibility}")
        // The slide-in runs only when the content is INVISIBLE, which is the state a finished
        // close leaves it in.
        if (findViewById<CustomTouchRelativeLayout>(AppR.id.contentLayout).visibility == View.INVISIBLE) startTranslateAnimation(true, 0f, 0f, -(margin + layoutHeight).toFloat(), 0f)
    }

    fun setView(member: V2Member?, withAmin: Boolean) {
        initView()
        logWarning(TAG, "showView :: margin = $margin, layoutHeight = $layoutHeight, withAnimation= $withAmin")
        // The view must be VISIBLE before setAutoCloseTime, because that method does nothing
        // otherwise.
        visibility = View.VISIBLE
        setAutoCloseTime(20000)
        if (member != null) {
            val memberNickname = member.nickname.toString()
            ImageLoader.getInstance().loadPlaceholder(context, findViewById<ImageView>(AppR.id.avatarImage), member.avatar_url, R.drawable.mi_shape_bg_live_video_grey)
            findViewById<TextView>(AppR.id.descText).text = getNickName(memberNickname)
            // The BLIND_DATE_RECOMMEND_SEVEN_ANGEL mode hides the age and location row. Every
            // other mode fills it in.
            if (model == TopNotificationActivity.NotificationType2.BLIND_DATE_RECOMMEND_SEVEN_ANGEL) {
                findViewById<LinearLayout>(AppR.id.info_layout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(AppR.id.info_layout).visibility = View.VISIBLE
                findViewById<TextView>(AppR.id.ageText).text = member.age.toString() + "岁"
                val locationWithProvince = member.locationWithProvince
                // The divider is hidden when there is no location to show beside the age.
                findViewById<View>(AppR.id.devideView).visibility = if (StringUtils.isEmptyString(locationWithProvince)) View.GONE else View.VISIBLE
                findViewById<TextView>(AppR.id.locationText).text = locationWithProvince
            }
        }

        // Without animation, the content's visibility is left as it is here.
        if (withAmin) {
            startOpenAnimation()
        }
        // The click and swipe handlers are set up again on every setView call.
        initListener()
        playLottieAnim()
        // Records the top invite dialog as the current entry for SourceTracker.
        SourceTracker.instance.let {
            it.setEntry(SourceTracker.ClickEntry.TOP_FLOAT_INVITE_DIALOG)
        }

        // Exposure is recorded on every setView call, with the default empty button content.
        sensorsStat("inviting_popup_expose")
    }

    /**
     * onVisibilityChanged reports every setVisibility call. onOpenStateChanged reports each
     * translate slide when it starts.
     */
    interface NotificationViewVisibilityListener {
        fun onVisibilityChanged(visibility: Int)
        fun onOpenStateChanged(open: Boolean)
    }
}
