/*
 * Fills a post card item layout with an introduced member's picture, age and location, and
 * nickname, and sets its click handlers. bindCard is the entry point: it calls bindMember and then
 * sets the card-level tips, state texts and container click. bindMember decides from
 * live_video_url whether the second image is shown. onVideoThumbClick reads that visibility later,
 * when the user clicks. Each click handler reports the clicked view to the analytics helper after
 * it acts.
 */
package app.message.postcard

import android.content.Context
import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.VideoInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.VideoFullScreenActivity
import com.daltavia.ui.message.bean.v2.PostCard
import me.daltavia.databinding.ItemApplyHelpCupidBinding
import app.image.GlideImageLoader
import app.util5.AppNavigator

object IntroducedMemberBinder {
    /**
     * A null card or a null user_info binds nothing, so the view keeps whatever it showed before.
     */
    fun bindCard(context: Context, card: PostCard?, binding: ItemApplyHelpCupidBinding) {
        if (card != null) {
            card.user_info?.also { introducedMember ->
                bindMember(context, binding, introducedMember)

                // Empty tips leave thirdText unchanged.
                if (!StringUtils.isEmptyString(card.tips)) {
                    binding.thirdText.text = card.tips
                }

                // Only the exact type "BusinessCard" hides both state texts. Other types leave
                // their visibility as it was.
                if ("BusinessCard" == card.card_type) {
                    binding.secondStateText.visibility = View.GONE
                    binding.firstStateText.visibility = View.GONE
                }

                // Clicks open the member detail page with the card's room_id and a fixed source
                // string.
                binding.containerLayout.setOnClickListener {
                    onHookMemberClick(context, introducedMember, card, it)
                }
            }
        }
    }

    /**
     * Can also be called on its own to fill only the member part of the layout.
     */
    fun bindMember(context: Context, binding: ItemApplyHelpCupidBinding, member: V2Member) {
        // A member with a live video shows its cover, or the avatar when there is no cover. A
        // member without one shows the avatar and hides the second image.
        if (!StringUtils.isEmptyString(member.live_video_url)) {
            val imageUrl = if (!StringUtils.isEmptyString(member.live_video_pic_url)) {
                member.live_video_pic_url
            } else {
                member.avatar_url
            }
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                imageView = binding.firstImage,
                url = imageUrl,
                cornerRadius = DisplayUtils.dp2px(4f)
            )
            binding.secondImage.visibility = View.VISIBLE

            // The second image opens the video full screen.
            binding.secondImage.setOnClickListener {
                onVideoPreviewClick(member, context, it)
            }

            // Clicking the first image is also handled. The handler checks the second image's
            // visibility when the click happens.
            binding.firstImage.setOnClickListener {
                onVideoThumbClick(binding, member, context, it)
            }
        } else {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                imageView = binding.firstImage,
                url = member.avatar_url,
                cornerRadius = DisplayUtils.dp2px(4f)
            )
            binding.secondImage.visibility = View.GONE
        }

        // Builds a string such as "25岁 | Shanghai" from age 25 and location "Shanghai". With age 0
        // and an empty location it is empty.
        val firstText = StringBuilder().apply {
            if (member.age > 0) {
                append(member.age)
                append("岁")
            }
            if (!StringUtils.isEmptyString(member.location)) {
                append(" | ")
                append(member.location)
            }
        }.toString()
        binding.firstText.text = firstText

        binding.secondText.text = member.nickname
    }

    @SensorsDataInstrumented
    private fun onHookMemberClick(context: Context, introducedMember: V2Member, card: PostCard, view: View) {
        AppNavigator.openMemberDetailWithOptions(
            context,
            introducedMember.id,
            "video_recommend_hook_member_from_other",
            card.room_id,
            true,
            null,
            null
        )

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Starts the full-screen video at progress 0, using the member's video URL and cover.
     */
    @SensorsDataInstrumented
    private fun onVideoPreviewClick(introducedMember: V2Member, context: Context, view: View) {
        val videoInfo = VideoInfo().apply {
            videoProgress = 0
            videoUrl = introducedMember.live_video_url
            videoThumb = introducedMember.live_video_pic_url
        }
        val intent = Intent(context, VideoFullScreenActivity::class.java)
        intent.putExtra("video_info", videoInfo)
        context.startActivity(intent)

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onVideoThumbClick(binding: ItemApplyHelpCupidBinding, introducedMember: V2Member, context: Context, view: View) {
        // The video only opens while the second image is visible, which bindMember sets only for
        // members with a live video.
        if (binding.secondImage.visibility == View.VISIBLE) {
            val videoInfo = VideoInfo().apply {
                videoProgress = 0
                videoUrl = introducedMember.live_video_url
                videoThumb = introducedMember.live_video_pic_url
            }
            val intent = Intent(context, VideoFullScreenActivity::class.java)
            intent.putExtra("video_info", videoInfo)
            context.startActivity(intent)
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
