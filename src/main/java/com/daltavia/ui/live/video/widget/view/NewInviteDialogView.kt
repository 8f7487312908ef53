/*
 * Fills an incoming invite dialog with room, member and price details, using a layout inflated
 * once from new_view_invite_dialog and added as a child. One call sets up the room:
 * initAudioPrivateView or initVideoPrivateView. Another sets up the member: one of the two
 * initBaseInfoView overloads. Each call looks views up by id and rewrites their text, colors and
 * backgrounds. Each call can also restyle the animated positive button through showSvgImage, so
 * the last call to touch that button decides its look. The signed-in member is read once at
 * construction, and its isMale flag picks the pricing text and button styles. showVideo and
 * destroyVideo hand the live preview to RtcChannelManager, whose state callbacks swap the avatar
 * and the video card.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member

import image.ImageOptions

import com.daltavia.common.utils.DensityUtils
import me.daltavia.R

import app.live.RtcChannelManager

import app.util5.CenteredImageSpan
import app.util5.PrefUtils

import cn.iyidui.R as AppR

class NewInviteDialogView : ConstraintLayout {
    /**
     * Set in init and possibly still null afterwards; when null, every isMale == true check fails
     * and the non-male branches run.
     */
    private var currentMember: CurrentMember? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    /**
     * Both constructors call this, so the inflated layout exists before any setup method runs its
     * findViewById lookups; the layout is inflated without a parent and then added under this
     * view.
     */
    private fun init(context: Context) {
        addView(View.inflate(context, AppR.layout.new_view_invite_dialog, null))
        currentMember = ExtCurrentMember.mine(context)
    }

    fun setView() {
    }

    /**
     * Hides the static icon first, then starts the animation; SvgLoadListener shows the icon again
     * if loading fails, so a failed load falls back to the static image. An empty assetsName
     * leaves both views untouched.
     */
    private fun showSvgImage(
        ivImage: ImageView?,
        assetsName: String,
        svgImageView: CustomSVGAImageView?
    ) {
        if (!StringUtils.isEmptyString(assetsName)) {
            ivImage?.visibility = View.GONE
            svgImageView?.setmLoops(-1)
            svgImageView?.showEffect(assetsName, SvgLoadListener(ivImage))
        }
    }

    /**
     * Teardown is delegated to RtcChannelManager, and isLogout is passed through unchanged.
     */
    fun destroyVideo(isLogout: Boolean) {
        RtcChannelManager.hideLiveVideo(isLogout)
    }

    /**
     * For male viewers, the price line and the positive button depend on trialCount. Above zero,
     * they get the gold trial-card text and the dark free-answer button. At zero or below, they
     * get the per-minute rose price and the white answer button. For non-male viewers the price
     * line is emptied and the positive button keeps whatever style it already had.
     */
    fun initAudioPrivateView(trialCount: Int, from: String?) {
        findViewById<ImageView>(R.id.iv_dialog_bg)?.setBackgroundResource(AppR.drawable.invite_voice_dialog_bg)
        findViewById<ImageView>(R.id.iv_room_mode)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_room_mode)?.setImageResource(AppR.drawable.voice_room)
        if (currentMember?.isMale == true) {
            findViewById<TextView>(R.id.priceDescText2)?.visibility = View.VISIBLE
            // Uses the configured private_audio_room_rose_desc when it is non-empty, otherwise
            // "10"; with nothing configured, a zero-trial male sees 语音房间10玫瑰/每分钟.
            val roseDescFormat =
                if (!StringUtils.isEmptyString(PrefUtils.getV3Configuration(context)?.private_audio_room_rose_desc)
                ) PrefUtils.getV3Configuration(context)?.private_audio_room_rose_desc else "10"
            if (trialCount > 0) {
                findViewById<TextView>(R.id.priceDescText2)?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        AppR.color.color_f7b500
                    )
                )
            } else {
                findViewById<TextView>(R.id.priceDescText2)?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        AppR.color.live_group_apply_text
                    )
                )
            }
            // Example: trialCount 2 shows the trial-card text, while trialCount 0 puts
            // roseDescFormat into the per-minute price.
            findViewById<TextView>(R.id.priceDescText2).text =
                if (trialCount > 0) "消耗1张体验卡，免费体验3分钟" else "语音房间${roseDescFormat}玫瑰/每分钟"

            // Text color, text, background and icon are set together, so the button matches one of
            // two styles: white 接听 on the man background, or dark 免费接听 on the default background.
            if (trialCount <= 0) {
                findViewById<View>(R.id.positive)
                    ?.findViewById<TextView>(AppR.id.tv_text)
                    ?.setTextColor(ContextCompat.getColor(context, AppR.color.white))
                findViewById<View>(R.id.positive)?.findViewById<TextView>(AppR.id.tv_text)?.text =
                    "接听"
                findViewById<RelativeLayout>(R.id.rl_new_positive)?.setBackgroundResource(AppR.drawable.invite_dialog_submit_man_bg)
                findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image)
                    ?.setImageResource(AppR.drawable.ic_directly_new_chat)

                showSvgImage(
                    findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image),
                    "answer_white.svga",
                    findViewById<View>(R.id.positive)?.findViewById(AppR.id.svg_image)
                )
            } else {
                findViewById<View>(R.id.positive)
                    ?.findViewById<TextView>(AppR.id.tv_text)
                    ?.setTextColor(ContextCompat.getColor(context, AppR.color.color_303030))
                findViewById<View>(R.id.positive)?.findViewById<TextView>(AppR.id.tv_text)?.text =
                    "免费接听"
                findViewById<RelativeLayout>(R.id.rl_new_positive)?.setBackgroundResource(AppR.drawable.invite_dialog_submit_bg)
                findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image)
                    ?.setImageResource(AppR.drawable.ic_directly_new_exit_chat)

                showSvgImage(
                    findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image),
                    "answer_black.svga",
                    findViewById<View>(R.id.positive)?.findViewById(AppR.id.svg_image)
                )
            }
        } else {
            findViewById<TextView>(R.id.priceDescText2)?.text = ""
        }
        // The avatar frame image is set after the sex-dependent part, whatever the viewer's sex.
        findViewById<ImageView>(R.id.rl_avatar).setImageResource(AppR.drawable.invite_private_bg_icon)

    }

    /**
     * Fills the name, introduction, avatar and age/location line for an invite from userOther on
     * behalf of member. When userOther is null, only member is shown, with the matchmaker
     * introduction, a centered video root and card, and a location line holding just the sex icon.
     * The positive button style follows the viewer's isMale flag and overwrites any style a room
     * setup call applied earlier.
     */
    fun initBaseInfoView(member: LiveMember?, userOther: LiveMember?, from: String?) {
        findViewById<ImageView>(R.id.iv_room_mode)?.visibility =
            if (currentMember?.sex == 0) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.iv_room_mode)?.visibility = View.INVISIBLE

        findViewById<View>(R.id.negative)?.findViewById<TextView>(AppR.id.tv_text)?.text =
            "不去了"

        findViewById<View>(R.id.negative)?.findViewById<ImageView>(AppR.id.iv_image)
            ?.setImageResource(AppR.drawable.live_invite_dialog_private_new_exit)

        findViewById<View>(R.id.negative)?.findViewById<TextView>(AppR.id.tv_text)
            ?.setTextColor(ContextCompat.getColor(context, AppR.color.me_age_gray_color))

        // Male viewers get the dark free-watch button; everyone else gets the white answer button
        // with the same assets as a zero-trial room setup.
        if (currentMember?.isMale == true) {
            findViewById<View>(R.id.positive)
                ?.findViewById<TextView>(AppR.id.tv_text)
                ?.setTextColor(ContextCompat.getColor(context, AppR.color.color_303030))
            findViewById<View>(R.id.positive)?.findViewById<TextView>(AppR.id.tv_text)?.text =
                "免费围观"
            findViewById<RelativeLayout>(R.id.rl_new_positive)?.setBackgroundResource(AppR.drawable.invite_dialog_submit_bg)
            findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image)
                ?.setImageResource(AppR.drawable.invite_pos)
            showSvgImage(
                findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image),
                "watch_for_free.svga",
                findViewById<View>(R.id.positive)?.findViewById(AppR.id.svg_image)
            )
        } else {
            findViewById<View>(R.id.positive)
                ?.findViewById<TextView>(AppR.id.tv_text)
                ?.setTextColor(ContextCompat.getColor(context, AppR.color.white))
            findViewById<View>(R.id.positive)?.findViewById<TextView>(AppR.id.tv_text)?.text =
                "接听"
            findViewById<RelativeLayout>(R.id.rl_new_positive)?.setBackgroundResource(AppR.drawable.invite_dialog_submit_man_bg)
            findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image)
                ?.setImageResource(AppR.drawable.ic_directly_new_chat)
            showSvgImage(
                findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image),
                "answer_white.svga",
                findViewById<View>(R.id.positive)?.findViewById(AppR.id.svg_image)
            )
        }
        // Starts as a single space even when there is no inviter, because the sex icon span below
        // always covers character 0.
        var sexStr = " "
        val drawSex: Drawable?

        if (userOther != null) {
            userOther.let {
                // The title prefix is added only when the inviter is the same member and neither
                // title already appears in the nickname. A null nickname makes both contains
                // checks null rather than false, so it falls through to the plain-nickname branch.
                if (it.m_id == member?.m_id &&
                    (it.nickname?.contains("红娘") == false && it.nickname?.contains("月老") == false)
                ) {
                    findViewById<TextView>(R.id.tv_nick_name)?.text =
                        "${if (it.sex == 0) "月老" else "红娘"}${it.nickname}"
                    findViewById<TextView>(R.id.tv_introduce)?.text = "快来聊聊，我来帮你找对象"
                    findViewById<ImageView>(R.id.iv_identity)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_identity).setImageResource(
                        if (member?.sex == 0) {
                            AppR.drawable.daltavia_img_male_cupid2
                        } else {
                            AppR.drawable.daltavia_img_female_cupid2
                        }
                    )
                } else {
                    findViewById<TextView>(R.id.tv_nick_name)?.text = it.nickname
                }

                val currentLocation = it.current_location
                if (!StringUtils.isEmptyString(currentLocation?.distance)) {
                    // 是否显示距离
                    var distance = it.current_location?.distance
                    distance = distance ?: "0.0"
                    var genderStr = "他"
                    if (it.sex != 0) {
                        genderStr = "她"
                    }
                    findViewById<ImageView>(R.id.iv_identity)?.visibility = View.VISIBLE
                    // Branches are tested in order, so the shared bounds go to the earlier branch:
                    // both 20.0 and 50.0 show the rounded distance. Examples: "12.3" gives the
                    // under-20 text, "35.6" gives 36, "120" gives round(120 × 0.8) = 96, and "250"
                    // falls through to from.
                    when {
                        distance.toFloat() < 20f -> {
                            //判断0到20公里的区域，文案只提示不足20公里
                            findViewById<TextView>(R.id.tv_introduce).text =
                                "${genderStr}距离你不足20公里"

                        }
                        //判断20到50公里 区域，四舍五入显示距离
                        (distance.toFloat()).toDouble() in 20.0..50.0 -> {
                            findViewById<TextView>(R.id.tv_introduce).text =
                                "${genderStr}距离你" + Math.round((distance.toDouble())) +
                                        "公里"
                        }
                        //判断50到200公里 区域，显示当前区域80%之多的距离
                        (distance.toFloat()) in 50f..200f -> {
                            findViewById<TextView>(R.id.tv_introduce).text =
                                "${genderStr}距离你" + Math.round(
                                    distance.toFloat() * 0.8
                                ) + "公里"
                        }
                        //显示传入的文案
                        else -> {
                            findViewById<TextView>(R.id.tv_introduce).text = from
                        }
                    }
                } else {
                    findViewById<ImageView>(R.id.iv_identity)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_introduce)?.text = from
                }
            }
            context?.let {
                Glide.with(it)
                    .load(userOther.avatar_url)
                    .placeholder(AppR.drawable.daltavia_home_invite_icon_bg)
                    .apply(ImageOptions.avatarOptions())
                    .into(findViewById<ImageView>(R.id.iv_avatar))
            }

            // Example: age 25 and locationWithCity "X" give "  25岁 · X". The sex icon later covers
            // the first leading space, and the second space separates the icon from the text.
            sexStr = "  ${userOther.age}岁 · ${userOther.locationWithCity}"
            // The icon follows userOther.sex: 0 picks the man icon, any other value the woman
            // icon.
            drawSex = if (userOther.sex == 0) {
                ContextCompat.getDrawable(context, AppR.drawable.sex_invite_man)
            } else {
                ContextCompat.getDrawable(context, AppR.drawable.sex_invite_women)
            }


        } else {
            findViewById<TextView>(R.id.tv_nick_name)?.text = member?.nickname
            // The existing params are changed and then set back on the view so the added
            // CENTER_HORIZONTAL rule takes effect; the cast requires rl_video_root's params to be
            // RelativeLayout.LayoutParams.
            val layoutParams = findViewById<RelativeLayout>(R.id.rl_video_root).layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            findViewById<RelativeLayout>(R.id.rl_video_root).layoutParams = layoutParams

            context?.let {
                Glide.with(it)
                    .load(member?.avatar_url ?: "")
                    .placeholder(AppR.drawable.daltavia_home_invite_icon_bg)
                    .apply(ImageOptions.avatarOptions())
                    .into(findViewById<ImageView>(R.id.iv_avatar))
            }
            findViewById<ImageView>(R.id.iv_identity)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_identity).setImageResource(
                if (member?.sex == 0) {
                    AppR.drawable.daltavia_img_male_cupid2
                } else {
                    AppR.drawable.daltavia_img_female_cupid2
                }
            )
            findViewById<TextView>(R.id.tv_introduce)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_introduce)?.text = "快来聊聊，我来帮你找对象"

            // The video card container is centered the same way as the video root above.
            val cardViewLayoutParams =
                findViewById<RelativeLayout>(R.id.layout_video_new_contain).layoutParams as RelativeLayout.LayoutParams
            cardViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            findViewById<RelativeLayout>(R.id.layout_video_new_contain).layoutParams =
                cardViewLayoutParams

            findViewById<TextView>(R.id.priceDescText2)?.setTextColor(
                ContextCompat.getColor(
                    context,
                    AppR.color.live_group_apply_text
                )
            )

            // With no inviter, the sex icon follows member.sex instead.
            if (member?.sex == 0) {
                drawSex = ContextCompat.getDrawable(context, AppR.drawable.sex_invite_man)
            } else {
                drawSex = ContextCompat.getDrawable(context, AppR.drawable.sex_invite_women)
            }
        }


        // A one-character span over index 0 draws the sex icon in place of the first space. Bounds
        // are set to the drawable's intrinsic size before it is wrapped, so it has a size to draw
        // at.
        val spannableString = SpannableString(sexStr)
        drawSex?.setBounds(0, 0, drawSex.intrinsicWidth, drawSex.intrinsicHeight)
        val span = drawSex?.let { CenteredImageSpan(it) }
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_invite_location).text = spannableString
    }

    /**
     * Runs three steps in order. First it sets the price line for male viewers. Next it styles the
     * positive button by trialCount, for every viewer. Last, when cupidInviteType matches either
     * cupid invite value, it switches the button to the free-answer style. Because that override
     * runs last, a matching invite shows 免费接听 even with trialCount 0.
     */
    fun initVideoPrivateView(trialCount: Int, cupidInviteType: String?) {
        findViewById<ImageView>(R.id.iv_dialog_bg)?.setBackgroundResource(AppR.drawable.invite_private_dialog_bg)
        findViewById<ImageView>(R.id.iv_room_mode)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_room_mode)?.setImageResource(AppR.drawable.private_room)
        if (currentMember?.isMale == true) {
            findViewById<TextView>(R.id.priceDescText2)?.visibility = View.VISIBLE
            if (trialCount > 0) {
                findViewById<TextView>(R.id.priceDescText2)?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        AppR.color.color_f7b500
                    )
                )
            } else {
                findViewById<TextView>(R.id.priceDescText2)?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        AppR.color.live_group_apply_text
                    )
                )
            }
            val configuration =
                PrefUtils.getConfigurationModel(context)
            // A missing configuration or price counts as 0, which leaves the price line empty; a
            // price of 30 gives 专属房间30玫瑰/每分钟, unless trialCount is above zero and the trial-card
            // text is shown instead.
            val videoRateRose = configuration?.private_video_room_rose_v2 ?: 0
            findViewById<TextView>(R.id.priceDescText2).text = if (trialCount > 0) "消耗1张体验卡，免费体验3分钟" else
                if ((videoRateRose) > 0) "专属房间${videoRateRose}玫瑰/每分钟" else ""
        } else {
            findViewById<TextView>(R.id.priceDescText2).text = ""
        }
        findViewById<ImageView>(R.id.rl_avatar).setImageResource(AppR.drawable.invite_private_bg_icon)

        // Unlike the audio setup, this button choice applies to every viewer, not only male ones.
        if (trialCount > 0) {
            findViewById<View>(R.id.positive)
                ?.findViewById<TextView>(AppR.id.tv_text)
                ?.setTextColor(ContextCompat.getColor(context, AppR.color.color_303030))
            findViewById<View>(R.id.positive)?.findViewById<TextView>(AppR.id.tv_text)?.text =
                "免费接听"
            findViewById<RelativeLayout>(R.id.rl_new_positive)?.setBackgroundResource(AppR.drawable.invite_dialog_submit_bg)
            findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image)
                ?.setImageResource(AppR.drawable.ic_directly_new_exit_chat)

            showSvgImage(
                findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image),
                "answer_black.svga",
                findViewById<View>(R.id.positive)?.findViewById(AppR.id.svg_image)
            )
        } else {
            findViewById<View>(R.id.positive)
                ?.findViewById<TextView>(AppR.id.tv_text)
                ?.setTextColor(ContextCompat.getColor(context, AppR.color.white))
            findViewById<View>(R.id.positive)?.findViewById<TextView>(AppR.id.tv_text)?.text =
                "接听"
            findViewById<RelativeLayout>(R.id.rl_new_positive)?.setBackgroundResource(AppR.drawable.invite_dialog_submit_man_bg)
            findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image)
                ?.setImageResource(AppR.drawable.ic_directly_new_chat)

            showSvgImage(
                findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image),
                "answer_white.svga",
                findViewById<View>(R.id.positive)?.findViewById(AppR.id.svg_image)
            )
        }

        if (VideoRoomMsg.CupidInviteType.HOOK_CUPID_INVITE.value == cupidInviteType
            || VideoRoomMsg.CupidInviteType.WHITE_CUPID_INVITE.value == cupidInviteType
        ) {
            // The dark text color is applied only for male viewers; a non-male viewer keeps the
            // color from the trialCount branch above, which is white when trialCount is 0.
            if (currentMember?.isMale == true) {
                findViewById<View>(R.id.positive)
                    ?.findViewById<TextView>(AppR.id.tv_text)
                    ?.setTextColor(ContextCompat.getColor(context, AppR.color.color_303030))
            }
            findViewById<View>(R.id.positive)?.findViewById<TextView>(AppR.id.tv_text)?.text =
                "免费接听"
            findViewById<RelativeLayout>(R.id.rl_new_positive)?.setBackgroundResource(AppR.drawable.invite_dialog_submit_bg)
            findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image)
                ?.setImageResource(AppR.drawable.ic_directly_new_exit_chat)

            showSvgImage(
                findViewById<View>(R.id.positive)?.findViewById<ImageView>(AppR.id.iv_image),
                "answer_black.svga",
                findViewById<View>(R.id.positive)?.findViewById(AppR.id.svg_image)
            )
        }
    }

    /**
     * Starts the live preview inside layout_new_video through RtcChannelManager, passing the room
     * and its recom_beautiful value. The callback swaps visibility between the avatar and the
     * video card. On STATE_LEFT, the avatar comes back through post on the view's message queue.
     * On STATE_VIDEO_READY, the card replaces the avatar after a 100 ms delay. STATE_JOIN_SUCCESS
     * and any other state change nothing.
     */
    fun showVideo(videoRoom: VideoRoom?) {
        RtcChannelManager.showVideo(
            videoRoom,
            videoRoom?.recom_beautiful,
            findViewById<LinearLayout>(R.id.layout_new_video)
        ) { state ->
            if (state == RtcChannelManager.STATE_JOIN_SUCCESS) {
                // 加入频道成功，无需处理
            } else if (state == RtcChannelManager.STATE_LEFT) {
                findViewById<FixedRatioCardView>(R.id.cardview_layout_new_video)?.post {
                    findViewById<ImageView>(R.id.iv_avatar)?.visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.cardview_layout_new_video)?.visibility =
                        View.GONE
                }
            } else if (state == RtcChannelManager.STATE_VIDEO_READY) {
                findViewById<FixedRatioCardView>(R.id.cardview_layout_new_video)?.postDelayed({
                    findViewById<ImageView>(R.id.iv_avatar)?.visibility = View.GONE
                    findViewById<FrameLayout>(R.id.cardview_layout_new_video)?.visibility =
                        View.VISIBLE
                }, 100)
            }
        }
    }

    /**
     * Sets up the PK-style invite: the image-based positive button is swapped for text_positive,
     * the negative button loses its icon, and the age/location line is hidden.
     */
    fun initBaseInfoView(member: V2Member?, from: String?) {
        findViewById<ImageView>(R.id.iv_room_mode)?.visibility =
            if (currentMember?.sex == 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_room_mode)?.visibility = View.INVISIBLE

        findViewById<View>(R.id.negative)?.findViewById<TextView>(AppR.id.tv_text)?.text =
            "不去了"
        findViewById<View>(R.id.negative)?.findViewById<ImageView>(AppR.id.iv_image)?.visibility =
            View.GONE
        // Fresh wrap-content params centered in the parent replace the negative text's old params,
        // so the text sits alone in the middle once its icon is gone.
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<View>(R.id.negative)?.findViewById<TextView>(AppR.id.tv_text)
            ?.layoutParams = layoutParams
        findViewById<View>(R.id.negative)?.findViewById<TextView>(AppR.id.tv_text)
            ?.setTextColor(ContextCompat.getColor(context, AppR.color.me_age_gray_color))
        findViewById<RelativeLayout>(R.id.rl_new_positive)?.visibility = View.GONE
        findViewById<StateTextView>(R.id.text_positive)?.visibility = View.VISIBLE

        // Both lookups return ll_bottom_button's params object, and the 24 dp end and start
        // margins are written into it in place. If those params are not
        // RelativeLayout.LayoutParams, as? yields null and the margin is skipped.
        val paramsLL = findViewById<LinearLayout>(R.id.ll_bottom_button)
            ?.layoutParams as? RelativeLayout.LayoutParams
        paramsLL?.marginEnd = DensityUtils.dp2px(24)
        val paramsLL2 = findViewById<LinearLayout>(R.id.ll_bottom_button)
            ?.layoutParams as? RelativeLayout.LayoutParams
        paramsLL2?.marginStart = DensityUtils.dp2px(24)

        findViewById<TextView>(R.id.tv_nick_name)?.text = member?.nickname

        val videoLayoutParams =
            findViewById<RelativeLayout>(R.id.rl_video_root).layoutParams as RelativeLayout.LayoutParams
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        findViewById<RelativeLayout>(R.id.rl_video_root).layoutParams = videoLayoutParams

        context?.let {
            Glide.with(it)
                .load(member?.avatar_url ?: "")
                .placeholder(AppR.drawable.daltavia_home_invite_icon_bg)
                .apply(ImageOptions.avatarOptions())
                .into(findViewById<ImageView>(R.id.iv_avatar))
        }

        findViewById<TextView>(R.id.tv_introduce)?.visibility = View.VISIBLE
        // A null or empty from, as judged by StringUtils.isEmptyString, shows 邀请你去PK; otherwise
        // from is shown as given.
        findViewById<TextView>(R.id.tv_introduce)?.text = if (StringUtils.isEmptyString(from)) "邀请你去PK" else from
        findViewById<TextView>(R.id.tv_introduce)?.setTextColor(Color.parseColor("#303030"))
        findViewById<TextView>(R.id.tv_introduce)?.setTypeface(Typeface.DEFAULT_BOLD)
        findViewById<TextView>(R.id.tv_invite_location)?.visibility = View.GONE
    }
}
