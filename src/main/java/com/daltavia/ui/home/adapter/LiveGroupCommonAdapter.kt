/*
 * Binds live group cards from a list of LiveGroupListBean into the item_live_group_common layout,
 * on top of BaseRecyclerAdapter, which supplies the backing dataList and the filtering hook. Each
 * bind uses room_type to choose the tag text, the online count and the type label. It then fills
 * the title, leader avatar and name, and either creates or refreshes a nested horizontal avatar
 * strip that shows at most three members. isFilteredItem rejects any item whose room_id is already
 * in the list. The card tracking call sends events only after setTrackEnabled(true) has been
 * called.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EventLogger
import cn.iyidui.R
import com.daltavia.core.uikit.view.stateview.StateImageView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.home.view.LiveGroupListBgView
import com.daltavia.ui.live.group.adapter.AvatarListAdapter
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.model.LiveGroupListBean
import com.daltavia.view.common.LiveVideoSvgView
import text.isNullOrBlankLiteral
import app.util5.ImageLoader

/**
 * The incoming list is copied into a new mutable list for the base adapter; a null list stays
 * null.
 */
class LiveGroupCommonAdapter(context: Context, list: List<LiveGroupListBean>?) :
    BaseRecyclerAdapter<LiveGroupListBean>(context, list?.toMutableList()) {

    /**
     * Gate for trackSyriVelOperation; it starts false, so no events are sent until
     * setTrackEnabled(true) is called.
     */
    private var trackEnabled: Boolean = false

    override fun getLayoutId(): Int = R.layout.item_live_group_common

    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        // Reads the base adapter's list once into a local, so the nullable property is read only
        // once during this bind; an index beyond its size throws from get.
        val dataList = dataList
        val item = dataList?.get(i)
        with(holder.itemView) {
            val liveStatus = findViewById<LiveVideoSvgView>(me.daltavia.R.id.small_team_status)
            liveStatus.setSvg("live_status_black.svga")
            // A null item falls through to the else branch, where every read is null-safe.
            when (item?.room_type) {
                // Type 3 shows a fixed live label in place of the online count, puts
                // room_type_name in the tag slot, and hides the people icon.
                3 -> {
                    findViewById<ImageView>(me.daltavia.R.id.image_small_team_online).visibility = View.GONE
                    findViewById<TextView>(me.daltavia.R.id.text_small_team_online_count).text = "直播中"
                    findViewById<TextView>(me.daltavia.R.id.text_small_team_tag).text =
                        item.room_type_name
                    findViewById<StateTextView>(me.daltavia.R.id.liveTypeText)?.visibility = View.GONE
                }

                2 -> {
                    findViewById<TextView>(me.daltavia.R.id.text_small_team_tag).text = item.tag_name
                    findViewById<ImageView>(me.daltavia.R.id.image_small_team_online).visibility = View.VISIBLE
                    findViewById<TextView>(me.daltavia.R.id.text_small_team_online_count).text =
                        item.current_count.toString()
                    findViewById<ImageView>(me.daltavia.R.id.image_small_team_online).setColorFilter(
                        ContextCompat.getColor(context, R.color.color_303030)
                    )
                    findViewById<StateTextView>(me.daltavia.R.id.liveTypeText)?.visibility = View.GONE

                }

                else -> {
                    findViewById<TextView>(me.daltavia.R.id.text_small_team_tag).text = item?.tag_name
                    findViewById<ImageView>(me.daltavia.R.id.image_small_team_online).visibility = View.VISIBLE
                    findViewById<TextView>(me.daltavia.R.id.text_small_team_online_count).text =
                        item?.current_count.toString()
                    findViewById<ImageView>(me.daltavia.R.id.image_small_team_online).setColorFilter(
                        ContextCompat.getColor(context, R.color.color_303030)
                    )
                    // The extra type label shows only when isNullOrBlankLiteral is false for
                    // room_type_name and tag_name does not contain "KTV". For example, a set
                    // room_type_name with a tag containing KTV still hides the label.
                    if (!item?.room_type_name.isNullOrBlankLiteral() && item?.tag_name?.contains("KTV") != true) {
                        findViewById<StateTextView>(me.daltavia.R.id.liveTypeText)?.apply {
                            visibility = View.VISIBLE
                            text = item?.room_type_name
                        }
                    } else {
                        findViewById<StateTextView>(me.daltavia.R.id.liveTypeText)?.visibility = View.GONE
                    }
                }
            }

            findViewById<TextView>(me.daltavia.R.id.text_small_team_title).text = item?.title_theme ?: ""

            ImageLoader.getInstance().loadCircle(
                context, findViewById<StateImageView>(me.daltavia.R.id.image_team_leader_avatar), item?.leader_avatar, 0
            )
            findViewById<TextView>(me.daltavia.R.id.text_team_leader_name).text =
                item?.nickname ?: ""
            // Recycled item views keep their nested adapter. It is created with a horizontal
            // layout only on the first bind of a view, and later binds just swap in the new
            // members through setDataList. Both paths keep at most the first three simple_members.
            if (findViewById<RecyclerView>(me.daltavia.R.id.rv_small_team_avatars).adapter == null) {

                findViewById<RecyclerView>(me.daltavia.R.id.rv_small_team_avatars).apply {
                    layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = AvatarListAdapter(context,
                        item?.simple_members?.let { list -> list.take(3) }
                            ?.let { list ->
                                list.toMutableList(
                                )
                            })

                }

            } else {
                (findViewById<RecyclerView>(me.daltavia.R.id.rv_small_team_avatars).adapter as AvatarListAdapter).setDataList(
                    item?.simple_members?.let { it.take(3) }
                        ?.let { it.toMutableList() })
            }
            // The background variant cycles through six positions; for example, position 7 gets
            // variant 1.
            findViewById<LiveGroupListBgView>(me.daltavia.R.id.ivBg).setViewPosition(i % 6)
        }
    }

    /**
     * Reports an item as filtered when any listed entry shares its room_id, so duplicate rooms are
     * rejected before the base rule is consulted. A null dataList or no match defers to the base
     * rule.
     */
    override fun isFilteredItem(item: LiveGroupListBean): Boolean {

        val check: Boolean? = dataList?.any { it.room_id == item.room_id }

        return if (check == true) {
            true
        } else {
            super.isFilteredItem(item)
        }
    }

    fun trackSyriVelOperation(
        entryInfo: LiveGroupListBean?,
        eventType: String?,
        clickArea: String?,
        small_team_attribute: String?
    ) {
        if (!trackEnabled) {
            return
        }
        // Headcount is the size of simple_members, or "0" when it is absent. Missing ids and
        // attribute become empty strings, while eventType and clickArea are passed through as
        // given. The \$ escape makes the key the literal text $title.
        EventLogger.newEvent("small_team_live_card_operation")
            .putString("small_team_live_card_operation_type", eventType)
            .putString("small_team_live_card_user_id", entryInfo?.member_id ?: "")
            .putString(
                "small_team_live_card_headcount",
                entryInfo?.simple_members?.size?.toString() ?: "0"
            )
            .putString(
                "small_team_card_user_live_id",
                entryInfo?.room_id ?: ""
            )
            .putString(
                "small_team_attribute",
                small_team_attribute ?: ""
            )
            .putString("\$title", clickArea).commit()
    }

    fun setTrackEnabled(enabled: Boolean) {
        trackEnabled = enabled
    }
}
