/*
 * Shows or hides a live-status ring animation and picks the ring colour from the scene type and
 * its description text. When the status is live and the view exists, one SVGA file is loaded, a
 * single image key is replaced with the chosen ring drawable, and the animation plays. Otherwise
 * the view is hidden.
 */
package app.moment.live2

import android.view.View
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.UiKitLiveVideoSvgView
import com.daltavia.core.uikit.view.UiKitSVGAImageView
import com.daltavia.feature.moment.common.bean.LiveStatus
import app.moment.core.EventTracker

object LiveRingHelper {

    private val tag: String = javaClass.simpleName

    fun setLiveStatus(liveStatus: LiveStatus?, liveStatusView: UiKitLiveVideoSvgView?) {
        EventTracker.logger.i(
            tag,
            "setLiveStatus :: is_live = ${liveStatus?.is_live}, scene_type = ${liveStatus?.scene_type}"
        )
        if (liveStatus != null && liveStatus.is_live && liveStatusView != null) {
            liveStatusView.visibility = View.VISIBLE
            val imageKeys = arrayOf("img_12")
            // Dark blue is the fallback when no scene branch below matches.
            var imageResId = R.drawable.moment_dark_blue_ring
            val loops = intArrayOf(UiKitSVGAImageView.SETUP_IMAGE_TYPE)

            // A ROOM scene turns green only with this description; without it, ROOM matches no
            // later branch and stays dark blue.
            if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.ROOM) && liveStatus.containsSimpleDesc(
                    "语音相亲"
                )
            ) {
                imageResId = R.drawable.moment_green_ring
            } else if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.VIDEO_ROOM)) {
                // In a video room the description decides: the first text gives purple, the second
                // gives green, and anything else gives red.
                imageResId = when {
                    liveStatus.containsSimpleDesc("私密相亲") -> {
                        R.drawable.moment_purple_ring
                    }

                    liveStatus.containsSimpleDesc("语音专属相亲") -> {
                        R.drawable.moment_green_ring
                    }

                    else -> {
                        R.drawable.moment_red_ring
                    }
                }
            } else if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.SMALL_TEAM)) {
                imageResId = R.drawable.moment_blue_ring
            } else if (liveStatus.isCurrentSceneType(LiveStatus.SceneType.AUDIO_HALL)) {
                imageResId = R.drawable.moment_blue_ring
            } else if (liveStatus.isCurrentSceneTypes(
                    LiveStatus.SceneType.VIDEO_INVITE,
                    LiveStatus.SceneType.PK_ROOM_ON_MIC,
                    LiveStatus.SceneType.PK_ROOM,
                    LiveStatus.SceneType.VIDEO_ROOM_ON_PARTY,
                    LiveStatus.SceneType.VIDEO_ROOM_ON_MIC,
                    LiveStatus.SceneType.PK_VIDEO_HALL
                )
            ) {
                imageResId = R.drawable.moment_red_ring
            }

            // The resource id is passed as its decimal string under the key img_12, with the loop
            // setting taken from SETUP_IMAGE_TYPE.
            liveStatusView.setSvg(
                "live_status_blue_2.svga",
                imageKeys,
                arrayOf("$imageResId"),
                loops
            )
            liveStatusView.play()
        } else {
            // Reached when the status is null or not live, or when the view is null; the ?. skips
            // the null-view case.
            liveStatusView?.visibility = View.GONE
        }
    }
}
