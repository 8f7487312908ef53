package app.moment.live2

import android.content.Context
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage

/**
 * Lets callers supply a controller subclass, since most of its behaviour is open. Unlike the
 * controller's constructor, all views and the title are required to be non-null here.
 */
interface MomentVideoPlayerFactory {
    fun create(
        context: Context,
        videoManagerKey: String,
        refreshLayout: UiKitRefreshLayout,
        recyclerView: UiKitPreLoadRecyclerView,
        recyclerViewPage: UiKitRecyclerViewPage,
        title: String,
        listener: MomentAutoPlayController.ScrollListener
    ): MomentAutoPlayController
}
