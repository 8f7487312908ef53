/*
 * Declares the two steps a feed source supplies: an Observable that loads a page of items, and a
 * lookup that picks the recycler item type for one item at a position.
 */
package feed.provider

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import uikit.recycler.UiKitRecyclerItemType

interface FeedProvider {

    /**
     * The page and isRefresh values are passed as given.
     */
    fun getDataObservable(context: Context, isRefresh: Boolean, page: Int, param: Any?, callback: ((() -> Unit) -> Unit)?): Observable<out List<Any>>

    /**
     * The nullable result allows a provider to return no item type for the given data.
     */
    fun getItemType(context: Context, data: Any?, position: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>?
}
