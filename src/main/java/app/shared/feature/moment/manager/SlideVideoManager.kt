package app.shared.feature.moment.manager

import android.content.Context
import app.message.VideoPlayerManager

/**
 * The video players of a slide page: they are keyed by the page's class name (see
 * MultiSampleVideoView.getmKey), so a page releases and leaves fullscreen for its own players only.
 */
object SlideVideoManager {

    /** The list position of the item that plays; a page resets it before it resumes its video. */
    private var currentPlayPosition: Int = 0

    fun getCurrentPlayPosition(): Int = currentPlayPosition

    fun releaseAllVideos(context: Context, remove: Boolean) {
        VideoPlayerManager.releaseAllVideosInContext(context, remove)
    }

    /** True when one of the page's players was fullscreen and has left it. */
    fun backFromFullScreen(context: Context): Boolean {
        return VideoPlayerManager.backFromFullscreenInContext(context)
    }

    fun setCurrentPlayPosition(position: Int) {
        currentPlayPosition = position
    }
}
