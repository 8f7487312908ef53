package com.daltavia.ui.live.video.widget.view

import app.account.FollowHelper
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import cache.CacheStore
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.blessed_bag.RalnoLinManage
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.V2Member
import app.live.floating.GravityIconUtils
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import app.report.ReportManager
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder

class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    private var mSource = ""
    var mRoomId: String? = null
    var mTargetId: String? = null
    private var mSevenRoom: Room? = null
    var mLiveInfo: LiveMemberDetailUI? = null
    var mTargetMember: V2Member? = null
    var currentMember: CurrentMember ?= null
    private var isMeManager = false
    private var isPresenterSevenRoom = false
    private var isMePresenter: Boolean = false
    private var configuration: ConfigurationModel? = null
    var v3Config: V3Configuration? = null
    var mViewModel: LiveMemberDetailDialogViewModel? = null
    private var mBinding: DialogLiveMemberDetailBinding? = null
    private var reportModule: ReportManager? = null
    private var relationshipButtonManager: FollowHelper? = null
    private var sceneType: GiftPageType? = null


    private val ralnoLinManage = RalnoLinManage()

    /**
     * The page name comes from the seven-room mode and falls back to the love-room page when no
     * room is set. The element id stays fixed whatever the mode.
     */
    private fun gotoMemberDetailBySeven(withExtraFlag: Boolean = false) {
        val sensorsPageName = when {
            mSevenRoom?.isCurrentMode(Room.Mode.VIDEO) == true -> "page_audio_seven_live"
            mSevenRoom?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> "page_audio_seven_blind_date"
            mSevenRoom?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> "page_audio_blind_date"
            else -> "page_live_love_room"
        }

        val fromElementId = "click_member_detail%page_live_love_room"

        AppNavigator.openMemberDetailWithExtraFlag(
            context,
            mTargetMember?.id,
            sensorsPageName,
            fromElementId,
            mTargetMember,
            mRoomId ?: "",
            withExtraFlag
        )

    }

    private fun initData() {
        configuration = GlobalConfigHolder.getConfig()
        v3Config = GlobalConfigHolder.getV3Config()
        currentMember = ExtCurrentMember.mine(requireContext())
        relationshipButtonManager = FollowHelper(requireContext())
        reportModule = ReportManager(requireContext())
        // The blessed bag manager follows this fragment's lifecycle from here on, so initData
        // should run only once per instance to avoid adding it twice.
        lifecycle.addObserver(ralnoLinManage)

        mLiveInfo = arguments?.getParcelable("arguments_live_info")
        mLiveInfo?.let {
            mRoomId = it.roomId
            mSource = it.mSource
            isMeManager = it.isMeManager
            isMePresenter = it.matchmakerId == currentMember?.id
        }


        // This runs after the mLiveInfo block, so for "seven_room" the room id, presenter flag and
        // manager flag from the Room arguments override the ones from mLiveInfo.
        if (mSource == "seven_room") {
            mSevenRoom = arguments?.getSerializable("arguments_seven_room") as? Room
            mSevenRoom?.let {
                mRoomId = it.room_id
                // This compares against mTargetId, which initData never assigns, so mTargetId must
                // be set on the dialog before initData runs.
                isPresenterSevenRoom = mTargetId == it.presenter.id
                isMePresenter = currentMember?.id == it.presenter.id
            }
            // This falls back to false when there are no arguments, which replaces any isMeManager
            // already taken from mLiveInfo.
            isMeManager = arguments?.getBoolean("arguments_seven_room_manager") ?: false
            sceneType = arguments?.getSerializable("arguments_seven_scene_type") as? GiftPageType
        }
    }

    private fun initDetail(member: V2Member?, alias: String?) {
        // Nothing is drawn before the binding exists or when the member is null.
        val binding = mBinding ?: return
        val targetMember = member ?: return

        if (!StringUtils.isEmptyString(targetMember.avatar_url)) {
            binding.avatarWithRole.setAvatar(targetMember.avatar_url)
        }
        binding.avatarWithRole.setAvatarRole(targetMember.brand?.decorate) // 头像框

        if (StringUtils.isEmptyString(targetMember.brand?.decorate)) {
            if (MemberBrand.Source.SWEETHEART == targetMember.brand?.source) {
                binding.avatarWithRole.setAvatarRole(cn.iyidui.R.drawable.daltavia_img_sweethearts_avatar_ring)
            } else if (MemberBrand.Source.GUARDIAN == targetMember.brand?.source) {
                binding.avatarWithRole.setAvatarRole(cn.iyidui.R.drawable.daltavia_img_guard_avatar_ring)
            }
        }

        // 铭牌，点亮闪光的svga
        if (!StringUtils.isEmptyString(targetMember.brand?.svga_name)) {
            val svgaPath = FileUtils.getLocalFilePath(
                context,
                GiftDownloadManager.getSvgaDirName() + "/" + targetMember.brand?.svga_name
            )
            // The SVGA is started only when a local file path resolves for the downloaded name.
            if (!StringUtils.isEmptyString(svgaPath)) {
                binding.avatarWithRole.setStartSvgIcon(svgaPath, targetMember.brand?.decorate)
            }
        }

        // 昵称
        binding.nicknameText.text = targetMember.nickname ?: ""
        binding.nicknameText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (targetMember.vip) cn.iyidui.R.color.mi_text_red_color else cn.iyidui.R.color.mi_text_black_color
            )
        )

        val avatarBoxNum = 2
        var tagNum = 0

        // Gravity, noble icon, location and the rest read mTargetMember, while the other fields
        // read the member parameter. The two can differ if initDetail is called with a different
        // member.
        val gravityLevel = mTargetMember?.gravity?.level ?: -1
        if (gravityLevel > 0) {
            binding.gravityLevelLayout.visibility = View.VISIBLE
            binding.gravityLevelIcon.setImageResource(
                GravityIconUtils.getIconGravityLevelIcon(
                    mTargetMember?.gravity?.level
                )
            )
            binding.gravityLevelText.text = "LV." + mTargetMember?.gravity?.level
            tagNum += 1
        } else {
            // A missing gravity level defaults to -1, so it takes this hidden branch just like
            // level 0.
            binding.gravityLevelLayout?.visibility = View.GONE
        }

        // 贵族头像框
        val nobleVipClientBean = NobleVipClientBean.obtainNobleVipIcon(
            mTargetMember?.member_privilege?.name, context
        )

        // The drawable is picked by the Chinese display name of the noble tier. Any other name
        // gives 0, and the icon keeps its layout visibility.
        val vipRoleId = when (nobleVipClientBean?.cn_name) {
            "黄金老铁" -> {
                cn.iyidui.R.drawable.icon_dialog_live_member_gold_friend
            }
            "铂金老铁" -> {
                cn.iyidui.R.drawable.icon_dialog_live_member_platinum_friend
            }
            "钻石老铁" -> {
                cn.iyidui.R.drawable.icon_dialog_live_member_diamond_friend
            }
            else -> {
                0
            }
        }
        if (vipRoleId > 0) {
            binding.nobleVipIcon.visibility = View.VISIBLE
            binding.nobleVipIcon.setImageResource(vipRoleId)
            tagNum += 1
        }

        // 媒婆图标
        if (targetMember.is_matchmaker) {
            // This when is only reached when is_matchmaker is true, so the else branch never runs
            // here. is_teach and is_trump take precedence and share the same icon.
            when {
                targetMember.is_teach -> {
                    binding.matchmakerIcon.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid3)
                }
                targetMember.is_trump -> {
                    binding.matchmakerIcon.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid3)
                }
                targetMember.is_matchmaker -> {
                    // sex 0 gets the male style. Every other value, including unknown ones, gets
                    // the female style; the sexAgeLayout colours and sexIcon follow the same rule.
                    if (targetMember.sex == 0) {
                        binding.matchmakerIcon.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid2)
                    } else {
                        binding.matchmakerIcon.setImageResource(cn.iyidui.R.drawable.icon_dialog_live_member_cupid1)
                    }
                }
                else -> {
                    if (targetMember.sex == 0) {
                        binding.matchmakerIcon.setImageResource(cn.iyidui.R.drawable.daltavia_img_small_team_male_cupid)
                    } else {
                        binding.matchmakerIcon.setImageResource(cn.iyidui.R.drawable.daltavia_img_small_team_female_cupid)
                    }
                }
            }

            binding.matchmakerIcon.visibility = View.VISIBLE
            binding.guestIcon.visibility = View.GONE
            tagNum += 1
        } else {
            // The tag count is incremented inside the expression, so it counts only when the guest
            // icon actually shows.
            binding.guestIcon.visibility = if (targetMember.guest == true || targetMember.union == true) {
                tagNum += 1
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        binding.vipIcon.visibility = if (targetMember.vip) {
            tagNum += 1
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.sexAgeLayout.setNormalBackgroundColor(
            when {
                targetMember.sex == 0 -> Color.parseColor("#59ACFF")
                else -> Color.parseColor("#FF72D0")
            }
        )

        binding.sexAgeLayout.setPressedBackgroundColor(
            when {
                targetMember.sex == 0 -> Color.parseColor("#59ACFF")
                else -> Color.parseColor("#FF72D0")
            }
        )

        binding.sexIcon.setImageResource(
            when {
                targetMember.sex == 0 -> cn.iyidui.R.drawable.icon_dialog_live_member_sex_male
                else -> cn.iyidui.R.drawable.icon_dialog_live_member_sex_female
            }
        )

        binding.ageText.text = targetMember.age.toString()
        // The age tag is always counted, even when age is 0.
        tagNum += 1

        // 地区
        var locationStr = targetMember.locationWithCity
        if (StringUtils.isEmptyString(locationStr)) {
            binding.locationLayout.visibility = View.GONE
        } else {
            tagNum += 1
            binding.locationLayout.visibility = View.VISIBLE
            // Only strings longer than 7 characters are cut: the first 7 are kept and "..." is
            // appended, so a 9-character location shows as 10 characters.
            binding.locationText.text = if ((locationStr?.length ?: 0) > 7) {
                locationStr = locationStr?.substring(0, 7) + "..."
                locationStr
            } else {
                locationStr
            }
        }


        // 身高
        if (targetMember.height != 0 && tagNum < avatarBoxNum * 3) {
            tagNum += 1
            binding.heightText.text = "" + targetMember.height + "cm"
        } else {
            binding.heightText.visibility = View.GONE
        }

        // 月薪
        var monthSalary = targetMember.detail?.salary ?: ""
        // Salary is hidden for matchmakers, guests and union members, whatever its value.
        if (StringUtils.isEmptyString(monthSalary) || targetMember.is_matchmaker) {
            binding.salaryText.visibility = View.GONE
        } else if (targetMember.guest == true || targetMember.union == true) {
            binding.salaryText.visibility = View.GONE
        } else if (tagNum < avatarBoxNum * 3) {
            // Checking "0000" first keeps a value like "10000" from becoming "10K0". A value with
            // "0000" becomes "1W", and a value with only "000" becomes "5K".
            if ((!monthSalary.contains("0000")) && monthSalary.contains("000")) {
                monthSalary = monthSalary.replace("000", "K")
            } else if (monthSalary.contains("0000")) {
                monthSalary = monthSalary.replace("0000", "W")
            }
        } else {
            binding.salaryText.visibility = View.GONE
        }

        // This is set even when salaryText is hidden. In the matchmaker, guest or over-limit
        // branches it holds the raw, unconverted string.
        binding.salaryText.text = monthSalary
        if (!StringUtils.isEmptyString(targetMember.monologue) && targetMember.monologue_status == 0) {
            binding.monologueText.visibility = View.VISIBLE
            binding.monologueText.text = "交友心声： ${targetMember.monologue}"
        } else {
            binding.monologueText.visibility = View.GONE
        }
    }

    private fun initElopeBtn() {
        val binding = mBinding ?: return

        // 私奔按钮：自己不是主持人，对方是异性且不是主持人，并且在视频房内
        //私奔按钮 必须是 配置开关打开状态 局内私奔生效
        if ((mLiveInfo?.elope_flag == 1) && !isMePresenter) {
            // The button needs a different member of the opposite sex who is not the room's
            // matchmaker, inside a video room. If both sexes are null they count as equal, so the
            // button is hidden.
            if (currentMember?.id != mTargetMember?.id && (currentMember?.sex != mTargetMember?.sex)) {
                if ((mLiveInfo?.inVideoRoom == true) && (mLiveInfo?.matchmakerId != mTargetMember?.id)) {
                    binding.elopeButton.visibility = View.VISIBLE

                    // This size is in dp, because the AbsoluteSizeSpan is given true. The span
                    // covers everything after "私奔", so only the price line is 9dp.
                    val ELOPE_TEXT_SIZE_DEFAULT = 9
                    if (currentMember?.isMale() == true) {

                        // If there is no config price, 20 is shown. For example, "私奔\n20玫瑰/分钟" is
                        // styled from index 2, the newline, to the end.
                        var elopeText = "私奔\n" + (v3Config?.elope_video_config?.video_price
                                ?: 20) + "玫瑰/分钟"
                        val spBean = SpannableString(elopeText)
                        spBean.setSpan(
                            StyleSpan(Typeface.NORMAL),
                            2,
                            elopeText.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        spBean.setSpan(
                            AbsoluteSizeSpan(
                                ELOPE_TEXT_SIZE_DEFAULT, true
                            ),
                            2,
                            elopeText.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        binding.elopeButton.text = spBean
                        binding.elopeButton.textSize = 10F
                    }

                    //私奔按钮展示气泡
                    val showElopeMark = CacheStore.getCache()
                        .getBoolean("live_member_detail_show_elope_${currentMember?.id}", false)
                    // The bubble is shown once per current member id. The flag is stored as soon
                    // as it is shown, so later openings never show it again.
                    if (!showElopeMark) {
                        binding.elopeBubble.visibility = View.VISIBLE
                        CacheStore.getCache()
                            .putBoolean("live_member_detail_show_elope_${currentMember?.id}", true)
                    }
                }
            }
        }
    }

    private fun initGuest() {
        // The extended info loads only when the viewer is a matchmaker looking at someone else in
        // a pk or video room. Because of that guard, sourceType can only end up 2 or 1 and the 0
        // branch is never reached.
        if (currentMember?.isMatchmaker == true && currentMember?.id?.equals(mTargetId) != true && (mSource == "pk_room" || mSource == "video_room")) {
            var sourceType = 1
            when (mSource) {
                "pk_room" -> {
                    sourceType = 2
                }
                "video_room" -> {
                    sourceType = 1
                }
                else -> {
                    sourceType = 0
                }
            }
            mViewModel?.loadExtInfo(mTargetId, mRoomId, mLiveInfo?.live_id, sourceType)
        }
    }

}
