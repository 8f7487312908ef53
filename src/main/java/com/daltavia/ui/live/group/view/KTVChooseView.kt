/*
 * A panel, hidden at first, that slides into place from above to offer a KTV button and a music
 * button, and slides back up to hide. setView stores the SyriVelInfo2 whose syriVel both buttons
 * read when clicked. setOnClickViewListener wires the buttons and the OnChooseListener. Depending
 * on the syriVel's mode and the member's role, the KTV button can chain a music-mode request into
 * a KTV request, and only a successful KTV request reaches onSyriVelLoaded. A Handler holds a
 * delayed forced hide, and clean cancels it.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.common2.ToastUtil
import app.live.view.SyriVelInfo2
import app.analytics2.SensorsTracker
import app.room.RoomMode
import app.util5.logDebug
import api.ApiManager
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R as DaltaviaR

/**
 * @Description:    KTV 选择弹出框
 */

class KTVChooseView : ConstraintLayout {
    private val TAG: String = KTVChooseView::class.java.simpleName
    /**
     * Read again on every click, so the buttons act on whatever setView stored last.
     */
    private var syriVelImpl: SyriVelInfo2? = null
    /**
     * Captured once, at first inflation; used to test whether the current member is a player.
     */
    private var currentMember: CurrentMember? = null
    private var listener: OnChooseListener? = null
    /**
     * Non-null means the layout is inflated; every view!! here relies on initView having run
     * first.
     */
    private var view: View? = null
    /**
     * Built lazily on first use and reused for later prompts.
     */
    private var initSyriVelKTVDialog: CustomNoTitleDialog? = null
    /**
     * Holds the pending forced hide; after clean sets it to null, the ?. calls skip all delayed
     * hides.
     */
    private var mHandler: Handler? = Handler()

    interface OnChooseListener {
        fun onSyriVelLoaded(syriVel: SyriVel?)
        fun onMusicClick()
    }

