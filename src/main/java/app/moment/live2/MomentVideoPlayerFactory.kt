package app.moment.live2

import android.content.Context
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage

/**
 * Lets callers supply a controller subclass, since most of its behaviour is open. As in the
 * controller's constructor, the views and the title may be null.
 */
interface MomentVideoPlayerFactory {
    fun create(
        context: Context,
        videoManagerKey: String,
        refreshLayout: UiKitRefreshLayout?,
        recyclerView: UiKitPreLoadRecyclerView?,
        recyclerViewPage: UiKitRecyclerViewPage?,
        title: String?,
        listener: MomentAutoPlayController.ScrollListener
    ): MomentAutoPlayController
}
