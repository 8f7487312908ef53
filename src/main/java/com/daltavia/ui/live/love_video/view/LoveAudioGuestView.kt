/*
 * Renders one guest seat of a love audio room: either an empty seat with an optional invite
 * button, or a member card with avatar, nickname, age and location line, report button, mic icon
 * and SVGA effects. setEmptyView and setView both start with init, which inflates the layout once,
 * caches the current member and re-attaches the invite click handler; they then store the room so
 * that later clicks and the invite dialog use it. Taps on the avatar, report and mic areas go to
 * the MemberClickListener passed to setView. showWreath tries an asset-based wreath animation and
 * falls back to the role image, while hidWreath and stopSvgaEffect clear those effects. Until one
 * of the two setters has run, the layout is not inflated, so the lookups in the effect methods
 * find no views and their null-safe calls do nothing.
 */
package com.daltavia.ui.live.love_video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.live.callback.MemberClickListener
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.view.dialog.MelveRenMemberListDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.image.GlideImageLoader.loadUrlIntoViewWithDefaults
import app.util5.ImageLoader
import app.melveren.canSpeak
import app.melveren.findOtherLiveMember
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
class LoveAudioGuestView : LinearLayout {
    /**
     * Fixed 25 dp side margin, converted to pixels once; setView applies it to the left or right
     * side depending on the seat owner.
     */
    private val mMargin: Int = DensityUtils.dp2px(25)
    private var listener: MemberClickListener? = null
    private var mView: View? = null
    private var mMelveRenRoom: MelveRenRoom? = null
    /**
     * Read only on first inflation in init and then reused to decide which seat is "me" and who
     * may open the invite dialog.
     */
    private var currentMember: CurrentMember? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    private fun init() {
        // Inflating only when mView is null keeps repeated setter calls from adding the layout
        // again; initListener still runs on every call and replaces the click handler.
        if (mView == null) {
            mView = View.inflate(context, R.layout.love_audio_guest_view, this)
            currentMember = ExtCurrentMember.mine(context)
        }

        initListener()
    }

    private fun initListener() {
       findViewById<ImageView>(me.daltavia.R.id.love_audio_invite_bt).setOnClickListener(object :NoDoubleClickListener(){
           override fun onNoDoubleClick(v: View?) {
               // Opening a dialog on a finishing or destroyed activity is skipped here.
               if (!ActivityUtils.isActivityAlive(context)) {
                   return
               }

               // Uses the room stored by the latest setEmptyView or setView call.
               MelveRenMemberListDialog.showDialog(context, mMelveRenRoom)
           }
       })
    }

    /**
     * Hides both the static role image and the wreath animation and stops the animation, so no
     * effect from a previous occupant stays on the seat.
     */
    fun hidWreath() {
        val ivManageView = findViewById<ImageView>(me.daltavia.R.id.iv_role)
        ivManageView?.visibility = View.GONE
        val svgIvManageView = findViewById<CustomSVGAImageView>(me.daltavia.R.id.svgIv_manage)
        svgIvManageView?.visibility = View.GONE
        svgIvManageView?.stopEffect()
    }

    /**
     * 设置空位置显示
     */
    fun setEmptyView(mMelveRenRoom: MelveRenRoom?) {
        // init must come first so the layout exists before the lookups below.
        init()
        this.mMelveRenRoom = mMelveRenRoom
        hidWreath()
        stopSvgaEffect()
        findViewById<ConstraintLayout>(me.daltavia.R.id.layout_root).visibility = View.GONE
        findViewById<StateTextView>(me.daltavia.R.id.text_report).visibility = View.GONE
        // The invite button appears only when the room is private and the room's member is the
        // current user. For example, with is_private true, a room member id of 42 and a current
        // member id of 42, the button is VISIBLE; with is_private false it is GONE.
        findViewById<ImageView>(me.daltavia.R.id.love_audio_invite_bt).visibility =if ((mMelveRenRoom != null && mMelveRenRoom.is_private == true) && (mMelveRenRoom.member?.id == currentMember?.id)) View.VISIBLE else View.GONE
    }

