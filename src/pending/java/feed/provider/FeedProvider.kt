package feed.provider

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import f20.e_2
import io.reactivex.Observable
import uikit.recycler.UiKitRecyclerItem

interface FeedProvider {

    /**
     * The page and isRefresh values are passed as given; the emitted list may be null.
     */
    fun getDataObservable(context: Context?, isRefresh: Boolean, page: Int, param: Any?, callback: e_2<Unit>): Observable<out List<Any>?>

    fun getItemType(context: Context?, data: Any, position: Int): UiKitRecyclerItem<out Any, out RecyclerView.ViewHolder>
}
