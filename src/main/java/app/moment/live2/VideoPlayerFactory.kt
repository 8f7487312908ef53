/*
 * Implements the moment video player factory by constructing a MomentAutoPlayController from its
 * arguments, in the same order, with no extra logic. The nullable refresh layout, recycler view,
 * page and title pass through unchanged, so callers decide which of them may be absent.
 */
package app.moment.live2

import android.content.Context
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage

class VideoPlayerFactory : MomentVideoPlayerFactory {
    override fun create(
        context: Context,
        videoManagerKey: String,
        refreshLayout: UiKitRefreshLayout?,
        recyclerView: UiKitPreLoadRecyclerView?,
        recyclerViewPage: UiKitRecyclerViewPage?,
        title: String?,
        listener: MomentAutoPlayController.ScrollListener
    ): MomentAutoPlayController {
        return MomentAutoPlayController(
            context,
            videoManagerKey,
            refreshLayout,
            recyclerView,
            recyclerViewPage,
            title,
            listener
        )
    }
}
