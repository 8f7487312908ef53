/*
 * Renders one guest seat of a live room as a square tile: it shows either an invite placeholder or
 * a member's avatar, label, mic state and heart controls, and plays short overlay animations. The
 * owning screen calls showDataView or showEmptyInviteView to fill the seat, which stores the room,
 * member, presenter flag and listener in fields. The gesture detector reads those fields later, so
 * taps act on whatever was stored last. showLoading, hideLoading, setBreakRule and the effect
 * methods only toggle child views. Delayed hides are posted on the view's handler.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import analytics.event.BaseEvent
import app.talnotro.LiveRoomLauncher
import app.image.GlideImageLoader
import app.live.member.PkLiveController
import app.pklive.repository.PkVisitorApi
import app.pklive.room.canUserSpeak
import app.pklive.room.findMember
import app.pklive.room.getCurrentMemberId
import app.pklive.room.isAudioHallMode
import app.util.ToastUtils
import app.util5.logWarning
import cn.iyidui.R
import me.daltavia.R as ModuleR
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.view.TextLoadingView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.EchocardiographyRecordDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.common.utils.DensityUtils
import live.room.view.MicView
import app.moment.core.EventTracker

class PkLiveVideoStrictView : VideoBaseView {
    private val TAG: String = PkLiveVideoStrictView::class.java.simpleName
    var binding: View? = null
    var liveManager: PkLiveController? = null
    private var member: V2Member? = null
    private var videoRoom: PkLiveRoom? = null
    private var listener: MicView? = null
    private var isMePresenter = false
    /**
     * Read once when the view is built and never refreshed. Every self and same-sex check compares
     * against this snapshot.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(context)

    override fun showLoading(member: V2Member?) {}

    override fun getVideoLayout(): LinearLayout? = binding?.findViewById(ModuleR.id.videoLayout)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending speak-effect hide so it cannot run on a detached view.
        handler?.removeCallbacks(effectRunnable)
    }

    fun setTextLoadingView(visibility: Int) {
        binding?.findViewById<TextLoadingView>(ModuleR.id.textLoadingView)?.visibility =
            visibility
    }

    private fun init(context: Context) {
        // Because this view is passed as root, inflate attaches the layout and returns this view.
        // Every later findViewById therefore searches this tile's whole subtree.
        binding = View.inflate(context, R.layout.view_pk_dalsano_strict_guest, this)
        val outMetrics = resources.displayMetrics
        // Makes audienceView a square one quarter of the screen width, e.g. 1080 px wide gives 270
        // x 270. A zero width skips resizing.
        outMetrics.widthPixels.takeIf { it != 0 }?.let { width ->
            val layoutParams =
                binding?.findViewById<RelativeLayout>(ModuleR.id.audienceView)?.layoutParams
            val realWidth = (width / 4f).toInt()
            layoutParams?.width = realWidth
            layoutParams?.height = realWidth
        }

        // Returning true consumes every touch, so the detector gets the full down/up sequence it
        // needs to tell single taps from double taps. Child views under videoLayout will not get
        // these events.
        binding?.findViewById<LinearLayout>(ModuleR.id.videoLayout)?.setOnTouchListener { _, event ->
            decector.onTouchEvent(event)
            true
        }
    }

    /**
     * Kotlin runs property initializers before a secondary constructor's body, so this detector
     * already exists when init attaches the touch listener.
     */
    val decector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Fires only after the double-tap timeout passes with no second tap. The id is null on
            // an empty seat.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                logWarning(TAG, "onSingleTapConfirmed  ")
                listener?.onClickShowDetailDialog(member?.id)
                return super.onSingleTapConfirmed(e)
            }

            // The guards run in order and each stops the action. They block tapping yourself,
            // acting as presenter or on the current-member id, failing canEnter, the viewer not
            // being on the seat list, an empty seat, and equal sex. Every path returns the
            // superclass result, false.
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                logWarning(TAG, "onDoubleTap  ")
                if (currentMember?.id == member?.id) return super.onDoubleTap(e)
                if (isMePresenter || member?.id == videoRoom?.getCurrentMemberId()) {
                    ToastUtils.showToast("主持人不能心动")
                    return super.onDoubleTap(e)
                }
                if (!LiveRoomLauncher.canEnter(context)) return super.onDoubleTap(e)
                if (videoRoom?.findMember(currentMember?.id) == null) {
                    ToastUtils.showToast("您不在麦上不能心动")
                    return super.onDoubleTap(e)
                }
                if (null == member) return super.onDoubleTap(e)
                if (currentMember?.sex == member?.sex) {
                    ToastUtils.showToast("同性不能心动")
                    return super.onDoubleTap(e)
                }
                // The heart animation runs only from the callback passed to submitPkAction.
                PkVisitorApi().submitPkAction(videoRoom?.room_id, videoRoom?.live_id, member?.id, "1") {
                    showHeartEffect()
                }
                // 心动点击埋点
                EventTracker.track(BaseEvent("mutual_click_template")
                    .put("mutual_object_ID", member?.id)
                    .put("mutual_object_status", member?.onlineState)
                    .put("mutual_object_type", "member")
                    .put("\$element_content", "缘选心动对象"))
                return super.onDoubleTap(e)
            }
        })

    /**
     * A null room or audio-hall mode returns before any field is stored, so the tile keeps its
     * previous state and data.
     */
    fun showDataView(liveManager: PkLiveController?, videoRoom: PkLiveRoom?, member: V2Member?, isMePresenter: Boolean, listener: MicView?) {
        if (videoRoom == null || videoRoom.isAudioHallMode()) return
        this.liveManager = liveManager
        this.isMePresenter = isMePresenter
        this.listener = listener
        this.videoRoom = videoRoom
        this.member = member
        // The host seat is matched against the room's own member and gets a fixed label with an 8
        // dp bottom margin. Any other seat resets that margin to 0.
        if (member?.id == videoRoom.member?.id) {
            binding?.findViewById<TextView>(ModuleR.id.tv_level)?.text = "主持人"
            val layoutParams = (binding?.findViewById<TextView>(ModuleR.id.tv_level)
                ?.layoutParams as? RelativeLayout.LayoutParams)
            layoutParams?.bottomMargin = DensityUtils.dpToPx(8)
        } else {
            val layoutParams = (binding?.findViewById<TextView>(ModuleR.id.tv_level)
                ?.layoutParams as? RelativeLayout.LayoutParams)
            layoutParams?.bottomMargin = 0
            // Occupations longer than 4 characters are cut to 4 plus "...". For seat 3 and a
            // 6-character occupation, the label reads "3 · " followed by the first 4 characters
            // and "...". The viewer's own seat gets the fixed suffix instead, and an empty
            // occupation adds nothing.
            val occupationShow = if ((member?.occupation?.length ?: 0) > 4) {
                "${member?.occupation?.substring(0, 4)}..."
            } else member?.occupation
            val occupationStr = when {
                currentMember?.id == member?.id -> " · 自己"
                !StringUtils.isEmptyString(occupationShow) -> " · $occupationShow"
                else -> ""
            }
            binding?.findViewById<TextView>(ModuleR.id.tv_level)?.text =
                member?.seat.toString() + occupationStr
        }
        binding?.findViewById<TextView>(ModuleR.id.tv_level)?.visibility = View.VISIBLE
        binding?.findViewById<ImageView>(ModuleR.id.bgImg)
            ?.setImageResource(R.drawable.shape_pk_dalsano_video_stric)
        binding?.findViewById<ImageView>(ModuleR.id.bgImg)?.visibility =
            View.GONE
        logWarning(TAG, "showDataView id = ${member?.id}  video = ${member?.show_video}")
        // The avatar cover stays visible unless show_video is true, so a null member or flag also
        // keeps it showing.
        binding?.findViewById<ImageView>(ModuleR.id.imgLoadingBg)?.visibility =
            if (member?.show_video == true) View.GONE else View.VISIBLE
        // Seats other than getCurrentMemberId get the avatar and heart controls. That one seat
        // gets the mic icon instead; the two branches are exclusive.
        if (member?.id != videoRoom.getCurrentMemberId()) {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                binding?.findViewById(ModuleR.id.imgLoadingBg),
                member?.avatar_url
            )
            refreshHeartView()
        }
        if (member?.id == videoRoom.getCurrentMemberId()) {
            binding?.findViewById<ImageView>(ModuleR.id.micImg)?.visibility =
                View.VISIBLE
            // The icon reflects canUserSpeak at bind time and does not update until showDataView
            // runs again.
            binding?.findViewById<ImageView>(ModuleR.id.micImg)?.setImageResource(
                if (videoRoom.canUserSpeak(member?.id))
                    R.drawable.icon_live_mic_open
                else
                    R.drawable.icon_live_mic_close
            )
            // Only the presenter gets a click handler, and it passes the viewer's own id, not this
            // seat's member id.
            if (isMePresenter) {
                binding?.findViewById<ImageView>(ModuleR.id.micImg)?.setOnClickListener {
                    listener?.switchMic(currentMember?.id)
                }
            }
        } else {
            binding?.findViewById<ImageView>(ModuleR.id.micImg)?.visibility =
                View.GONE
        }
    }

    /**
     * The heart area shows only on the viewer's own tile or when the viewer is presenter. The
     * listener is set even while the area is hidden.
     */
    private fun refreshHeartView() {
        binding?.findViewById<RelativeLayout>(ModuleR.id.layout_heart)?.visibility =
            if (currentMember?.id == member?.id || isMePresenter) View.VISIBLE else View.GONE
        binding?.findViewById<RelativeLayout>(ModuleR.id.layout_heart)
            ?.setOnClickListener {
                context?.let {
                    // This cast requires the view's context to be an AppCompatActivity.
                    val supportFragmentManager = (it as AppCompatActivity).supportFragmentManager
                    EchocardiographyRecordDialog(it, videoRoom?.room_id, videoRoom?.live_id, member?.id, isMePresenter).show(supportFragmentManager, "EchocardiographyRecordDialog")
                }
            }
    }

    /**
     * Plays the heart animation, then after 2000 ms stops it and clears its drawable so no last
     * frame stays on screen.
     */
    fun showHeartEffect() {
        binding?.findViewById<CustomSVGAImageView>(ModuleR.id.svgaView)?.showEffect("strict_heart_effect.svga")
        handler?.postDelayed({
            binding?.findViewById<CustomSVGAImageView>(ModuleR.id.svgaView)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView>(ModuleR.id.svgaView)?.setImageDrawable(null)
        }, 2000)
    }

    /**
     * Reloads the avatar from the stored member, so it relies on showDataView having run first.
     */
    override fun showLoading() {
        logWarning(TAG, "showLoading id = ${member?.id}  video = ${member?.show_video}")
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            binding?.findViewById(ModuleR.id.imgLoadingBg),
            member?.avatar_url
        )
        binding?.findViewById<TextLoadingView>(ModuleR.id.textLoadingView)?.setVisibilityWithClearBg()
    }

    /**
     * The avatar cover hides only while video is shown; otherwise the avatar stays as the seat's
     * picture.
     */
    override fun hideLoading() {
        logWarning(TAG, "hideLoading id = ${member?.id}  video = ${member?.show_video}")
        if (member?.show_video == true) binding?.findViewById<ImageView>(ModuleR.id.imgLoadingBg)?.visibility =
            View.GONE
        binding?.findViewById<TextLoadingView>(ModuleR.id.textLoadingView)?.visibility =
            View.GONE
    }

    override fun setBreakRule(isBreakRule: Boolean) {
        if (isBreakRule) binding?.findViewById<ImageView>(ModuleR.id.breakRuleLocalIv)?.visibility =
            View.VISIBLE
        else binding?.findViewById<ImageView>(ModuleR.id.breakRuleLocalIv)?.visibility =
            View.GONE
    }

    /**
     * Clears member and the inherited liveMember so taps see an empty seat. A later double tap
     * then ends at the null-member guard.
     */
    fun showEmptyInviteView(videoRoom: PkLiveRoom?, isMePresenter: Boolean, listener: MicView?) {
        this.isMePresenter = isMePresenter
        this.videoRoom = videoRoom
        this.listener = listener
        member = null
        liveMember = null
        binding?.findViewById<ImageView>(ModuleR.id.localNoNameAuthIv)?.visibility =
            View.GONE
        binding?.findViewById<ImageView>(ModuleR.id.breakRuleLocalIv)?.visibility =
            View.GONE
        binding?.findViewById<TextView>(ModuleR.id.tv_level)?.visibility =
            View.GONE
        binding?.findViewById<ImageView>(ModuleR.id.bgImg)?.visibility =
            View.VISIBLE
        binding?.findViewById<ImageView>(ModuleR.id.bgImg)?.setImageResource(R.drawable.flash_mac_bg)
        binding?.findViewById<RelativeLayout>(ModuleR.id.layout_heart)?.visibility =
            View.GONE
        binding?.findViewById<View>(ModuleR.id.view_audio_effect_bg)?.visibility =
            View.GONE
        binding?.findViewById<ImageView>(ModuleR.id.micImg)?.visibility =
            View.GONE
    }

    /**
     * Shared instance, so showSpeakEffect and onDetachedFromWindow can cancel the same pending
     * hide.
     */
    val effectRunnable = Runnable {
        binding?.findViewById<View>(ModuleR.id.view_audio_effect_bg)
            ?.visibility = View.GONE
    }

    /**
     * Acts as a debounce: each call cancels the pending hide and reposts it. Calls every 500 ms
     * keep the glow on, and it hides 1000 ms after the last call.
     */
    fun showSpeakEffect() {
        binding?.findViewById<View>(ModuleR.id.view_audio_effect_bg)?.visibility =
            View.VISIBLE
        handler?.removeCallbacks(effectRunnable)
        handler?.postDelayed(effectRunnable, 1000)
    }
}
