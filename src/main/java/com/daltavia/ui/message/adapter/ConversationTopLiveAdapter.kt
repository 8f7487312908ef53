/*
 * Shows the live rooms above the conversation list with avatar, name and an optional tag. It also
 * reports a tracking event for a room the first time a row with that room id is bound. The
 * exposedRooms set is kept across rebinds and setData calls, so a room is reported again only
 * after clearExposedRooms empties the set.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.message.ConversationHelper
import app.util5.ImageLoader
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import me.daltavia.R

/**
 * 会话列表顶部的直播间列表；每个直播间在数据重置前只上报一次曝光。
 */
class ConversationTopLiveAdapter(context: Context, list: MutableList<ConversationTopLiveBean>) :
    BaseRecyclerAdapter<ConversationTopLiveBean>(context, list) {

    /**
     * Holds the ids of rooms already reported; the set only grows until clearExposedRooms is
     * called.
     */
    private val exposedRooms = HashSet<String>()

    override fun getLayoutId(): Int = R.layout.item_conversation_top_live

    override fun bindItem(holder: BaseViewHolder, item: ConversationTopLiveBean) {
        val avatar = holder.itemView.findViewById<ImageView>(R.id.iv_top_live_avatar)
        ImageLoader.getInstance().loadCircle(context, avatar, item.member?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        holder.itemView.findViewById<TextView>(R.id.tv_top_live_name).text = item.member?.nickname
        holder.itemView.findViewById<TextView>(R.id.tv_top_live_tag).apply {
            text = item.tag
            // The tag is hidden when it is null or empty, so recycled rows without a tag show
            // nothing.
            visibility = if (item.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val roomId = item.room_id
        // HashSet.add returns false for an id already in the set, so binding room "r1" a second
        // time sends nothing; rows with a null or empty room id are never reported.
        if (!roomId.isNullOrEmpty() && exposedRooms.add(roomId)) {
            SensorsTracker.trackAppEvent(ConversationHelper.getFixedPositionTag(item))
        }
    }

    /**
     * Swapping the rows leaves exposedRooms as it is, so rooms that come back in new data are not
     * reported again.
     */
    fun setData(list: MutableList<ConversationTopLiveBean>) {
        setDataList(list, false)
    }

    fun clearExposedRooms() {
        exposedRooms.clear()
    }
}
