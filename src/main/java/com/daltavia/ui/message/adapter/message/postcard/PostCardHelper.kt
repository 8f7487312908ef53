/*
 * Fills a recommendation-card list item from a PostCard and the member it introduces.
 * setCardItemView is the entry point. When the card or its user_info is null it returns without
 * touching the views. Otherwise it hands the member to setUserInfo for the image, video and text,
 * sets the tips, hides both state buttons for business cards, and makes the whole container open
 * the member's detail page. The object holds no state: everything lives on the binding's views and
 * in click listeners that capture the context and member.
 */
package com.daltavia.ui.message.adapter.message.postcard

import android.content.Context
import android.content.Intent
import android.view.View
import app.image.GlideImageLoader
import com.daltavia.common.utils.DensityUtils as DensityUtil
import com.daltavia.common.utils.StringUtils as StringUtil
import app.util5.AppNavigator
import com.daltavia.business.moment.bean.VideoInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.VideoFullScreenActivity
import com.daltavia.ui.message.bean.v2.PostCard
import me.daltavia.databinding.ItemApplyHelpCupidBinding

object PostCardHelper {

    fun setCardItemView(context: Context, postCard: PostCard?, binding: ItemApplyHelpCupidBinding) {
        if (postCard != null) {
            val introducedMember = postCard.user_info
            if (introducedMember != null) {
                setUserInfo(context, binding, introducedMember)
                val tips = postCard.tips
                // Empty tips leave thirdText unchanged, so a reused binding can keep text from an
                // earlier card.
                if (!StringUtil.isEmpty(tips)) {
                    binding.thirdText.text = tips
                }
                // Business cards can't be accepted or refused
                if ("BusinessCard" == postCard.card_type) {
                    // Nothing here sets these buttons back to visible, so that
                    // depends on the layout or other bind code.
                    binding.secondStateText.visibility = View.GONE
                    binding.firstStateText.visibility = View.GONE
                }
                binding.containerLayout.setOnClickListener {
                    // The click passes the member id with the card's room_id and a fixed source
                    // tag, and each bind with a non-null member replaces the listener.
                    AppNavigator.openMemberDetailWithOptions(
                        context,
                        introducedMember.id,
                        "video_recommend_hook_member_from_other",
                        postCard.room_id,
                        true,
                        null,
                        null
                    )
                }
            }
        }
    }

    fun setUserInfo(context: Context, binding: ItemApplyHelpCupidBinding, introducedMember: V2Member) {
        // A member with a live video URL gets a cover image, a play icon and two taps into
        // full-screen video. Without one, only the avatar is shown and the icon is hidden.
        if (!StringUtil.isEmpty(introducedMember.live_video_url)) {
            // Prefer the video cover, fall back to the avatar
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                binding.firstImage,
                if (!StringUtil.isEmpty(introducedMember.live_video_pic_url)) introducedMember.live_video_pic_url else introducedMember.avatar_url,
                cornerRadius = DensityUtil.dp2px(4.0f)
            )
            // The avatar click below checks this flag, so it opens video only
            // while the icon is shown.
            binding.secondImage.visibility = View.VISIBLE
            binding.secondImage.setOnClickListener {
                val videoInfo = VideoInfo()
                videoInfo.videoProgress = 0
                videoInfo.videoUrl = introducedMember.live_video_url
                // The thumb is the raw video picture URL, even when that is empty and the cover
                // above fell back to the avatar.
                videoInfo.videoThumb = introducedMember.live_video_pic_url
                val intent = Intent(context, VideoFullScreenActivity::class.java)
                intent.putExtra("video_info", videoInfo)
                context.startActivity(intent)
            }
            binding.firstImage.setOnClickListener {
                if (binding.secondImage.visibility == View.VISIBLE) {
                    val videoInfo = VideoInfo()
                    videoInfo.videoProgress = 0
                    videoInfo.videoUrl = introducedMember.live_video_url
                    videoInfo.videoThumb = introducedMember.live_video_pic_url
                    val intent = Intent(context, VideoFullScreenActivity::class.java)
                    intent.putExtra("video_info", videoInfo)
                    context.startActivity(intent)
                }
            }
        } else {
            GlideImageLoader.loadUrlIntoViewWithDefaults(binding.firstImage, introducedMember.avatar_url, cornerRadius = DensityUtil.dp2px(4.0f))
            binding.secondImage.visibility = View.GONE
        }
        // Age is added only when positive, and the separator is added whenever the location is
        // non-empty. Age 25 with location "X" gives "25", the suffix, then " | X". Age 0 gives
        // just " | X". Neither gives an empty string.
        val cardInfo = StringBuilder()
        val age = introducedMember.age
        if (age > 0) {
            cardInfo.append(age)
            cardInfo.append("岁")
        }
        val location = introducedMember.location
        if (!StringUtil.isEmpty(location)) {
            cardInfo.append(" | ")
            cardInfo.append(location)
        }
        binding.firstText.text = cardInfo.toString()
        // The nickname goes in as given, with no empty check.
        binding.secondText.text = introducedMember.nickname
    }
}
