/*
 * Styles a live-status badge from a LiveStatus. It picks the status text and text color, an
 * animation file, an icon, avatar and bottom backgrounds, and a hex color that it returns. Nothing
 * is touched and null is returned unless is_live is true. The scene checks are separate ifs run in
 * order, so a later matching block overwrites what an earlier one set, and the views are updated
 * only after all checks. Passing bottomLayout adds the "中" suffix to several texts, swaps in a
 * white animation and draws a border in the text color.
 */
package app.util5

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.view.common.LiveVideoSvgView

class LiveStatusStyler {
    /**
     * Any view parameter may be null and is then skipped; bottomLayout defaults to null.
     */
    fun bindStatus(
        liveStatus: LiveStatus?, context: Context?,
        statusTv: TextView?, videoSvg: LiveVideoSvgView?,
        iconLayout: RelativeLayout?, statusIcon: ImageView?, bottomLayout: View? =
            null
    ): String? {
        // These defaults are the pink public style, kept when no scene block below replaces them.
        var colorString: String? = null
        var bottomBg = R.drawable.shape_public_bottom_avatar_bg
        var avatarBg = R.drawable.daltavia_shape_avatar_bg
        var statusIconRes = R.drawable.daltavia_icon_home_page_video3
        var svgType: String? = null
        // 根据直播状态发生变化
        if (liveStatus?.is_live == true) {
            statusTv?.visibility = View.VISIBLE
            // 交友状态
            svgType = "live_status_light_pink.svga"
            colorString = "#FD5C89"
            statusTv?.text = "多人交友中"
            context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.text_pink_color)) }
            // 直播场景状态
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.ROOM)) {
                // 语音房
                if (liveStatus.containsSimpleDesc(SIMPLE_DESC_AUDIO_BLIND_DATE)) {
                    // Example: a ROOM status whose description holds SIMPLE_DESC_AUDIO_BLIND_DATE
                    // shows "语音相亲中" with a bottom layout and "语音相亲" without one, in green styling.
                    statusTv?.text = "语音相亲" + if (bottomLayout != null) "中" else ""
                    context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.text_green_color)) }
                    colorString = "#44D7B6"
                    svgType = "live_status_green.svga"
                    bottomBg = R.drawable.shape_seven_bottom_avatar_bg
                    statusIconRes = R.drawable.icon_home_page_audio_private
                    avatarBg = R.drawable.daltavia_shape_audio_private_avatar_bg
                } else {
                    // Other ROOM statuses keep the text "多人交友中" set above and restate the pink
                    // defaults.
                    colorString = "#FD5C89"
                    bottomBg = R.drawable.shape_public_bottom_avatar_bg
                    statusIconRes = R.drawable.daltavia_icon_home_page_video3
                    avatarBg = R.drawable.daltavia_shape_avatar_bg
                }

                // 培训房特殊文案
                if (liveStatus.containsSimpleDesc(SIMPLE_DESC_TRAINING)) {
                    // Only the text changes here; colors and resources stay as chosen by the
                    // branch above.
                    statusTv?.text = "正在培训中"
                }
            }

            // 视频房
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM)) {
                // Within VIDEO_ROOM the private and audio-special checks run in that order, so a
                // status matching both ends with the green audio-special values.
                statusTv?.text = "视频相亲" + if (bottomLayout != null) "中" else ""
                context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.text_pink_color)) }
                if (liveStatus.containsSimpleDesc(SIMPLE_DESC_PRIVATE_DATE)) {
                    statusTv?.text = "专属相亲" + if (bottomLayout != null) "中" else ""
                    context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.text_dark_purple_color)) }
                    statusIconRes = R.drawable.daltavia_icon_home_page_private_video3
                    avatarBg = R.drawable.daltavia_shape_avatar_bg3
                    bottomBg = R.drawable.shape_private_bottom_avatar_bg
                    svgType = "live_status_purple.svga"
                    colorString = "#8B5FFF"
                } else {
                    colorString = "#FD5C89"
                    svgType = "live_status_pink.svga"
                    statusIconRes = R.drawable.daltavia_icon_home_page_video3
                    avatarBg = R.drawable.daltavia_shape_avatar_bg
                    bottomBg = R.drawable.shape_public_bottom_avatar_bg
                }
                if (liveStatus.containsSimpleDesc(SIMPLE_DESC_AUDIO_SPECIAL_DATE)) {
                    statusTv?.text = "语音相亲" + if (bottomLayout != null) "中" else ""
                    context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.daltavia_text_green_color)) }
                    statusIconRes = R.drawable.icon_home_page_audio_private
                    avatarBg = R.drawable.daltavia_shape_audio_private_avatar_bg
                    bottomBg = R.drawable.shape_private_audio_bottom_avatar_bg
                    svgType = "live_status_green.svga"
                    colorString = "#50E3C2"
                }
            }

            // 小队语聊
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.SMALL_TEAM)) {
                // SMALL_TEAM switches every value to the blue style.
                statusTv?.text = "小队语聊" + if (bottomLayout != null) "中" else ""
                context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.live_state_small_team_color_new)) }
                colorString = "#3C70FE"
                statusIconRes = R.drawable.daltavia_icon_home_page_more_video3
                bottomBg = R.drawable.shape_small_team_bottom_avatar_new_bg
                avatarBg = R.drawable.daltavia_shape_avatar_bg2
                svgType = "live_status_blue.svga"
            }

            // 专属交友
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.LOVE_PRIVATE_ROOM)) {
                statusTv?.text = "专属交友" + if (bottomLayout != null) "中" else ""
                context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.text_dark_purple_color)) }
                statusIconRes = R.drawable.daltavia_icon_home_page_private_video3
                avatarBg = R.drawable.daltavia_shape_avatar_bg3
                bottomBg = R.drawable.shape_private_bottom_avatar_bg
                svgType = "live_status_purple.svga"
                colorString = "#8B5FFF"
            }

            // 交友房
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_VIDEO_HALL)) {
                // The status's simple_desc is shown when present. The text color is not set here,
                // so the color set earlier in this call stays.
                statusTv?.text = liveStatus.simple_desc ?: "交友中"
                colorString = "#FD5C89"
                svgType = "live_status_pink.svga"
                statusIconRes = R.drawable.daltavia_icon_home_page_video3
                bottomBg = R.drawable.shape_public_bottom_avatar_bg
                avatarBg = R.drawable.daltavia_shape_avatar_bg
            }


            // 交友连麦
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM) ||
                liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM_ON_MIC)
            ) {
                // Either the SIMPLE_DESC_FRIEND_SMALL_TEAM description or mode 111 selects the
                // blue style. Both branches use the same icon and differ only in colors and
                // backgrounds.
                if (liveStatus.containsSimpleDesc(SIMPLE_DESC_FRIEND_SMALL_TEAM) || liveStatus.mode == 111) {
                    // PK_ROOM reads "交友中"; the on-mic scene reads "小麦连线中".
                    statusTv?.text = if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM)) "交友中" else "小麦连线中"
                    context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.live_state_small_team_color_new)) }
                    colorString = "#3C70FE"
                    svgType = "live_status_blue.svga"
                    statusIconRes = R.drawable.icon_pk_dalsano_ing
                    bottomBg = R.drawable.shape_small_team_bottom_avatar_new_bg
                    avatarBg = R.drawable.daltavia_shape_avatar_bg2
                } else {
                    statusTv?.text = if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.PK_ROOM)) "交友中" else "小麦连线中"
                    context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.text_pink_color)) }
                    statusIconRes = R.drawable.icon_pk_dalsano_ing
                    colorString = "#FD5C89"
                    svgType = "live_status_pink.svga"
                    bottomBg = R.drawable.shape_public_bottom_avatar_bg
                    avatarBg = R.drawable.daltavia_shape_avatar_bg
                }
            }

            // 轻语聊
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL)) {
                statusTv?.text = "交友中"
                context?.let { statusTv?.setTextColor(ContextCompat.getColor(it, R.color.color_blue_new)) }
                statusIconRes = R.drawable.icon_pk_dalsano_ing
                bottomBg = R.drawable.shape_small_team_bottom_avatar_new_bg
                avatarBg = R.drawable.daltavia_shape_avatar_bg2
                svgType = "live_status_blue.svga"
                colorString = "#3C70FE"
            }

            // 视频邀请
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_INVITE)) {
                // These last three scenes change only the text, keeping every color and resource
                // chosen before them.
                statusTv?.text = "视频相亲中"
            }

            // 视频房聚会
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM_ON_PARTY)) {
                statusTv?.text = "聚会中"
            }

            // 视频直播的麦位连线
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM_ON_MIC)) {
                statusTv?.text = "小麦连线中"
            }
            // With a bottom layout, the white animation replaces the scene's own one.
            val typeSvg = bottomLayout?.let { "live_status_white_new.svga" } ?: svgType
            videoSvg?.setSvg(typeSvg)
            // The icon, avatar layout and bottom layout are all made visible for any live status.
            statusIcon?.visibility = View.VISIBLE
            statusIconRes?.let {
                statusIcon?.setImageResource(it)
            }
            iconLayout?.visibility = View.VISIBLE
            avatarBg?.let {
                iconLayout?.setBackgroundResource(it)
            }
            bottomLayout?.visibility = View.VISIBLE
            bottomBg?.let {
                bottomLayout?.setBackgroundResource(it)
            }
            // 同步边框的状态文字颜色
            if (bottomLayout != null) {
                // The background set just above is read back. Only a GradientDrawable gets the 1dp
                // stroke, drawn with the status text's color list so the border matches the text.
                val bgDrawable = iconLayout?.background as? GradientDrawable
                val textColor = statusTv?.textColors
                if (textColor != null && bgDrawable != null) {
                    bgDrawable.setStroke(DisplayUtils.dp2px(1f), textColor)
                }
            }
        }
        // The color comes from the last matching scene block, or is the pink default for a live
        // status that matched none.
        return colorString
    }

    companion object {
        /**
         * These descriptions are passed to containsSimpleDesc to pick sub-styles within a scene.
         */
        private const val SIMPLE_DESC_AUDIO_BLIND_DATE = "语音相亲"
        private const val SIMPLE_DESC_AUDIO_SPECIAL_DATE = "语音专属相亲"
        private const val SIMPLE_DESC_PRIVATE_DATE = "私密相亲"
        private const val SIMPLE_DESC_TRAINING = "培训中"
        private const val SIMPLE_DESC_FRIEND_SMALL_TEAM = "111"
    }
}
