package com.daltavia.ui.live.video.widget.view

import abtest.ABTestHelper
import analytics.SensorsTracker
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import callback.ApiCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.live.video.bean.ExtInfoBean
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.bean.MemberGiftWall
import com.daltavia.ui.live.video.bean.Peach
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import app.util5.GlobalConfigHolder
import app.image.GlideImageLoader
import java.text.DecimalFormat
import me.daltavia.R
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import app.relation.config.RelationConfigHelper
import app.web.url.H5UrlConfig

class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    var mRoomId: String? = null
    var mTargetId: String? = null
    var mTargetMember: V2Member? = null

    var mLiveInfo: LiveMemberDetailUI? = null
    private var ralnoLin: RalnoLinBean? = null
    private var currentMember : CurrentMember? = null
    private var mBinding: DialogLiveMemberDetailBinding? = null
    var mViewModel: LiveMemberDetailDialogViewModel? = null
    private var mSource: String? = ""

    private fun setRalnoLin(ralnoLin: RalnoLinBean) {
        val binding = mBinding
        if (binding != null) {
            // An empty count shows the start icon and a literal "0" instead of the stored count.
            if (ralnoLin.untreated_blessed_bag_count == RalnoLinBean.emptyCount) {
                binding.ralnoLinIcon.setImageResource(cn.iyidui.R.drawable.lucky_bag_start_icon)
                binding.ralnoLinCount.text = "0"
            } else {
                binding.ralnoLinIcon.setImageResource(cn.iyidui.R.drawable.lucky_bag_finish_icon)
                binding.ralnoLinCount.text = ralnoLin.untreated_blessed_bag_count.toString()
                //剩余福袋个数增加时展示动画
                this.ralnoLin?.let {
                    // The scale pulse plays only when the count grows over the last bag shown; the
                    // first bag after opening has nothing to compare against, so it never
                    // animates.
                    if (ralnoLin.untreated_blessed_bag_count > it.untreated_blessed_bag_count) {
                        val animatorSet = AnimatorSet()
                        val scaleX = ObjectAnimator.ofFloat(binding.ralnoLinCount, "scaleX", 0.9f, 1.3f, 1.0f, 0.9f, 1.3f, 1.0f)
                        val scaleY = ObjectAnimator.ofFloat(binding.ralnoLinCount, "scaleY", 0.9f, 1.3f, 1.0f, 0.9f, 1.3f, 1.0f)
                        animatorSet.play(scaleX).with(scaleY)
                        animatorSet.duration = 1300
                        animatorSet.start()
                    }
                }
            }
            binding.ralnoLinCount.visibility = View.VISIBLE
            binding.ralnoLinProgress.visibility = View.VISIBLE
            binding.ralnoLinIcon.visibility = View.VISIBLE
            binding.ralnoLinLayout.visibility = View.VISIBLE

            // The minute scale is truncated toward zero by toInt, so 99.9 shows as 99 on the
            // progress bar.
            binding.ralnoLinProgress.progress = ralnoLin.blessed_bag_minute_scale.toInt()
            binding.relationDesc.text = ralnoLin.relation_desc
            binding.ralnoLinPool.setOnClickListener {
                startActivity(Intent(context, QuickPayWebViewActivity::class.java).putExtra("url",
                    H5UrlConfig.getResourceCardUrl()))
                SensorsTracker.instance.apply {
                    trackViewWithTitle(currentPageName, "福袋奖池_资料卡")
                }
            }
            binding.ralnoLinIcon.setOnClickListener(
                RalnoLinClickListener(
                    ralnoLin,
                    this
                )
            )
        }
        // Stored after the views are updated so the comparison above always sees the previous bag,
        // even when the binding is gone.
        this.ralnoLin = ralnoLin
    }

    private fun setFollowButton(
        followTip: String?,
        followData: RelationshipStatus?
    ) {
        val binding = mBinding ?: return
        // The follow control is hidden when viewing oneself or outside variant B of this
        // experiment; the add-friend entries below are set up in both cases.
        if (currentMember?.id != mTargetMember?.id &&
                ABTestHelper.isVariant("f6c32fc922", "B")) {
            // 关注
            binding.relationStatusView.run {
                visibility = View.VISIBLE
                updateOnlyFollowStatus(followData)
                // 关注点击
                setOnClickListener(FollowButtonClickListener(followData, this@LiveMemberDetailDialog))
            }
        } else {
            binding.relationStatusView.visibility = View.GONE
        }
        // Null follow data leaves the conversation id null, and the add-friend clicks still run
        // with that null.
        val conversationID = followData?.conversation_id
        binding.addFriendEntry.text = followTip
        binding.addFriendEntry.setOnClickListener {
            clickAddFriend(followTip, conversationID)
        }
        binding.addFriendAction.text = followTip
        binding.addFriendAction.setOnClickListener {
            clickAddFriend(followTip, conversationID)
        }
    }

    private fun setFriendRelation(friendRelationshipBean: FriendRelationshipBean) {
        val binding = mBinding
        if (binding != null) {
            // The bosom entry needs all four: another member, the module enabled, not a PK member,
            // and a source other than the seven-person room.
            if (currentMember?.id != mTargetId && GlobalConfigHolder.getV3ModuleConfig().isBosomEnable() && mLiveInfo?.isPkMember() != true && mSource != "seven_room") {
                binding.bosomEntry.visibility = View.VISIBLE
            } else {
                binding.bosomEntry.visibility = View.GONE
            }
            // A null category counts as 0, which takes the intimacy branch rather than the
            // friend-level branch.
            if ((friendRelationshipBean.category ?: 0) > 0) {
                binding.intimacyLayout.visibility = View.GONE
                binding.friendLevel.visibility = View.VISIBLE
                binding.friendLevel.text = friendRelationshipBean.friend_level_name.toString()
                // Levels outside 1 to 4 fall back to white text.
                val levelColor = when (friendRelationshipBean.friend_level) {
                    1 -> "#A295D6"
                    2 -> "#B0A2B9"
                    3 -> "#F5B243"
                    4 -> "#E0925D"
                    else -> "#FFFFFF"
                }
                binding.friendLevel.setTextColor(Color.parseColor(levelColor))
                // The upgrade tag is hidden only when the top level is explicitly true; null still
                // shows it.
                binding.friendUpgrade.visibility = if (friendRelationshipBean.is_top_friend_level == true) View.GONE else View.VISIBLE
                binding.friendUpgrade.text =
                    "${friendRelationshipBean.category_name ?: "挚友"}升级"
                binding.intimacyScoreLayout.visibility = View.GONE
                var leftIcon =
                    RelationConfigHelper.getCompleteLeftLine(friendRelationshipBean.category,
                            friendRelationshipBean.is_high_friend_level)
                // A non-positive value means no icon resource, so the current image is kept.
                if (leftIcon > 0) {
                    binding.relationIcon.setImageResource(leftIcon)
                }
                val config = RelationConfigHelper.instance.getRelationMemberDetailBtnBgConfig(friendRelationshipBean.category, friendRelationshipBean.friend_level)
                if (config != null && config.relationShipBtnBg > 0) {
                    binding.friendLevel.setBackgroundResource(config.relationShipBtnBg)
                }
            } else {
                binding.friendLevel.visibility = View.GONE
                binding.friendUpgrade.visibility = View.GONE
                binding.intimacyLayout.visibility = View.VISIBLE
                binding.intimacyScoreLayout.visibility = View.VISIBLE
                binding.intimacyScore.text = friendRelationshipBean.intimacy_score.toString()
                // The free-friend views are only ever made visible here, never hidden, so they
                // stay visible if this is called again with a score of 300 or less.
                if (friendRelationshipBean.intimacy_score > 300) {
                    binding.freeFriendTag.visibility = View.VISIBLE
                    binding.freeFriendContent.visibility = View.VISIBLE
                    binding.freeFriendContent.text = friendRelationshipBean.free_friend_content
                }
                binding.intimacyIcon.visibility = View.VISIBLE
            }
            binding.relationDesc.text = friendRelationshipBean.intimacy_content
            binding.relationDesc.isSelected = true
            // On screens at least 1440 pixels wide these texts are set to 13sp; narrower screens
            // keep the layout sizes.
            if ((resources.displayMetrics?.widthPixels ?: 0) >= 1440) {
                binding.relationDesc.textSize = 13f
                binding.intimacyScore.textSize = 13f
                binding.intimacyLabel.textSize = 13f
                binding.freeFriendContent.textSize = 13f
            }
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.selfAvatar, currentMember?.avatar_url, isCircle = true)
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.targetAvatar, mTargetMember?.avatar_url, isCircle = true)
        }

        // Sent even when the binding is null, so the exposure is logged regardless of whether
        // views were filled.
        SensorsTracker.instance.trackLiveSpecificElementExpose("绑挚友", null, mLiveInfo?.roomId ?: "", mLiveInfo?.getdotPage ?: "")
    }

    // 点亮礼物墙
    private fun setGiftWallView(wall: MemberGiftWall) {
        // Missing counts show as 0, e.g. "已点亮0/0".
        mBinding?.giftWallCount?.text =
            "已点亮${wall.gift_wall_on ?: 0}/${wall.gift_wall_total ?: 0}"
    }
    private fun setGuestData(guestData: ExtInfoBean?) {
        val binding = mBinding ?: return
        binding.guestBadge.visibility = View.VISIBLE
        binding.guestBadge.setBackgroundResource(cn.iyidui.R.drawable.daltavia_live_manage_guest)
        binding.roseCard.visibility = View.VISIBLE
        binding.roseCard.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        binding.roseCard.findViewById<TextView>(R.id.tv_title)?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_rose_bg)
        binding.roseCard.findViewById<TextView>(R.id.tv_title)?.text = "送出玫瑰"
        val count = guestData?.send_gift_count ?: 0f
        // From ten thousand up the count is shown in units of ten thousand with one decimal: 12345
        // becomes "1.2" with "万支+". Below that it is truncated to a whole number, so 9999.7 shows
        // "9999".
        if (count >= 10000f) {
            binding.roseCard.findViewById<TextView>(R.id.tv_content)
                ?.text = DecimalFormat("#0.0").format(count / 10000)
            binding.roseCard.findViewById<TextView>(R.id.tv_content_unit)?.text = "万支+"
        } else {
            binding.roseCard.findViewById<TextView>(R.id.tv_content)?.text = count.toLong().toString()
            binding.roseCard.findViewById<TextView>(R.id.tv_content_unit)?.text = "支+"
        }

        binding.publicHoursCard.visibility = View.VISIBLE
        binding.publicHoursCard.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        binding.publicHoursCard.findViewById<TextView>(R.id.tv_title)?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_public_bg)
        binding.publicHoursCard.findViewById<TextView>(R.id.tv_title)?.text = "公开时长"
        // An empty or missing value shows "0" so the card never has blank content.
        binding.publicHoursCard.findViewById<TextView>(R.id.tv_content)?.text =
            if (StringUtils.isEmptyString(guestData?.public_hours)) "0" else guestData?.public_hours
        binding.publicHoursCard.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"

        binding.privateHoursCard.visibility = View.VISIBLE
        binding.privateHoursCard.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_bg)
        binding.privateHoursCard.findViewById<TextView>(R.id.tv_title)?.setBackgroundResource(cn.iyidui.R.drawable.live_dialog_manage_view_private_bg)
        binding.privateHoursCard.findViewById<TextView>(R.id.tv_title)?.text = "专属时长"
        binding.privateHoursCard.findViewById<TextView>(R.id.tv_content)?.text =
            if (StringUtils.isEmptyString(guestData?.private_hours)) "0" else guestData?.private_hours
        binding.privateHoursCard.findViewById<TextView>(R.id.tv_content_unit)?.text = "小时+"
    }

    inner class LoadingCallback : ApiCallback<Any> {

        override fun onSuccess(obj: Any) {}

        override fun onError(error: String) {}

        /**
         * Runs after both success and failure, so the loading view is hidden and the dialog closed
         * whatever the result.
         */
        override fun onFinish() {
            mBinding?.loadingView?.hide()
            // Guards against dismissing a dialog that is no longer showing.
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onStart() {
            mBinding?.loadingView?.show()
        }
    }

    private fun setPeachView(bean: Peach) {
        val binding = mBinding ?: return
        // Both layouts are hidden first, so if the checks below fail neither peach view stays
        // visible from an earlier call.
        binding.peachGrayLayout?.visibility = View.GONE
        binding.peachLayout?.visibility = View.GONE
        // A gray peach is shown only to the target member themself or to the room's matchmaker; a
        // non-gray one is shown to everyone.
        if (bean.is_gray != true || currentMember?.id == mTargetMember?.id || currentMember?.id == mLiveInfo?.matchmakerId) {
            if (bean.is_gray == true) {
                binding.peachGrayLayout?.visibility = View.VISIBLE
                binding.peachLayout?.visibility = View.GONE

                binding.peachGrayLayout?.findViewById<TextView>(R.id.tv_sign_count)?.text =
                    bean.sign_days.toString()
                binding.peachGrayLayout?.findViewById<TextView>(R.id.tv_team_name)?.text =
                    bean.content ?: ""
                binding.peachGrayLayout?.setOnClickListener {
                    skipPeachSignPage(mTargetMember)
                }
            } else {
                binding.peachGrayLayout?.visibility = View.GONE
                binding.peachLayout?.visibility = View.VISIBLE

                binding.peachLayout?.findViewById<TextView>(R.id.tv_sign_count)?.text =
                    bean.sign_days.toString()
                binding.peachLayout?.findViewById<TextView>(R.id.tv_team_name)?.text =
                    bean.content ?: ""
                binding.peachLayout?.setOnClickListener {
                    skipPeachSignPage(mTargetMember)
                }
            }
        }
    }

    // pk角色切换
    private fun setPkRole(role: Int) {
        // Without a target member nothing is sent and the loading view is not shown.
        if (mTargetMember == null) {
            return
        }
        // The loading view is shown before the request; hiding it is left to whatever handles the
        // result.
        mBinding?.loadingView?.show()
        mViewModel?.updateRoomSpeak(mRoomId, mLiveInfo?.mMode, role, mTargetId)
    }
}
