/*
 * Plays room entry banners one at a time from a queue of RoleEnterMessage entries. setView filters
 * and enqueues an entry, inflating the layout on first use, and starts playback only when the
 * queue held nothing before. startEnterAnimation binds the head entry through setData and slides
 * it in. startExitAnimation then waits the entry's show time, slides it out, drops the head and
 * calls startEnterAnimation for the next. While an entry is up, setLoopAnimation can repeat a
 * shine on animImage by reposting a runnable from each animation end until it is switched off.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.group.model.RoleEnterMessage
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.CustomAvatarWithRole
import app.AppUtils
import app.live.floating.GravityIconUtils
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.logWarning
import me.daltavia.R.id

/**
 * Both constructors only pass through to RelativeLayout and inflate nothing. Every member that
 * reads view with !! therefore assumes that setView has accepted at least one entry.
 */
class GuardianAngelEnterView : RelativeLayout {
    /**
     * Root of the inflated layout, null until the first accepted setView. Children are looked up
     * through it on every use rather than being kept in fields.
     */
    private var view: View? = null
    private val TAG = GuardianAngelEnterView::class.java.simpleName
    /**
     * FIFO of entries; index 0 is the one on screen and stays in the list until its exit animation
     * ends.
     */
    private val roleEnterMessages = ArrayList<RoleEnterMessage>()
    private var mRoomId: String? = null
    /**
     * Posts the loop runnable. stopAnimation sets this to null, and setLoopAnimation builds a new
     * one when it is needed again.
     */
    private var mHandler: Handler? = Handler()
    /**
     * Page name stored by setView; the click handler compares it with page_live_video_room to
     * decide whether to look up an m_id.
     */
    private var statPage: String? = null
    /**
     * Read once when the view is constructed; setData compares its id with the entering member's
     * id to tell the viewer's own entry from others.
     */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(context)
    /**
     * Both flags are overwritten by every setView call, even one whose entry is then rejected.
     * setData reads them only when an entry reaches the head, so a queued entry is styled with the
     * flags of the latest call.
     */
    private var isMatchmaker = true
    private var isCp = false

