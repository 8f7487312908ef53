/*
 * Marks a conversation row's avatar when the member on the other side is live, using that member's
 * entry in LiveStatusCache. A row counts as live only when is_live is true and scene_type is one
 * of the listed scene types. In that case the wave, avatar background and SVGA badge are shown and
 * started, and the bottom strip and background drawable are chosen by mode. Otherwise the same
 * views are hidden and their animations are stopped or paused, so a recycled row does not keep
 * animating for a member who is no longer live.
 */
package app.message.conversation

import android.graphics.Color
import android.view.View
import cn.iyidui.R
import com.daltavia.base.media.imageloader.CacheStrategy
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.bean.ConversationUIBean
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import app.util.SafeNumberParser
import livemode.LiveModeConstants
import app.misc.LiveStatusCache
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * 会话列表直播状态绑定器。
 *
 * 处理会话 item 中的直播状态展示。
 */
object ConversationLiveStatusBinder {

    val TAG: String = ConversationLiveStatusBinder::class.java.simpleName
    /**
     * Applied to the wave on every live bind.
     */
    val LIVE_COLOR = Color.parseColor("#FD7EC5")

    fun bindLiveStatus(data: ConversationUIBean, binding: UiLayoutItemConversationNormalBinding) {
        val memberId: String? = data.mConversation?.otherSideMember()?.id
        // 查询直播状态
        val status = LiveStatusCache.getLiveStatus(memberId)
        // With no cached status, showLiveStatus below is false regardless of this check, because
        // is_live is then not true.
        val isLive = status?.scene_type in arrayOf(
            LiveStatus.SceneType.VIDEO_ROOM,
            LiveStatus.SceneType.LOVE_PRIVATE_ROOM,
            LiveStatus.SceneType.PK_ROOM,
            LiveStatus.SceneType.AUDIO_HALL,
            LiveStatus.SceneType.PK_VIDEO_HALL,
            LiveStatus.SceneType.PK_ROOM_ON_MIC,
            LiveStatus.SceneType.VIDEO_ROOM_ON_PARTY,
            LiveStatus.SceneType.VIDEO_ROOM_ON_MIC,
            LiveStatus.SceneType.VIDEO_INVITE,
        )
        // A null is_live counts as not live. Likewise, is_live true with a scene type outside the
        // list still takes the hidden branch.
        val showLiveStatus = status?.is_live == true && isLive

        // 直播状态
        if (showLiveStatus) {
            binding.layoutStatus.visibility = View.GONE
            binding.layoutLiveBottom.visibility = View.VISIBLE
            binding.viewWave.setColor(LIVE_COLOR)
            binding.viewWave.visibility = View.VISIBLE
            binding.viewWave.start()
            binding.ivAvatarBg.visibility = View.VISIBLE
            binding.svgLiveStatus.visibility = View.VISIBLE
            // The badge reloads and plays this SVGA asset on every live bind.
            binding.svgLiveStatus.setSvg("live_status_white_new.svga")
            binding.svgLiveStatus.play()
            // Branches are tried top to bottom and the first equal value wins, so if videoMode()
            // or audioMode() parses to 1 or 2, the earlier branch is used. A null mode or any
            // unlisted value falls to else, which uses the same drawables as 110 and 113.
            when (status?.mode) {
                1 -> {
                    binding.layoutLiveBottom.setBackgroundResource(R.drawable.shape_private_bottom_avatar_bg)
                    GlideImageLoader.loadResourceIntoViewWithDefaults(
                        binding.ivAvatarBg,
                        R.drawable.daltavia_shape_avatar_bg3,
                        cacheStrategy = CacheStrategy.MEM,
                    )
                }
                2 -> {
                    binding.layoutLiveBottom.setBackgroundResource(R.drawable.shape_private_audio_bottom_avatar_bg)
                    GlideImageLoader.loadResourceIntoViewWithDefaults(
                        binding.ivAvatarBg,
                        R.drawable.daltavia_shape_audio_private_avatar_bg,
                        cacheStrategy = CacheStrategy.MEM,
                    )
                }
                // These values from LiveModeConstants are parsed on every bind, and they share
                // their drawables with mode 112.
                SafeNumberParser.getInt(LiveModeConstants.videoMode()),
                SafeNumberParser.getInt(LiveModeConstants.audioMode()),
                -> {
                    binding.layoutLiveBottom.setBackgroundResource(R.drawable.shape_pk_living_bottom_avatar_bg)
                    GlideImageLoader.loadResourceIntoViewWithDefaults(
                        binding.ivAvatarBg,
                        R.drawable.daltavia_shape_avatar_bg4,
                        cacheStrategy = CacheStrategy.MEM,
                    )
                }
                SafeNumberParser.getInt("110"),
                SafeNumberParser.getInt("113"),
                -> {
                    binding.layoutLiveBottom.setBackgroundResource(R.drawable.shape_public_bottom_avatar_bg)
                    GlideImageLoader.loadResourceIntoViewWithDefaults(
                        binding.ivAvatarBg,
                        R.drawable.daltavia_shape_avatar_bg,
                        cacheStrategy = CacheStrategy.MEM,
                    )
                }
                SafeNumberParser.getInt("111") -> {
                    binding.layoutLiveBottom.setBackgroundResource(R.drawable.shape_small_team_bottom_avatar_3_bg)
                    GlideImageLoader.loadResourceIntoViewWithDefaults(
                        binding.ivAvatarBg,
                        R.drawable.daltavia_shape_avatar_bg6,
                        cacheStrategy = CacheStrategy.MEM,
                    )
                }
                // Unlike the other branches, this load passes no cacheStrategy, so the loader's
                // default applies.
                SafeNumberParser.getInt("112") -> {
                    binding.layoutLiveBottom.setBackgroundResource(R.drawable.shape_pk_living_bottom_avatar_bg)
                    GlideImageLoader.loadResourceIntoViewWithDefaults(
                        binding.ivAvatarBg,
                        R.drawable.daltavia_shape_avatar_bg4,
                    )
                }
                else -> {
                    binding.layoutLiveBottom.setBackgroundResource(R.drawable.shape_public_bottom_avatar_bg)
                    GlideImageLoader.loadResourceIntoViewWithDefaults(
                        binding.ivAvatarBg,
                        R.drawable.daltavia_shape_avatar_bg,
                        cacheStrategy = CacheStrategy.MEM,
                    )
                }
            }
        } else {
            // Stopping the wave and pausing the badge here pairs with start() and play() in the
            // live branch.
            binding.layoutLiveBottom.visibility = View.GONE
            binding.viewWave.visibility = View.GONE
            binding.viewWave.stop()
            binding.ivAvatarBg.visibility = View.GONE
            binding.svgLiveStatus.visibility = View.GONE
            binding.svgLiveStatus.pause()
        }
        LiveLoggerHolder.getLogger()
            .i(TAG, "bind :: isLive= ${status?.is_live},sceneType =  ${status?.scene_type},param = $showLiveStatus")
    }
}