    /**
     * 设置角色svga
     */
    fun setSvgaRole(ivRole: ImageView?, role: String?) {
        // An empty role leaves the image's visibility as it was, so callers that need it hidden
        // rely on hidWreath.
        if (!StringUtils.isEmptyString(role)) {
            ivRole?.visibility = View.VISIBLE
            loadUrlIntoViewWithDefaults(
                ivRole,
                role,
                isCircle = true
            )
        }
    }

    /**
     * 设置成员显示
     */
    fun setView(
        context: Context?, member: V2Member?,
        mMelveRenRoom: MelveRenRoom?, listener: MemberClickListener?
    ) {
        init()
        this.mMelveRenRoom = mMelveRenRoom
        this.listener = listener

        findViewById<ConstraintLayout>(me.daltavia.R.id.layout_root).visibility = View.VISIBLE
        // An occupied seat never shows the invite button.
        findViewById<ImageView>(me.daltavia.R.id.love_audio_invite_bt).visibility = View.GONE

        ImageLoader.getInstance().loadCircle(
            context,
            findViewById(me.daltavia.R.id.image_avatar),
            member?.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )

        // avatar
        findViewById<RelativeLayout>(me.daltavia.R.id.layout_avatar)?.setOnClickListener {
            // The tap forwards only the member id; the click is then reported to the analytics
            // helper.
            listener?.onClickShowDetailDialog(member?.id)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<RelativeLayout>(me.daltavia.R.id.layout_avatar)?.visibility = View.VISIBLE

        // nickname
        findViewById<TextView>(me.daltavia.R.id.text_nickname)?.let { textView ->
            textView.text = if (currentMember?.id == member?.id) {
                "我"
            } else {
                member?.nickname
            }
        }

        // Builds the line under the nickname. With age 25 and location "Guangdong", the result is
        // "25岁 · Guang"; with age 0 and the same location, it starts with " · ".
        var tips = ""
        // age
        if ((member?.age ?: 0) > 0) {
            tips += "${member?.age}岁"
        }
        // location
        if (!StringUtils.isEmptyString(member?.location)) {
            // Locations longer than five characters are cut to their first five.
            val location =
                if ((member?.location?.length ?: 0) > 5) member?.location?.substring(
                    0,
                    5
                ) else member?.location
            tips += " · $location"
        }

        // text info
        findViewById<TextView>(me.daltavia.R.id.text_info)?.let { textView ->
            textView.text =
                if (currentMember?.id == member?.id) {
                    ""
                } else {
                    // The current user's own card shows no info line.
                    tips
                }
        }

        // text report
        findViewById<StateTextView>(me.daltavia.R.id.text_report)?.let { textView ->
            textView.visibility =
                if (mMelveRenRoom?.member?.id == member?.id) {
                    // The report button shows only on the seat of the room's member, and only when
                    // findOtherLiveMember returns someone for the current user's id; that same
                    // member is passed to onClickReport when it is tapped.
                    val otherMember = mMelveRenRoom?.findOtherLiveMember(currentMember?.id)
                    if (otherMember != null) View.VISIBLE else View.GONE
                } else View.GONE
        }

        findViewById<StateTextView>(me.daltavia.R.id.text_report)?.setOnClickListener {
            listener?.onClickReport(
                mMelveRenRoom?.findOtherLiveMember(currentMember?.id)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // layout_avatar_bg
        findViewById<RelativeLayout>(me.daltavia.R.id.layout_avatar_bg)?.let { layout ->
            layout.postDelayed({
                // The view is looked up again when the delayed task runs 100 ms later, and each
                // setView call posts another such task.
                findViewById<RelativeLayout>(me.daltavia.R.id.layout_avatar_bg)?.setBackgroundResource(R.drawable.shape_green_avatar_bg)
            }, 100)
        }

        // image_mic
        findViewById<ImageView>(me.daltavia.R.id.image_mic).setImageResource(
            (mMelveRenRoom?.canSpeak(member?.id) == true).let { canSpeak ->
                if (canSpeak) {
                    R.drawable.icon_video_on_white
                } else {
                    R.drawable.icon_video_off_white
                }
            })

        // layout_mic_bg：背景始终为绿色，与是否可发言无关
        findViewById<StateRelativeLayout>(me.daltavia.R.id.layout_mic_bg).apply {
            mMelveRenRoom?.canSpeak(member?.id)
        }.setBackgroundResource(R.drawable.shape_green_avatar_bg)

        // layout_mic
        findViewById<RelativeLayout>(me.daltavia.R.id.layout_mic)?.setOnClickListener {
            // The switch request goes out only when this seat is the current user's and a listener
            // exists; the click is tracked in every case.
            if ((currentMember?.id == member?.id) && (listener != null)) {
                // 只有自己可以切换麦克
                listener?.switchMic(member)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The room member's seat gets the margin on the left and every other seat gets it on the
        // right, applied to both the card and the invite button.
        if (mMelveRenRoom?.member?.id == member?.id) {
            findViewById<ConstraintLayout>(me.daltavia.R.id.layout_root)?.layoutParams?.let {
                (it as? ConstraintLayout.LayoutParams)?.leftMargin = mMargin
            }
            findViewById<ImageView>(me.daltavia.R.id.love_audio_invite_bt)?.layoutParams?.let {
                (it as? ConstraintLayout.LayoutParams)?.leftMargin = mMargin
            }
        } else {
            findViewById<ConstraintLayout>(me.daltavia.R.id.layout_root)?.layoutParams?.let {
                (it as? ConstraintLayout.LayoutParams)?.rightMargin = mMargin
            }
            findViewById<ImageView>(me.daltavia.R.id.love_audio_invite_bt)?.layoutParams?.let {
                (it as? ConstraintLayout.LayoutParams)?.rightMargin = mMargin
            }
        }
    }

    fun showSpeakEffect() {
        // Plays the speaking animation on the overlay view; stopSvgaEffect stops the same view.
        findViewById<CustomSVGAImageView?>(me.daltavia.R.id.svga_imageview)?.showEffect("audience_speak.svga")
    }

    fun showWreath(wreathUrl: String?, roleUrl: String?) {
        if (!StringUtils.isEmptyString(wreathUrl)) {
            // The wreath name is resolved as an asset under svga_res, and a null or empty path
            // skips the animation.
            val wreathPathName = FileUtils.getAssetFilePath(context, "svga_res/$wreathUrl")
            if (wreathPathName != null && !StringUtils.isEmptyString(wreathPathName)) {
                val ivManageView = findViewById<CustomSVGAImageView>(me.daltavia.R.id.svgIv_manage)
                ivManageView?.visibility = View.VISIBLE
                ivManageView?.setmLoops(-1)
                ivManageView?.showEffectWithPath(wreathPathName,
                    object : CustomSVGAImageView.SvgaCallback {
                        override fun onSuccess(svgImageView: CustomSVGAImageView?) {}
                        // If the animation fails to load, the wreath view is hidden and the role
                        // image is shown instead, which is the same fallback used when there is no
                        // wreath name or path.
                        override fun onError() {
                            findViewById<CustomSVGAImageView?>(me.daltavia.R.id.svgIv_manage)?.visibility = View.GONE
                            setSvgaRole(findViewById(me.daltavia.R.id.iv_role), roleUrl)
                        }
                    })
            } else {
                setSvgaRole(findViewById(me.daltavia.R.id.iv_role), roleUrl)
            }
        } else {
            setSvgaRole(findViewById(me.daltavia.R.id.iv_role), roleUrl)
        }
    }

    fun stopSvgaEffect() {
        findViewById<CustomSVGAImageView>(me.daltavia.R.id.svga_imageview)?.stopEffect()

    }
}