    /**
     * Keeps the shine going: each end hides the image and asks the view to post the runnable
     * again. The loop therefore only stops when setLoopAnimation(false) detaches this listener and
     * removes the callback.
     */
    class LoopAnimationListener(private val guardianView: GuardianAngelEnterView) : AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            logWarning(guardianView.TAG, "loopAnimationRunnable -> onAnimationEnd ::")
            guardianView.view!!.findViewById<ImageView>(R.id.animImage).visibility = View.INVISIBLE
            guardianView.setLoopAnimation(true)
        }

        override fun onAnimationStart(animation: Animation?) {
            logWarning(guardianView.TAG, "loopAnimationRunnable -> onAnimationStart ::")
            guardianView.view!!.findViewById<ImageView>(R.id.animImage).visibility = View.VISIBLE
        }
    }

    /**
     * One pass of the shine: a freshly loaded animation with a new listener is started on
     * animImage every time this runs.
     */
    private val loopAnimationRunnable: Runnable = Runnable {
        val anim =
            AnimationUtils.loadAnimation(context, R.anim.role_enter_loop_trans_anim)
        anim.setAnimationListener(LoopAnimationListener(this@GuardianAngelEnterView))
        view!!.findViewById<ImageView>(R.id.animImage).startAnimation(anim)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Binds one entry and picks which banner to show: the effect banner (background, avatar,
     * optional SVGA, shine image, nickname) or the level badge (level icons and HTML nickname).
     * Every section is hidden first, so a branch that shows nothing leaves an empty banner that
     * still slides in and out.
     */
    private fun setData(message: RoleEnterMessage) {
        view!!.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)
            .setAvatar(message.member!!.avatar_url)
        // Stops any SVGA left over from the previous entry before this one may start its own.
        view!!.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole).setStopSvgIcon()
        view!!.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)
            .setAvatarRole(message.special_effect?.decorate)

        // 魅力等级入场特效
        view?.findViewById<RelativeLayout>(R.id.backgroundLayout)?.visibility = View.INVISIBLE
        view?.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)?.visibility = View.INVISIBLE
        view?.findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.INVISIBLE
        // A missing level counts as -1 and lands here, so below 20 only the effect banner is
        // possible. Without special_effect nothing is shown.
        if ((message.gravity_level ?: -1) < 20) {
            message.special_effect?.let {
                if (!isCp) {
                    view?.findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.INVISIBLE
                    view?.findViewById<RelativeLayout>(R.id.backgroundLayout)?.visibility = View.VISIBLE
                    view?.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)?.visibility =
                        View.VISIBLE
                    // svga
                    message.special_effect?.let {
                        // The SVGA only starts when a name is given and FileUtils resolves a
                        // non-empty local path under the gift SVGA directory; otherwise no SVGA
                        // plays.
                        if (!StringUtils.isEmptyString(it.svga_name)) {
                            val svgaPath =
                                FileUtils.getFilePath(context, GiftDownloadManager.svgaDirName + "/" + it.svga_name)
                            if (svgaPath != null && !StringUtils.isEmptyString(svgaPath)) {
                                view!!.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)
                                    .setStartSvgIcon(svgaPath, it.decorate)
                            }
                        }
                    }

                    // 背景图和闪光
                    ImageLoader.getInstance().loadPlaceholder(
                            context,
                            view!!.findViewById(R.id.backgroundImage),
                            it.background,
                            R.drawable.daltavia_img_guardian_angel_enter_bg
                    )
                    // The shine image is only loaded here; it is animated later, by the loop that
                    // starts after the slide-in ends.
                    ImageLoader.getInstance().loadPlaceholder(
                            context,
                            view!!.findViewById(R.id.animImage),
                            it.animation,
                            R.drawable.daltavia_img_guardian_angel_anim_bg
                    )

                    // 昵称文案
                    view!!.findViewById<TextView>(R.id.enterNicknameText).text = context.getString(
                            R.string.daltavia_live_enter_effect_desc,
                            message.member!!.nickname
                    )
                } else {
                    // With isCp set, the effect banner also needs a non-empty animation URL. For
                    // example, level 12, isCp true and an empty animation leave every section
                    // hidden.
                    if (!StringUtils.isEmptyString(it.animation) && it.animation != "") {
                        view?.findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.INVISIBLE
                        view?.findViewById<RelativeLayout>(R.id.backgroundLayout)?.visibility = View.VISIBLE
                        view?.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)?.visibility =
                            View.VISIBLE
                        // svga
                        message.special_effect?.let {
                            if (!StringUtils.isEmptyString(it.svga_name)) {
                                val svgaPath =
                                    FileUtils.getFilePath(context, GiftDownloadManager.svgaDirName + "/" + it.svga_name)
                                if (svgaPath != null && !StringUtils.isEmptyString(svgaPath)) {
                                    view!!.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)
                                        .setStartSvgIcon(svgaPath, it.decorate)
                                }
                            }
                        }

                        // 背景图和闪光
                        ImageLoader.getInstance().loadPlaceholder(
                                context,
                                view!!.findViewById(R.id.backgroundImage),
                                it.background,
                                R.drawable.daltavia_img_guardian_angel_enter_bg
                        )
                        ImageLoader.getInstance().loadPlaceholder(
                                context,
                                view!!.findViewById(R.id.animImage),
                                it.animation,
                                R.drawable.daltavia_img_guardian_angel_anim_bg
                        )

                        // 昵称文案
                        view!!.findViewById<TextView>(R.id.enterNicknameText).text = context.getString(
                                R.string.daltavia_live_enter_effect_desc,
                                message.member!!.nickname
                        )
                    }
                }
            }
        } else {
            // 魅力等级用户的入场特效
            view?.findViewById<RelativeLayout>(R.id.backgroundLayout)?.visibility = View.INVISIBLE
            view?.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)?.visibility = View.INVISIBLE
            val cm = currentMember
            // At level 20 or above, another member's entry seen by a non-matchmaker can only get
            // the effect banner. The viewer's own entry, or any entry while isMatchmaker is set,
            // gets the level badge instead.
            if (cm.id != message.member?.id && !isMatchmaker) {
                // takeIf yields null when other_special is false, so such an entry, like one
                // without special_effect, shows nothing.
                message.special_effect?.takeIf { message.other_special }?.let {
                    // 入场特效
                    if (isCp) {
                        // Same isCp rule as below level 20: without an animation URL nothing is
                        // shown.
                        if (!StringUtils.isEmptyString(it.animation) && it.animation != "") {
                            view?.findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.INVISIBLE
                            view?.findViewById<RelativeLayout>(R.id.backgroundLayout)?.visibility = View.VISIBLE
                            view?.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)?.visibility =
                                View.VISIBLE
                            // svga
                            message.special_effect?.let {
                                if (!StringUtils.isEmptyString(it.svga_name)) {
                                    val svgaPath =
                                        FileUtils.getFilePath(context, GiftDownloadManager.svgaDirName + "/" + it.svga_name)
                                    if (svgaPath != null && !StringUtils.isEmptyString(svgaPath)) {
                                        view!!.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)
                                            .setStartSvgIcon(svgaPath, it.decorate)
                                    }
                                }
                            }

                            // 背景图和闪光
                            ImageLoader.getInstance().loadPlaceholder(
                                    context,
                                    view!!.findViewById(R.id.backgroundImage),
                                    it.background,
                                    R.drawable.daltavia_img_guardian_angel_enter_bg
                            )
                            ImageLoader.getInstance().loadPlaceholder(
                                    context,
                                    view!!.findViewById(R.id.animImage),
                                    it.animation,
                                    R.drawable.daltavia_img_guardian_angel_anim_bg
                            )

                            // 昵称文案
                            view!!.findViewById<TextView>(R.id.enterNicknameText).text = context.getString(
                                    R.string.daltavia_live_enter_effect_desc,
                                    message.member!!.nickname
                            )
                        }
                    } else {
                        // Without isCp the effect banner is shown whatever the animation URL
                        // holds.
                        view?.findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.INVISIBLE
                        view?.findViewById<RelativeLayout>(R.id.backgroundLayout)?.visibility = View.VISIBLE
                        view?.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)?.visibility =
                            View.VISIBLE
                        // svga
                        message.special_effect?.let {
                            if (!StringUtils.isEmptyString(it.svga_name)) {
                                val svgaPath =
                                    FileUtils.getFilePath(context, GiftDownloadManager.svgaDirName + "/" + it.svga_name)
                                if (svgaPath != null && !StringUtils.isEmptyString(svgaPath)) {
                                    view!!.findViewById<CustomAvatarWithRole>(R.id.avatarWithRole)
                                        .setStartSvgIcon(svgaPath, it.decorate)
                                }
                            }
                        }

                        // 背景图和闪光
                        ImageLoader.getInstance().loadPlaceholder(
                                context,
                                view!!.findViewById(R.id.backgroundImage),
                                it.background,
                                R.drawable.daltavia_img_guardian_angel_enter_bg
                        )
                        ImageLoader.getInstance().loadPlaceholder(
                                context,
                                view!!.findViewById(R.id.animImage),
                                it.animation,
                                R.drawable.daltavia_img_guardian_angel_anim_bg
                        )

                        // 昵称文案
                        view!!.findViewById<TextView>(R.id.enterNicknameText).text = context.getString(
                                R.string.daltavia_live_enter_effect_desc,
                                message.member!!.nickname
                        )
                    }
                }
            } else {
                view?.findViewById<RelativeLayout>(R.id.rl_gravity_level)?.visibility = View.VISIBLE
                // The badge background switches at level 50: 50 and above use
                // gravity_level_room_bg, while 20 to 49 use the _check variant.
                if ((message?.gravity_level ?: -1) >= 50)
                    view?.findViewById<LinearLayout>(R.id.ll_gravity_level_bg)?.setBackgroundResource(R.drawable.gravity_level_room_bg)
                else
                    view?.findViewById<LinearLayout>(R.id.ll_gravity_level_bg)?.setBackgroundResource(R.drawable.gravity_level_room_bg_check)

                view?.findViewById<LinearLayout>(R.id.ll_gravity_level)?.setBackgroundResource(
                    GravityIconUtils.getGravityLevelIcon(message!!.gravity_level))
                // For example, level 35 gives the text "LV.35" followed by a space.
                view?.findViewById<TextView>(R.id.tv_gravity_level)?.text = "LV.${message!!.gravity_level} "
                view?.findViewById<ImageView>(R.id.iv_gravity_icon)?.setImageResource(
                    GravityIconUtils.getGravityIcon(message.gravity_level))

                // The nickname is HTML-escaped before it is wrapped in the font tag. Characters
                // such as < or & in a name then appear as text instead of being parsed as markup
                // by Html.fromHtml.
                val str =
                    "<font color=#ffffff>${message?.member?.nickname?.let { TextUtils.htmlEncode(it) }}</font> 进入直播间"

                view?.findViewById<TextView>(R.id.gravity_name)?.text = Html.fromHtml(str)
            }
        }
        // The listener is set again for each entry, so it captures the current message, and a tap
        // opens that member's detail page.
        findViewById<RelativeLayout>(R.id.baseLayout).setOnClickListener { v ->

            val m_id = if (statPage == "page_live_video_room") {
                // Only on page_live_video_room is an m_id read from the current video room's
                // member. On any other page, or when no room is found, null is passed.
                val videoRoom = AppUtils.getVideoRoom(context)
                if (videoRoom != null) {
                    videoRoom.member?.m_id
                } else {
                    null
                }
            } else {

                null
            }
            AppNavigator.openMemberDetailConditional(context, message.member?.id, statPage, mRoomId, m_id)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // view 尺寸计算, 高/宽 = 1/9.36
        var viewWidth: Int =
            view!!.findViewById<RelativeLayout>(R.id.backgroundLayout).layoutParams.width
        // Widths of 0 or below, which include MATCH_PARENT (-1) and WRAP_CONTENT (-2), carry no
        // pixel size, so a fixed dimension is used instead.
        if (viewWidth <= 0) {
            viewWidth = resources.getDimensionPixelSize(R.dimen.image_size_260dp)
        }
        // For example, a width of 780 px gives 780 / 9.36 = 83.33, which toInt truncates to 83 px.
        val viewHeight: Int = (viewWidth / 9.36).toInt()
        view!!.findViewById<ImageView>(R.id.backgroundImage).layoutParams.width = viewWidth
        view!!.findViewById<ImageView>(R.id.backgroundImage).layoutParams.height = viewHeight
        view!!.findViewById<ImageView>(R.id.animImage).layoutParams.width = viewWidth
        view!!.findViewById<ImageView>(R.id.animImage).layoutParams.height = viewHeight
        logWarning(TAG, "setData :: imageWidth = " + viewWidth + ", background image width = "
                + view!!.findViewById<ImageView>(R.id.backgroundImage).layoutParams.width + ", anim image width = "
                + view!!.findViewById<ImageView>(R.id.animImage).layoutParams.width)
    }

    /**
     * Starts or stops the repeating shine. Starting only posts the runnable once; the repetition
     * comes from LoopAnimationListener calling back here with true after every pass.
     */
    fun setLoopAnimation(start: Boolean) {
        logWarning(TAG, "setLoopAnimation :: ${"start = $start"}")
        // stopAnimation leaves the handler null, so a new one is made here, bound to the looper of
        // the calling thread.
        if (mHandler == null) {
            mHandler = Handler()
        }
        if (start) {
            mHandler!!.post(loopAnimationRunnable)
        } else {
            // Clearing the running animation is needed as well as removing the callback. Its
            // listener is dropped first and the image hidden here, since clearing a started
            // animation still delivers onAnimationEnd (posted), which would post the runnable again.
            view!!.findViewById<ImageView>(R.id.animImage).apply {
                animation?.setAnimationListener(null)
                clearAnimation()
                visibility = View.INVISIBLE
            }
            mHandler!!.removeCallbacks(loopAnimationRunnable)
            logWarning(TAG, "setLoopAnimation :: anim image clear animation!")
        }
    }

    /**
     * Shows the head entry without removing it. It returns at once on an empty queue, which ends
     * the chain that setView started.
     */
    private fun startEnterAnimation() {
        if (roleEnterMessages.isEmpty()) {
            return
        }
        val roleEnter = roleEnterMessages[0]
        setData(roleEnter)
        this.visibility = View.VISIBLE
        val queueAnimation = AnimationUtils.loadAnimation(context, R.anim.live_rose_effect_left_in_mini)
        queueAnimation.setAnimationListener(object : AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The shine starts only after the slide-in, and only when the entry has a
                // non-empty animation URL, whichever banner setData chose.
                roleEnter.special_effect?.let {
                    if (!StringUtils.isEmptyString(it.animation)) {
                        setLoopAnimation(true)
                    }
                }
                // The exit animation starts right away but holds still for the entry's show time
                // through its start offset.
                startExitAnimation(roleEnter)
            }

            override fun onAnimationStart(animation: Animation) {
                view!!.findViewById<RelativeLayout>(R.id.baseLayout).visibility = View.VISIBLE
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.baseLayout).startAnimation(queueAnimation)
    }

    private fun startExitAnimation(message: RoleEnterMessage) {
        val miOutAnimation = AnimationUtils.loadAnimation(context, R.anim.mi_right_out)
        // show_time is in seconds and defaults to 5 when special_effect is missing. For example,
        // show_time 3 keeps the banner up for 3000 ms before the 400 ms slide-out.
        miOutAnimation.startOffset = 1000L * (message.special_effect?.show_time ?: 5)
        miOutAnimation.duration = 400
        miOutAnimation.setAnimationListener(object : AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "startExitAnimation -> onAnimationEnd ::")
                view!!.findViewById<RelativeLayout>(R.id.baseLayout).visibility = View.INVISIBLE
                this@GuardianAngelEnterView.visibility = View.GONE
                // The head is removed only here, so the queue is never empty while an entry is on
                // screen. Because of that, the size check in setView makes new entries wait
                // instead of starting a second playback.
                roleEnterMessages.removeAt(0)
                // The shine is stopped before the next entry binds, so one entry's loop cannot
                // carry over into the next banner.
                setLoopAnimation(false)
                // Chains through the animation callbacks until startEnterAnimation finds the queue
                // empty.
                startEnterAnimation()
            }

            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "startExitAnimation -> onAnimationStart ::")
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.baseLayout).startAnimation(miOutAnimation)
    }

    fun setRoomId(mRoomId: String?) {
        this.mRoomId = mRoomId
    }

    /**
     * Validates and enqueues one entry. It drops entries with no member, an empty nickname, or
     * neither a level of 0 or more nor a special effect, and the flags are stored before any
     * check. isMatchmaker defaults to true, which sends level 20+ entries to the level badge.
     */
    fun setView(message: RoleEnterMessage?, statPage: String?, isMatchmaker: Boolean = true, isCp: Boolean = false) {
        this.isMatchmaker = isMatchmaker
        this.statPage = statPage
        this.isCp = isCp
        if (message?.member == null) {
            return
        }
        if (TextUtils.isEmpty(message?.member?.nickname)) {
            return
        }
        // A null level counts as -1, so such an entry is kept only if it carries special_effect.
        if ((message?.gravity_level ?: -1) < 0 && message?.special_effect == null) {
            return
        }
        // The layout is inflated into this view once and reused for every later entry.
        if (view == null) {
            view = inflate(context, R.layout.daltavia_view_guardian_angel_enter, this)
        }
        this.visibility = View.VISIBLE

        roleEnterMessages.add(message!!)
        // Only an entry added to an empty queue starts playback. Later entries are picked up by
        // startEnterAnimation after each exit.
        if (roleEnterMessages.size == 1) {
            startEnterAnimation()
        }
    }

    /**
     * Clears the slide and shine animations and drops the handler together with its pending loop
     * runnable. The queue is left as it is, and a later setLoopAnimation call creates a new
     * handler.
     */
    fun stopAnimation() {
        if (view != null) {
            view!!.findViewById<RelativeLayout>(R.id.baseLayout).clearAnimation()
            view!!.findViewById<ImageView>(R.id.animImage).clearAnimation()
        }
        if (mHandler != null) {
            mHandler!!.removeCallbacks(loopAnimationRunnable)
            mHandler = null
        }
    }
}
