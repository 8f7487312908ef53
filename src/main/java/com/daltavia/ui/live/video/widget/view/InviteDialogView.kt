/*
 * Builds an invite dialog by inflating one layout into this ConstraintLayout and then restyling
 * its shared child views for each kind of invite: a private audio room, a private video room, a
 * basic matchmaker invite, and a multi-person room. The init methods all rewrite the same views,
 * so whichever runs last decides the final visibility, text and colours. initBaseInfoView sets
 * rl_invite_private to INVISIBLE, while the private and multi-person variants set it to VISIBLE.
 * The current member is read once when the view is built, and the audio, video and base methods
 * use it to decide whether the price box appears. showVideo passes video playback to
 * RtcChannelManager and swaps between the avatar and the video card based on the state codes it
 * reports back.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.me.bean.CurrentMember
import image.ImageOptions
import app.logging.Logger2
import me.daltavia.R
import app.util5.PrefUtils
import app.live.RtcChannelManager

class InviteDialogView : ConstraintLayout {
    private var TAG: String = InviteDialogView::class.java.simpleName
    /**
     * Set once in init from ExtCurrentMember.mine(context). The audio and video methods treat a
     * null value as not male, and initBaseInfoView treats it as sex not equal to 0, so a null
     * member hides the price box in all three.
     */
    var currentMember: CurrentMember? = null

    /**
     * Has no body, so calling it changes nothing.
     */
    fun setView() {}

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * The layout is inflated with a null root and then added as a child, so the root's own
     * layout_* attributes are not applied and addView gives it default params.
     */
    private fun init(context: Context) {
        addView(View.inflate(context, cn.iyidui.R.layout.view_invite_dialog, null))
        currentMember = ExtCurrentMember.mine(context)
    }

    /**
     * Forwards the flag unchanged to RtcChannelManager.hideLiveVideo.
     */
    fun destroyVideo(isBeautyRoom: Boolean) {
        RtcChannelManager.hideLiveVideo(isBeautyRoom)
    }

    /**
     * Restyles the shared views for an audio private invite. Because the positive button text is
     * set here before the gender branch, a paid male invite later overwrites it, while a trial
     * keeps the free text. inviteType is not read in this method.
     */
    fun initAudioPrivateView(trialCount: Int, inviteType: String?) {
        val isMale: Boolean
        val string: String?
        findViewById<RelativeLayout>(R.id.rl_invite_private).visibility = View.VISIBLE
        val rl_invite_diglog_layout = findViewById<RelativeLayout>(R.id.rl_invite_diglog_layout)
        rl_invite_diglog_layout.setBackgroundResource(cn.iyidui.R.drawable.icon_audio_private_invite_bg)
        val text_room_desc = findViewById<TextView>(R.id.text_room_desc)
        text_room_desc.visibility = View.VISIBLE
        val text_room_desc2 = findViewById<TextView>(R.id.text_room_desc)
        text_room_desc2.text = "语音相亲"
        val text_room_desc3 = findViewById<TextView>(R.id.text_room_desc)
        text_room_desc3.setBackgroundResource(cn.iyidui.R.drawable.shape_audio_private_invite_bg)
        var ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
        ll_collect_desc.setBackgroundResource(cn.iyidui.R.drawable.shape_invite_consume_bg)
        val tv_invite_positive = findViewById<TextView>(R.id.tv_invite_positive)
        tv_invite_positive.setText("免费接听")
        val tv_invite_positive2 = findViewById<TextView>(R.id.tv_invite_positive)
        tv_invite_positive2.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(cn.iyidui.R.drawable.icon_audio_private_accept),
            null,
            null,
            null
        )
        val rl_positive = findViewById<RelativeLayout>(R.id.rl_positive)
        rl_positive.setBackgroundResource(cn.iyidui.R.drawable.bg_audio_private_invite_positive_green)
        val text_negative = findViewById<TextView>(R.id.text_negative)
        text_negative.setText("拒绝")
        val text_negative2 = findViewById<TextView>(R.id.text_negative)
        text_negative2.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(cn.iyidui.R.drawable.icon_audio_private_refuse),
            null,
            null,
            null
        )
        val currentMember2 = currentMember
        // With no cached member, isMale stays false and the price box is hidden.
        if (currentMember2 == null) {
            isMale = false
        } else {
            isMale = currentMember2.isMale
        }
        if (isMale) {
            ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
            ll_collect_desc.setVisibility(View.VISIBLE)
            val v3Configuration = PrefUtils.getV3Configuration(
                context
            )
            // Uses the configured rose description when it is non-empty and falls back to "10"
            // otherwise. For example, a configured "20" with trialCount 0 gives "20玫瑰\n每分钟".
            string = if (!StringUtils.isEmptyString(v3Configuration?.private_audio_room_rose_desc)) {
                val v3Configuration2 = PrefUtils.getV3Configuration(
                    context
                )
                v3Configuration2?.private_audio_room_rose_desc
            } else {
                "10"
            }
            val priceDescText2 = findViewById<TextView>(R.id.priceDescText2)
            priceDescText2.setText(if (trialCount > 0) "体验卡" else string + "玫瑰\n每分钟")
            // Only paid invites (trialCount zero or negative) get the plain accept label in place
            // of the free one.
            if (trialCount <= 0) {
                tv_invite_positive.setText("接听")
            }
        } else {
            ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
            ll_collect_desc.setVisibility(View.GONE)
        }
        // Every profile and matchmaker text below is set to the white colour resource, so that
        // this variant's avatar and slogan backgrounds match the text.
        val rl_avatar = findViewById<RelativeLayout>(R.id.rl_avatar)
        rl_avatar.setBackgroundResource(cn.iyidui.R.drawable.shape_audio_private_invite_avatar_bg)
        val tv_invite_nickname = findViewById<TextView>(R.id.tv_invite_nickname)
        tv_invite_nickname.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val tv_invite_age = findViewById<TextView>(R.id.tv_invite_age)
        tv_invite_age.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val tv_invite_location = findViewById<TextView>(R.id.tv_invite_location)
        tv_invite_location.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val tv_invite_distance = findViewById<TextView>(R.id.tv_invite_distance)
        tv_invite_distance.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val ll_invite_matchmakert_slogon = findViewById<LinearLayout>(R.id.ll_invite_matchmakert_slogon)
        ll_invite_matchmakert_slogon.setBackgroundResource(cn.iyidui.R.drawable.bg_invite_audio_private_matchmakerr_slogon)

        val tv_invite_matchmaker_recommend_reason =
            findViewById<TextView>(R.id.tv_invite_matchmaker_recommend_reason)
        tv_invite_matchmaker_recommend_reason.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val tv_matchmaker_invite_information =
            findViewById<TextView>(R.id.tv_matchmaker_invite_information)
        tv_matchmaker_invite_information.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val tv_invite_matchmaker_slogon = findViewById<TextView>(R.id.tv_invite_matchmaker_slogon)
        tv_invite_matchmaker_slogon.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
    }

    /**
     * Video private invite. It resolves the price box through three stages, and each later stage
     * can override the earlier ones: the gender and price branch, then the trial override, then
     * the cupid invite types.
     */
    fun initVideoPrivateView(trialCount: Int, inviteType: String?) {
        val privateVideoRoomRose: Int
        findViewById<RelativeLayout>(R.id.rl_invite_private).visibility = View.VISIBLE
        val rl_invite_diglog_layout = findViewById<RelativeLayout>(R.id.rl_invite_diglog_layout)
        rl_invite_diglog_layout.setBackgroundResource(cn.iyidui.R.drawable.icon_exclusive_private_invite_bg)
        val text_room_desc = findViewById<TextView>(R.id.text_room_desc)
        text_room_desc.visibility = View.VISIBLE
        val text_room_desc2 = findViewById<TextView>(R.id.text_room_desc)
        text_room_desc2.text = "专属相亲"
        val text_room_desc3 = findViewById<TextView>(R.id.text_room_desc)
        text_room_desc3.setBackgroundResource(cn.iyidui.R.drawable.shape_private_exclusive_invite_bg)
        var ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
        ll_collect_desc.setBackgroundResource(cn.iyidui.R.drawable.shape_invite_consume_bg)
        val tv_invite_positive = findViewById<TextView>(R.id.tv_invite_positive)
        tv_invite_positive.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        val tv_invite_positive2 = findViewById<TextView>(R.id.tv_invite_positive)
        tv_invite_positive2.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(cn.iyidui.R.drawable.live_invite_dialog_private_enter),
            null,
            null,
            null
        )
        val rl_positive = findViewById<RelativeLayout>(R.id.rl_positive)
        rl_positive.setBackgroundResource(cn.iyidui.R.drawable.bg_dialog_live_invite_private_btn)
        val text_negative = findViewById<TextView>(R.id.text_negative)
        text_negative.text = "不去了"
        val text_negative2 = findViewById<TextView>(R.id.text_negative)
        text_negative2.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.base_follow_item_info_gray
            )
        )
        val text_negative3 = findViewById<TextView>(R.id.text_negative)
        text_negative3.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(cn.iyidui.R.drawable.live_invite_dialog_private_exit),
            null,
            null,
            null
        )
        val currentMember2 = currentMember
        // For male members, the price comes from the configuration model. A missing model counts
        // as 0 roses, which hides the box unless a trial applies.
        if (currentMember2 != null && currentMember2.isMale) {
            ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
            ll_collect_desc.setVisibility(View.VISIBLE)
            val configurationModel = PrefUtils.getConfigurationModel(
                context
            )
            if (configurationModel != null) {
                privateVideoRoomRose = configurationModel.private_video_room_rose_v2
            } else {
                privateVideoRoomRose = 0
            }
            // Examples: trialCount 2 shows "体验卡"; trialCount 0 with 15 roses shows "15玫瑰\n每分钟";
            // trialCount 0 with 0 roses hides the box.
            if (trialCount > 0) {
                val priceDescText2 = findViewById<TextView>(R.id.priceDescText2)
                priceDescText2.setText("体验卡")
            } else if (privateVideoRoomRose > 0) {
                val priceDescText22 = findViewById<TextView>(R.id.priceDescText2)
                priceDescText22.setText(privateVideoRoomRose.toString() + "玫瑰\n每分钟")
            } else {
                ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
                ll_collect_desc.setVisibility(View.GONE)
            }
        } else {
            ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
            ll_collect_desc.setVisibility(View.GONE)
        }
        val rl_avatar = findViewById<RelativeLayout>(R.id.rl_avatar)
        rl_avatar.setBackgroundResource(cn.iyidui.R.drawable.shape_invite_avatar_bg)
        val tv_invite_nickname = findViewById<TextView>(R.id.tv_invite_nickname)
        tv_invite_nickname.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        val tv_invite_age = findViewById<TextView>(R.id.tv_invite_age)
        tv_invite_age.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        val tv_invite_location = findViewById<TextView>(R.id.tv_invite_location)
        tv_invite_location.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        val tv_invite_distance = findViewById<TextView>(R.id.tv_invite_distance)
        tv_invite_distance.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        val ll_invite_matchmakert_slogon = findViewById<LinearLayout>(R.id.ll_invite_matchmakert_slogon)
        ll_invite_matchmakert_slogon.setBackgroundResource(cn.iyidui.R.drawable.bg_invite_matchmakerr_bg)
        val tv_invite_matchmaker_recommend_reason =
            findViewById<TextView>(R.id.tv_invite_matchmaker_recommend_reason)
        tv_invite_matchmaker_recommend_reason.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val tv_matchmaker_invite_information =
            findViewById<TextView>(R.id.tv_matchmaker_invite_information)
        tv_matchmaker_invite_information.setTextColor(
            ContextCompat.getColor(
                context,
                cn.iyidui.R.color.white
            )
        )
        val tv_invite_matchmaker_slogon = findViewById<TextView>(R.id.tv_invite_matchmaker_slogon)
        tv_invite_matchmaker_slogon.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        // Runs for any gender. For a non-male member, the price text changes but the box stays
        // GONE, and the positive button still switches to the free-date text.
        if (trialCount > 0) {
            val priceDescText23 = findViewById<TextView>(R.id.priceDescText2)
            priceDescText23.setText("体验卡")
            tv_invite_positive.setText("免费相亲")
        }
        if (VideoRoomMsg.CupidInviteType.HOOK_CUPID_INVITE.value == inviteType || VideoRoomMsg.CupidInviteType.WHITE_CUPID_INVITE.value == inviteType) {
            ll_collect_desc = findViewById<RelativeLayout>(R.id.ll_collect_desc)
            ll_collect_desc.setVisibility(View.GONE)
            val currentMember3 = currentMember
            if (currentMember3 != null && currentMember3.isMale) {
                tv_invite_positive.setText("免费上麦")
            }
        }
    }

    /**
     * Fills in the basic invite. When mine is non-null, it shows the full profile card and returns
     * early. Otherwise it switches to a centred matchmaker layout. genderType becomes "月老" only
     * when member is non-null and its sex is 0; in every other case it stays "红娘".
     */
    fun initBaseInfoView(
        member: LiveMember?,
        mine: LiveMember?,
        hintMsg: String?,
        isVideoInvite: Boolean? = false
    ) {
        var genderType: String? = "红娘"
        if (member != null && member.sex == 0) {
            genderType = "月老"
        }
        // The price box is visible only when the cached member's sex is exactly 0. A null member
        // yields a null sex, which is not 0, so the box is GONE.
        findViewById<RelativeLayout>(R.id.ll_collect_desc).visibility =
            if (currentMember?.sex == 0) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE, so the private block still takes up its space in the layout.
        findViewById<RelativeLayout>(R.id.rl_invite_private).visibility = View.INVISIBLE
        val whiteStr = ""
        val obj: String?
        if (mine != null) {
            // Gives an empty string when age is 0 and the age digits otherwise. For example, age
            // 28 gives "28".
            obj = StringBuilder().append(whiteStr).append(if (mine.age == 0) whiteStr else mine.age)
                .toString()
            val locationWithCity = mine.getLocationWithCity()
            if (obj != whiteStr && !StringUtils.isEmptyString(locationWithCity)) {
                StringBuilder().append(" | ").append(locationWithCity)
            }
            // The member's m_id may be null through the safe call. If mine.m_id is also null, the
            // comparison holds, so a null member can still take the prefix branch.
            if (mine.m_id == member?.m_id) {
                val nickname = mine.nickname
                // Adds a title prefix only when the nickname is non-null and does not already
                // contain either title. For example, nickname "小王" with sex 1 becomes "红娘小王"; a
                // nickname that already contains "月老" is left as it is.
                if (nickname == null || nickname.contains("红娘") || nickname.contains("月老")) {
                    findViewById<TextView>(R.id.tv_invite_nickname).text = mine.nickname
                } else {
                    findViewById<TextView>(R.id.tv_invite_nickname).text =
                        (if (mine.sex == 0) "月老" else "红娘") + mine.nickname
                }
            } else {
                findViewById<TextView>(R.id.tv_invite_nickname).text = mine.nickname
            }
            // Loads mine's avatar into the main avatar slot, while the matchmaker slot below gets
            // member's avatar.
            context?.let {
                Glide.with(it)
                    .load(mine.avatar_url)
                    .apply(ImageOptions.avatarOptions())
                    .into(
                        findViewById<ImageView>(R.id.iv_invite_dialog_avatar)
                    )
            }
            // The raw age is shown here, so age 0 appears as "年龄：0", even though the age check
            // above treats 0 as empty.
            findViewById<TextView>(R.id.tv_invite_age).text = "年龄：" + mine.age
            findViewById<TextView>(R.id.tv_invite_location).text = mine.getLocationWithCity()
            val current_location = mine.current_location
            val distance = current_location?.distance
            // A null or empty distance hides the row. Distances below 1 are shown as 1.0. For
            // example, "0.3" gives "距你：1.0 公里" and "5.2" gives "距你：5.2公里".
            if (StringUtils.isEmptyString(distance)) {
                findViewById<TextView>(R.id.tv_invite_distance).visibility = View.GONE
            } else {
                val distanceNum = current_location?.distance ?: "0.0"
                findViewById<TextView>(R.id.tv_invite_distance).setText(
                    if (distanceNum.toFloat() < 1) "距你：1.0 公里" else "距你：" + distanceNum + "公里"
                )
            }
            context?.let {
                Glide.with(it)
                    .load(member?.avatar_url ?: whiteStr)
                    .apply(ImageOptions.avatarOptions())
                    .into(findViewById<ImageView>(R.id.iv_matchmaker_avatar))
            }
            Logger2.info(TAG, "initBaseInfoView  message :: $hintMsg")

            // An empty or null hint is replaced by a default sentence whose title follows member's
            // sex: 0 gives "月老", and anything else, including a null member, gives "红娘".
            findViewById<TextView>(R.id.tv_invite_matchmaker_recommend_reason).text =
                if (StringUtils.isEmptyString(hintMsg)) "快进直播间，" + (if (member?.sex == 0) "月老" else "红娘") + "帮你找对象！" else hintMsg
            // The early return keeps the centred matchmaker layout below from overwriting the full
            // profile card.
            return
        }
        // mine is null from here on. The profile rows and slogan container are hidden, and the
        // avatar is moved to the centre.
        findViewById<TextView>(R.id.tv_invite_nickname).visibility = View.GONE
        findViewById<TextView>(R.id.tv_invite_age).visibility = View.GONE
        findViewById<TextView>(R.id.tv_invite_location).visibility = View.GONE
        findViewById<TextView>(R.id.tv_invite_distance).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_invite_matchmakert_slogon).visibility = View.GONE
        // The cast requires rl_avatar's parent to be a RelativeLayout. Assigning the params back
        // after addRule makes the view lay out again with the new rule.
        val params =
            findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams = params
        context?.let {
            Glide.with(it).load(member?.avatar_url ?: whiteStr).apply(ImageOptions.avatarOptions()).into(
                findViewById<ImageView>(R.id.iv_invite_dialog_avatar)
            )
        }
        // Shows the title chosen at the top of the method, so a null member shows "红娘".
        findViewById<TextView>(R.id.tv_identity).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_identity).text = genderType
        findViewById<TextView>(R.id.tv_matchmaker_invite_information).visibility = View.VISIBLE
        // Because isVideoInvite is nullable, only an explicit true picks the video-call wording.
        // Both null and false use the mic wording.
        val content = if (isVideoInvite == true) {
            (member?.nickname ?: whiteStr) + "邀请你视频连麦"
        } else {
            (member?.nickname ?: whiteStr) + "邀请你上麦相亲"
        }
        findViewById<TextView>(R.id.tv_matchmaker_invite_information).text = content

        findViewById<TextView>(R.id.tv_invite_matchmaker_slogon).visibility = View.VISIBLE
        // str1 gives "红娘" only when member's sex is exactly 1. str2 depends on the member's sex
        // read fresh from ExtCurrentMember rather than from the cached field. Both are passed as
        // format arguments to the slogan string resource, in that order.
        var str1 = if (member?.sex == 1) "红娘" else "月老"
        var str2 = if (ExtCurrentMember.mine(context).sex == 1) "他" else "她"
        findViewById<TextView>(R.id.tv_invite_matchmaker_slogon).text = context.getString(
            cn.iyidui.R.string.invite_dialog_slogon,
            str1,
            str2
        )
        // Centres the video container the same way as the avatar, which again requires a
        // RelativeLayout parent.
        val params1 =
            findViewById<RelativeLayout>(R.id.layout_video_contain).layoutParams as RelativeLayout.LayoutParams
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL)
        findViewById<RelativeLayout>(R.id.layout_video_contain).layoutParams = params1
    }

    /**
     * Multi-person room invite. It shows the private block, hides every profile row, the price box
     * and the identity label, and centres the avatar. The room-info line shows mine's nickname,
     * and the slogan line shows sloganInfo.
     */
    fun initAngelView(mine: LiveMember?, sloganInfo: String?) {
        findViewById<RelativeLayout>(R.id.rl_invite_private).visibility = View.VISIBLE
        var rl_invite_diglog_layout: RelativeLayout? =
            findViewById<RelativeLayout>(R.id.rl_invite_diglog_layout)
        rl_invite_diglog_layout?.setBackgroundResource(cn.iyidui.R.drawable.bg_dialog_live_invite_agle_btn)
        findViewById<TextView>(R.id.tv_invite_nickname).visibility = View.GONE
        findViewById<TextView>(R.id.tv_invite_age).visibility = View.GONE
        findViewById<TextView>(R.id.tv_invite_location).visibility = View.GONE
        findViewById<TextView>(R.id.tv_invite_distance).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.ll_collect_desc).visibility = View.GONE
        findViewById<TextView>(R.id.tv_identity).visibility = View.GONE
        val ll_invite_matchmakert_slogon = findViewById<LinearLayout>(R.id.ll_invite_matchmakert_slogon)
        ll_invite_matchmakert_slogon.setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_matchmaker_invite_information)?.setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_invite_matchmaker_slogon)?.setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.text_room_desc)?.setVisibility(View.VISIBLE)
        val params =
            findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        findViewById<RelativeLayout>(R.id.rl_avatar).layoutParams = params
        findViewById<TextView>(R.id.tv_invite_positive).setText("免费围观")
        var matchmakertInformation: TextView? =
            findViewById<TextView>(R.id.tv_matchmaker_invite_information)
        if (matchmakertInformation != null) {
            matchmakertInformation.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        }
        var matchmakerInviteSlogon: TextView? =
            findViewById<TextView>(R.id.tv_invite_matchmaker_slogon)
        if (matchmakerInviteSlogon != null) {
            matchmakerInviteSlogon.setTextColor(ContextCompat.getColor(context, cn.iyidui.R.color.white))
        }
        var matchmakerInviteSlogon2: TextView? =
            findViewById<TextView>(R.id.tv_invite_matchmaker_slogon)
        if (matchmakerInviteSlogon2 != null) {
            // A null or empty slogan is written as an empty string, so no null reaches setText.
            matchmakerInviteSlogon2.setText(if (StringUtils.isEmptyString(sloganInfo)) "" else sloganInfo)
        }
        findViewById<TextView>(R.id.tv_invite_positive).setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(cn.iyidui.R.drawable.live_invite_dialog_agle_enter),
            null,
            null,
            null
        )
        var text_room_desc: TextView? = findViewById<TextView>(R.id.text_room_desc)
        text_room_desc?.setBackgroundResource(cn.iyidui.R.drawable.shape_agle_invite_plan_b_bg)
        val rl_positive = findViewById<RelativeLayout>(R.id.rl_positive)
        rl_positive.setBackgroundResource(cn.iyidui.R.drawable.bg_invite_positive_yellow_red)
        val matchmakerNickName = findViewById<TextView>(R.id.tv_matchmaker_invite_information)
        // mine's nickname goes into the information line, and a null mine or nickname shows an
        // empty string.
        matchmakerNickName.setText(mine?.nickname ?: "")
        var matchmakerInfo: TextView? = findViewById<TextView>(R.id.text_room_desc)
        if (matchmakerInfo != null) {
            matchmakerInfo.setText("多人交友")
        }
        val rl_avatar = findViewById<RelativeLayout>(R.id.rl_avatar)
        rl_avatar.setBackgroundResource(cn.iyidui.R.drawable.shape_audio_agle_invite_avatar_bg)
        // The outer avatar container is made visible only when the layout contains it, because the
        // lookup is checked for null.
        var layoutAvatar: RelativeLayout? = findViewById<RelativeLayout>(R.id.rl_layout_avatar)
        if (layoutAvatar != null) {
            layoutAvatar.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Passes the room, its recom_beautiful value and the layout_video container to
     * RtcChannelManager.showVideo, then reacts to the state codes it reports through the callback.
     */
    fun showVideo(room: VideoRoom?) {
        val beauty = room?.recom_beautiful;
        var layoutVideo = findViewById<LinearLayout>(R.id.layout_video);
        RtcChannelManager.showVideo(room, beauty, layoutVideo) {
            when (it) {
                RtcChannelManager.STATE_JOIN_SUCCESS -> {
                    // no change on join success
                }
                // When the channel is left, the video card is hidden and the avatar is shown
                // again. Posting to the card's queue runs the change on the UI thread, and nothing
                // happens if the card is absent.
                RtcChannelManager.STATE_LEFT -> {
                    var fixedRatioCardView = findViewById<FixedRatioCardView>(R.id.cardview_layout_video)
                    fixedRatioCardView?.post {
                        var rlAvatar = findViewById<RelativeLayout>(R.id.rl_avatar)
                        rlAvatar?.visibility = View.VISIBLE
                        var fixedRatioCardView = findViewById<FixedRatioCardView>(R.id.cardview_layout_video)
                        fixedRatioCardView?.visibility = View.GONE
                    }
                }
                // When video is ready, the avatar is swapped for the video card after a 100 ms
                // delay, again posted through the card.
                RtcChannelManager.STATE_VIDEO_READY -> {
                    var fixedRatioCardView = findViewById<FixedRatioCardView>(R.id.cardview_layout_video)
                    fixedRatioCardView?.postDelayed({
                        var rlAvatar = findViewById<RelativeLayout>(R.id.rl_avatar)
                        rlAvatar?.visibility = View.GONE
                        var fixedRatioCardView = findViewById<FixedRatioCardView>(R.id.cardview_layout_video)
                        fixedRatioCardView?.visibility = View.VISIBLE
                    }, 100L)
                }
            }
        }
    }
}
