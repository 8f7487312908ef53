/*
 * Declares a lookup that must return a non-null recycler item type for a data item at a position.
 */
package feed.provider

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import uikit.recycler.UiKitRecyclerItemType

interface ItemTypeProvider {

    fun getItemType(context: Context?, data: Any, position: Int): UiKitRecyclerItemType<out Any, out RecyclerView.ViewHolder>
}