    /**
     * Both constructors start GONE, so the panel only appears through showView.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
    }

    /**
     * Cancels any queued hide and stops further posting; hide and show still animate but no
     * fallback hide runs.
     */
    fun clean() {
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    /**
     * An empty team id shows a toast and sends no request; otherwise KTV is requested with
     * argument 1.
     */
    private fun initSyriVelKTV() {
        val syriVelId = syriVelImpl?.syriVel?.small_team_id
        logDebug(TAG, "initSyriVelKTV :: syriVelId = $syriVelId")
        if (StringUtils.isEmptyString(syriVelId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        ApiManager.getInstance().initKtv(syriVelId, 1)
            .enqueue(object : ApiResultCallback<SyriVel, Any>(context) {
                override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
                    logDebug(
                        TAG,
                        "initSyriVelKTV :: onIResult :: code = $code\nresult = $result\nbody = $body"
                    )
                    // Only the success code reaches the listener, and the body passed on may be
                    // null.
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        listener?.onSyriVelLoaded(body)
                    }
                    return true
                }
            })
    }

    /**
     * Sends the music station request first and, only on a success code, chains into
     * initSyriVelKTV, so two requests run in sequence.
     */
    private fun initSyriVelMusic() {
        val syriVelId = syriVelImpl?.syriVel?.small_team_id
        logDebug(TAG, "initSyriVelMusic :: syriVelId = $syriVelId")
        if (StringUtils.isEmptyString(syriVelId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        ApiManager.getInstance().setMusicStationMode(syriVelId, 0, RoomMode.SMALL_TEAM.code)
            .enqueue(object : ApiResultCallback<SyriVel, Any>(context) {
                override fun onIResult(body: SyriVel?, result: ApiResult?, code: Int): Boolean {
                    logDebug(
                        TAG,
                        "initSyriVelMusic :: onIResult :: code = $code\nresult = $result\nbody = $body"
                    )
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        initSyriVelKTV()
                    }
                    return true
                }
            })
    }

    /**
     * Inflates into this view once; later calls do nothing, so currentMember is never refreshed.
     */
    private fun initView() {
        if (view == null) {
            view = View.inflate(context, R.layout.live_group_ktv_choose_view, this)
            currentMember = ExtCurrentMember.mine(context)
        }
    }

    /**
     * Positive runs the music-then-KTV chain; negative only closes. The content text is set after
     * show on each call.
     */
    private fun showInitSyriVelKTVDialog() {
        if (initSyriVelKTVDialog == null) {
            initSyriVelKTVDialog = CustomNoTitleDialog(
                context,
                CustomNoTitleDialog.DOUBLE_BUTTON_MODE,
                object : CustomNoTitleDialog.ClickListener {
                    override fun onPositiveClick() {
                        initSyriVelMusic()
                    }

                    override fun onNegativeClick() {}
                })
        }
        initSyriVelKTVDialog!!.show()
        initSyriVelKTVDialog!!.setContent(R.string.live_group_dialog_init_ktv_hint)
    }

    /**
     * For example, open with a panel height of 300 moves Y from -300 to 0 over 200 ms, and closing
     * moves it from 0 to -300.
     */
    private fun startTranslateAnimation(
        open: Boolean,
        fromXDelta: Float,
        toXDelta: Float,
        fromYDelta: Float,
        toYDelta: Float
    ) {
        logDebug(
            TAG, "startTranslateAnimation :: open = $open, " +
                    "fromXDelta = $fromXDelta, " +
                    "toXDelta = $toXDelta, " +
                    "fromYDelta = $fromYDelta, " +
                    "toYDelta = $toYDelta"
        )
        // This view is made visible even when closing, so the slide-out can be seen.
        visibility = View.VISIBLE
        val animation = TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)
        animation.duration = 200
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            // Only a close hides the panel and this view at its end; an open leaves both shown.
            override fun onAnimationEnd(p0: Animation?) {
                logDebug(TAG, "startTranslateAnimation :: onAnimationEnd :: open = $open")
                if (!open) {
                    view!!.findViewById<ConstraintLayout>(DaltaviaR.id.cl_group_choose_layout).visibility =
                        View.INVISIBLE
                    visibility = View.GONE
                }
            }

            // An open reveals the panel as the slide starts, so it is not seen in place before
            // moving.
            override fun onAnimationStart(p0: Animation?) {
                logDebug(TAG, "startTranslateAnimation :: onAnimationStart :: open = $open")
                if (open) {
                    view!!.findViewById<ConstraintLayout>(DaltaviaR.id.cl_group_choose_layout).visibility =
                        View.VISIBLE
                }
            }
        })
        // Clearing first replaces any slide still running with the new one.
        view!!.findViewById<ConstraintLayout>(DaltaviaR.id.cl_group_choose_layout).clearAnimation()
        view!!.findViewById<ConstraintLayout>(DaltaviaR.id.cl_group_choose_layout).startAnimation(animation)
    }

    /**
     * Slides up only when this view is VISIBLE. In every case it schedules a forced hide 250 ms
     * later, just after the 200 ms slide, so the panel ends hidden even if the slide did not run
     * or finish.
     */
    fun hideView() {
        initView()
        logDebug(TAG, "hideView :: this view visibility = $visibility")
        if (visibility == View.VISIBLE) {
            startTranslateAnimation(
                false, 0f, 0f, 0f,
                -((view!!.findViewById<ConstraintLayout>(DaltaviaR.id.cl_group_choose_layout).height + 0f))
            )
        }
        // Removing earlier callbacks keeps at most one pending hide.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler?.postDelayed({
            view!!.findViewById<ConstraintLayout>(DaltaviaR.id.cl_group_choose_layout).visibility =
                View.INVISIBLE
            visibility = View.GONE
        }, 250)
    }

    /**
     * Calling it again replaces the listener and both click handlers.
     */
    fun setOnClickViewListener(listener: OnChooseListener) {
        this.listener = listener
        initView()
        view!!.findViewById<LinearLayout>(DaltaviaR.id.ll_group_ktv_btn).setOnClickListener {
            val syriVel = syriVelImpl?.syriVel
            // A null syriVel counts as not KTV.
            val isKtv = syriVel?.checkMode(SyriVel.KTV_MODE) == true
            if (isKtv) {
                ToastUtil.showResId(R.string.live_group_toast_is_ktv_mode)
            } else if (syriVel?.checkRole(SyriVel.LEADER) != true && syriVel?.checkRole(
                    SyriVel.SUB_LEADER) != true) {
                ToastUtil.showResId(R.string.live_group_toast_no_ktv_permission)
            } else {
                // In music mode, a member who is a player switches at once, while anyone else must
                // confirm in the dialog. Outside music mode, KTV is requested directly.
                if (syriVel?.checkMode(SyriVel.MUSIC_MODE) == true) {
                    if (syriVel.isPlayerById(currentMember?.id)) {
                        initSyriVelMusic()
                    } else {
                        showInitSyriVelKTVDialog()
                    }
                } else {
                    initSyriVelKTV()
                }
            }
            // The panel closes after every click, whatever the outcome.
            hideView()
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "KTV_KTV")
        }

        view!!.findViewById<LinearLayout>(DaltaviaR.id.ll_group_music_btn).setOnClickListener {
            val syriVel = syriVelImpl?.syriVel
            val isKtv = syriVel?.checkMode(SyriVel.KTV_MODE) == true
            if (isKtv) {
                ToastUtil.showResId(R.string.live_group_toast_forbid_music_mode)
            } else {
                // Outside KTV mode the choice is passed on to the listener without any request
                // here.
                listener.onMusicClick()
            }
            hideView()
            SensorsTracker.instance.trackViewWithTitle("小队直播间", "KTV_听歌")
        }
    }

    /**
     * The SyriVelInfo2 is stored even when showView is false, so later clicks use it.
     */
    fun setView(syriVelImpl: SyriVelInfo2?, showView: Boolean) {
        logDebug(TAG, "setView :: syriVelImpl = $syriVelImpl\n, showView = $showView")
        this.syriVelImpl = syriVelImpl
        initView()
        if (showView) {
            showView()
        }
    }

    fun showView() {
        initView()
        logDebug(TAG, "showView :: this view visibility = $visibility")
        // Drop any pending delayed hide and end a running slide, its listener first: clearing a
        // started animation delivers its end only later (posted), which would hide the panel after
        // this show. A slide cut short is started again as an open.
        mHandler?.removeCallbacksAndMessages(null)
        val panel = view!!.findViewById<ConstraintLayout>(DaltaviaR.id.cl_group_choose_layout)
        // Whether a slide was running must be read before clearAnimation removes it.
        val sliding = panel.animation?.hasEnded() == false
        panel.animation?.setAnimationListener(null)
        panel.clearAnimation()
        // An already visible, still panel is not slid again, so repeated shows do not restart the
        // animation.
        if (visibility != View.VISIBLE || sliding) {
            startTranslateAnimation(
                true, 0f, 0f, -((view!!.findViewById<ConstraintLayout>(
                    DaltaviaR.id.cl_group_choose_layout).height + 0f)), 0f
            )
        }
    }
}
