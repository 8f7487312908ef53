/*
 * Shows one mic seat of a PK audio hall, drawing either an empty, locked or boss seat, or the
 * member sitting in it, and playing speaking effects. The layout is inflated once into this view,
 * and every later lookup goes through mView. refreshSeatView picks what the seat shows and binds
 * click callbacks. showSpeakEffect and showSpeakEffectWithPath play either a wave that a delayed
 * runnable on mHandler stops, or a one-loop SVGA effect. onDetachedFromWindow stops the wave when
 * the view leaves the window.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.talnotro.MicIconHelper
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.view.VideoBaseView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveSampleMember
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomAvatarWithRole
import me.daltavia.R.id
import me.daltavia.R.styleable

/**
 * PK直播间语聊房麦位布局
 */
open class PkAudioHallMicView : VideoBaseView {

    private val TAG = PkAudioHallMicView::class.java.simpleName

    /**
     * Root returned by View.inflate with this as parent. Each findViewById below searches from
     * here, and every lookup is null-safe so nothing happens before init runs.
     */
    var mView: View? = null

    /**
     * The no-argument Handler posts to the looper of the thread that builds the view, which for a
     * view is normally the main thread.
     */
    private val mHandler = Handler()

    /**
     * Posted 3000 ms after each wave start, so the wave stops three seconds after the latest
     * speaking event.
     */
    private val effectRunnable = Runnable {
        mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.stop()
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * The null check keeps a second call, from either constructor or from a subclass override that
     * calls super, from inflating the layout again.
     */
    open fun init(context: Context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.view_pk_audio_hall_item, this)
        }
    }

    /**
     * These overrides are left empty: this seat has no loading state, no video layout and no rule
     * display.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showLoading(member: V2Member?) {
    }

    override fun getVideoLayout(): LinearLayout? = null

    override fun setBreakRule(breakRule: Boolean) {
    }

    /**
     * Stops the wave at once so its animation does not go on after the view is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.stop()
        removeCallbacks(effectRunnable)
        mHandler.removeCallbacksAndMessages(effectRunnable)
    }

    /**
     * A non-empty svga_name is resolved under "svga_res/". If that resolves to an empty path,
     * nothing changes and the current effect stays. Without a name, the effect is stopped and only
     * the decorate role, or "" when null, is applied.
     */
    fun refreshAvatarEffect(brand: MemberBrand?) {
        if (!StringUtils.isEmptyString(brand?.svga_name)) {
            val path = FileUtils.getFilePath(context, "svga_res/" + brand?.svga_name)
            if (!StringUtils.isEmptyString(path)) {
                mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStartSvgIcon(path, brand?.decorate ?: "")
            }
        } else {
            mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStopSvgIcon()
            mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole(brand?.decorate ?: "")
        }
    }

    fun refreshGiftValue(giftValue: String) {
        mView?.findViewById<TextView>(R.id.text_gift)?.text = giftValue
    }

    fun refreshManagerView(isManager: Boolean) {
        mView?.findViewById<ImageView>(R.id.image_manager)?.visibility = if (isManager) View.VISIBLE else View.GONE
    }

    /**
     * 刷新麦位
     * seatType 1: 空麦位 2: 锁麦位 3: 老板位
     */
    fun refreshSeatView(
        member: PkLiveSampleMember?,
        seatType: Int = DEFAULT_TYPE,
        seatNo: Int = 0,
        onMemberClick: ((String?) -> Unit)? = null,
        onSeatClick: (() -> Unit)? = null
    ) {
        // Empty-seat branch, taken for a null member or an empty id. Every occupant widget is
        // hidden and reset, and the wave is stopped before it is hidden. seatType then picks the
        // placeholder image, for example 2 gives the lock drawable. A value other than 1, 2 or 3
        // leaves the previous image in place.
        if (member == null || StringUtils.isEmptyString(member.id)) {
            mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.visibility = View.GONE
            mView?.findViewById<RelativeLayout>(R.id.layout_mic_bg)?.visibility = View.GONE
            mView?.findViewById<ImageView>(R.id.image_mic)?.visibility = View.GONE
            mView?.findViewById<StateRelativeLayout>(R.id.layout_gift)?.visibility = View.INVISIBLE
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.stop()
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.visibility = View.GONE
            mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.visibility = View.GONE
            mView?.findViewById<ImageView>(R.id.image_manager)?.visibility = View.GONE
            mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStopSvgIcon()
            mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole("")
            mView?.findViewById<TextView>(R.id.text_nickname)?.text = ""
            if (seatType == DEFAULT_TYPE) {
                mView?.findViewById<ImageView>(R.id.image_empty)?.setImageResource(R.drawable.icon_audio_mic_empty_bg)
            } else if (seatType == LOCK_TYPE) {
                mView?.findViewById<ImageView>(R.id.image_empty)?.setImageResource(R.drawable.icon_pk_dalsano_audio_hall_mic_lock)
            } else if (seatType == BOSS_TYPE) {
                mView?.findViewById<ImageView>(R.id.image_empty)?.setImageResource(R.drawable.icon_pk_dalsano_boss_seat)
                // Set after the nickname is cleared above, so only the boss seat shows a prompt.
                mView?.findViewById<TextView>(R.id.text_nickname)?.text = "点击上座"
            }
        } else {
            mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatar(member.avatar_url)
            mView?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.visibility = View.VISIBLE

            mView?.findViewById<TextView>(R.id.text_nickname)?.text = member.nickname

            // Seat 0 is the host seat. Only it shows the mic icon and sends taps on the mic
            // background and the mic area to onSeatClick.
            if (seatNo == 0) {
                mView?.findViewById<RelativeLayout>(R.id.layout_mic_bg)?.setOnClickListener {
                    onSeatClick?.invoke()
                }
                mView?.findViewById<ImageView>(R.id.image_mic)?.visibility = View.VISIBLE
                mView?.findViewById<ImageView>(R.id.image_mic)?.setBackgroundResource(
                    if (member.can_speak) R.drawable.daltavia_shape_translucent_audio_radius else R.drawable.daltavia_shape_translucent_audio_radius
                )
                mView?.findViewById<ImageView>(R.id.image_mic)?.let {
                    MicIconHelper.setSampleMicIcon(member, it)
                }
                mView?.findViewById<RelativeLayout>(R.id.layout_mic)?.setOnClickListener {
                    onSeatClick?.invoke()
                }
            }
            mView?.findViewById<RelativeLayout>(R.id.layout_mic_bg)?.visibility = View.VISIBLE
            mView?.findViewById<RelativeLayout>(R.id.layout_mic_bg)?.setBackgroundResource(
                if (member.can_speak) R.drawable.daltavia_shape_translucent_audio_radius else R.drawable.daltavia_shape_translucent_audio_radius
            )
            // For example, seatNo 0 shows "房主" and seatNo 3 shows "3".
            mView?.findViewById<TextView>(R.id.text_audio_mic_seat)?.text = if (seatNo == 0) "房主" else seatNo.toString()
            mView?.findViewById<ImageView>(R.id.image_mic_pic)?.let {
                // sex 0 selects the male on- and off-mic icons, and any other value selects the
                // female ones. MicIconHelper chooses between them using challenge_gift_type and
                // can_speak.
                MicIconHelper.setMicIconByType(
                    member.challenge_gift_type, member.can_speak, it,
                    if (member.sex == 0) R.drawable.icon_audio_male_on_mic else R.drawable.icon_audio_female_on_mic,
                    if (member.sex == 0) R.drawable.icon_audio_male_off_mic else R.drawable.icon_audio_female_off_mic
                )
            }
            // Only the exact string "admin" shows the manager badge. Any other role, or null,
            // hides it.
            if (member.role == "admin") {
                mView?.findViewById<ImageView>(R.id.image_manager)?.visibility = View.VISIBLE
            } else {
                mView?.findViewById<ImageView>(R.id.image_manager)?.visibility = View.GONE
            }
            mView?.findViewById<StateRelativeLayout>(R.id.layout_gift)?.visibility = View.VISIBLE
            // Zero or negative counts both display "0", so the gift text never goes blank for a
            // seated member.
            if (member.rose_count > 0) {
                mView?.findViewById<TextView>(R.id.text_gift)?.text = member.rose_count.toString()
            } else {
                mView?.findViewById<TextView>(R.id.text_gift)?.text = "0"
            }
        }

        // Bound in both branches, so an empty seat also reports a tap, passing a null or empty id
        // for the callback to handle.
        mView?.findViewById<ConstraintLayout>(R.id.root_layout)?.setOnClickListener {
            onMemberClick?.invoke(member?.id)
        }
    }

    /**
     * A blank path plays the wave; any other path plays the SVGA file. The wave colour is index 7
     * of LiveAvatarView, read with a null attribute set so only theme values apply, and it
     * defaults to white. The TypedArray is recycled once the colour is read.
     */
    fun showSpeakEffect(path: String? = "") {
        if (path.isNullOrBlank()) {
            val typeArr: TypedArray = context.obtainStyledAttributes(null, styleable.LiveAvatarView, 0, 0)
            val colorText: Int = typeArr.getColor(7, ContextCompat.getColor(context, R.color.white))
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setColor(colorText)
            typeArr.recycle()
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setAutoPlay(false)
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setSpeed(800)
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setAlphaDiffValue(50)
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.visibility = View.VISIBLE
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.start()
            // Removing before posting keeps a single pending stop. For example, calls at 0 s and 2
            // s make the wave stop at 5 s, not at 3 s.
            mHandler.removeCallbacks(effectRunnable)
            mHandler.postDelayed(effectRunnable, 3000)
        } else {
            // When an SVGA effect is already playing, the new request is dropped instead of
            // restarting it. A new effect is set to play one loop.
            val isAnimating = (mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.isAnimating) == true
            if (!isAnimating) {
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.stopEffect()
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.setmLoops(1)
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.visibility = View.VISIBLE
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.showEffect(path)
            }
        }
    }

    /**
     * Returns the emoji SVGA view from the inflated layout, or null before inflation.
     */
    fun getEmojiSvgaView(): CustomSVGAImageView? = mView?.findViewById(R.id.live_pk_hall_emoji_svga)

    /**
     * Same flow as showSpeakEffect, except that the SVGA branch loads the effect with
     * showEffectWithPath and a null second argument.
     */
    fun showSpeakEffectWithPath(path: String? = "") {
        if (path.isNullOrBlank()) {
            val typeArr: TypedArray = context.obtainStyledAttributes(null, styleable.LiveAvatarView, 0, 0)
            val colorText: Int = typeArr.getColor(7, ContextCompat.getColor(context, R.color.white))
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setColor(colorText)
            typeArr.recycle()
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setAutoPlay(false)
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setSpeed(800)
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.setAlphaDiffValue(50)
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.visibility = View.VISIBLE
            mView?.findViewById<UiKitWaveView>(R.id.wv_audio_mic_speak)?.start()
            mHandler.removeCallbacks(effectRunnable)
            mHandler.postDelayed(effectRunnable, 3000)
        } else {
            val isAnimating = (mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.isAnimating) == true
            if (!isAnimating) {
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.stopEffect()
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.setmLoops(1)
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.visibility = View.VISIBLE
                mView?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.showEffectWithPath(path, null)
            }
        }
    }

    /**
     * Seat type codes used by refreshSeatView, where DEFAULT_TYPE is the default. The constants
     * are private, so callers get them through the getters.
     */
    companion object {
        private const val DEFAULT_TYPE = 1
        private const val LOCK_TYPE = 2
        private const val BOSS_TYPE = 3

        fun getBossType(): Int = BOSS_TYPE

        fun getDefaultType(): Int = DEFAULT_TYPE

        fun getLockType(): Int = LOCK_TYPE
    }
}
