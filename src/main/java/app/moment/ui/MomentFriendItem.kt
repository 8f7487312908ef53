/*
 * Shows a friend-activity row whose red dot stays visible while the latest friend item id is newer
 * than the id last saved in the cache under spKey. bind compares the two ids and sets the click
 * listener. A click saves the current latest id, asks the adapter to refresh the row and opens
 * MomentFriendActivity.
 */
package app.moment.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.event2.ClickEvent
import cache.CacheStore
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.activity.MomentFriendActivity
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.feature.moment.common.bean.MomentFriendStatus
import app.moment.core.EventTracker
import uikit.recycler.UiKitRecyclerItemType

class MomentFriendItem(data: MomentFriendStatus) : UiKitRecyclerItemType<MomentFriendStatus?, RecyclerView.ViewHolder>(data) {
    /**
     * Cache key that bind reads and onItemClick writes.
     */
    private val spKey = "moment_friend_red_dot"

    override fun getLayoutId(): Int = R.layout.moment_friend_status

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        // A missing key reads as 0 and null data as 0. With stored 3 and latest 5 the dot shows,
        // and once a click stores 5 the two ids are equal and it hides.
        val lastStoreId = CacheStore.cache.getLong(spKey, 0)
        val latestId = data?.latest_id ?: 0L
        if (latestId > lastStoreId) {
            holder.itemView.findViewById<StateTextView>(R.id.red_dot).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<StateTextView>(R.id.red_dot).visibility = View.GONE
        }

        // The listener is set again on each bind, so a recycled view clicks through to the item
        // now bound to it.
        holder.itemView.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(view: View) {
        EventTracker.track(ClickEvent("好友动态"))
        val context = view.context
        //存当前的好友动态消息id,用于状态更新判断
        CacheStore.cache.putLong(spKey, data?.latest_id ?: 0L)
        //UI变更
        notifyChanged()
        context.startActivity(Intent(context, MomentFriendActivity::class.java))
    }
}
