package lib.core.module.live.video.manager

import android.app.Activity
import android.view.View
import app.shared.feature.moment.manager.SlideVideoManager
import com.daltavia.ui.base.view.CustomSlideRecyclerView
import com.daltavia.ui.base.view.EmptyControlVideoView
import com.daltavia.ui.live.video.bean.SmallVideoDateEntity
import me.daltavia.R

/**
 * Plays the video of the selected page of a slide list: the page that snaps in starts its player,
 * the page that leaves releases the screen's players, and the screen's lifecycle pauses, resumes
 * and releases the one playing.
 */
class VideoManager(private val activity: Activity, private val slideRecyclerView: CustomSlideRecyclerView) {
    private var entity: SmallVideoDateEntity? = null
    private var currentItemView: View? = null

    /** The last page of data; an empty one means the list has no more pages to load. */
    fun setEntity(entity: SmallVideoDateEntity?) {
        this.entity = entity
    }

    fun refresh() {
        slideRecyclerView.adapter?.notifyDataSetChanged()
    }

    fun onDataAppended(start: Int, count: Int?) {
        slideRecyclerView.adapter?.notifyItemRangeInserted(start, count ?: 0)
    }

    /**
     * More data is asked for once the selected page is within the last three of [total], while the
     * last page loaded still had members.
     */
    fun onPageSelected(firstComplete: Int, lastComplete: Int, updateDataSource: () -> Unit, block: (Int) -> Unit) {
        val total = slideRecyclerView.adapter?.itemCount ?: 0
        if (total - 3 <= firstComplete && entity?.members?.isNotEmpty() != false) {
            updateDataSource()
        }
        // After snapping, the selected page is the first attached child.
        val child = slideRecyclerView.getChildAt(0)
        currentItemView = child
        child?.findViewById<EmptyControlVideoView>(R.id.vv_moment_slide_item)?.startPlayLogic()
        block(firstComplete)
    }

    fun onPageRelease(isNext: Boolean, position: Int, block: (Int) -> Unit) {
        SlideVideoManager.releaseAllVideos(activity, false)
        currentItemView = null
        block(position)
    }

    fun onResume() {
        currentItemView?.findViewById<EmptyControlVideoView>(R.id.vv_moment_slide_item)?.onVideoResume(true)
    }

    fun onPause() {
        currentItemView?.findViewById<EmptyControlVideoView>(R.id.vv_moment_slide_item)?.onVideoPause()
    }

    fun onDestroy() {
        currentItemView = null
        SlideVideoManager.releaseAllVideos(activity, true)
    }

    /** True when a player of the screen was fullscreen and has left it. */
    fun onBackPressed(): Boolean = SlideVideoManager.backFromFullScreen(activity)
}
