/*
 * Lays out the liked-moments feed as moment rows from BaseMomentAdapter plus up to two extra rows.
 * A living-friends strip sits at position 0 whenever livingFriengdLists has entries. A
 * recommended-members strip follows the moments when interestedMembers has entries and there are
 * at most five moments. getItemViewType, getItemCount and onBindViewHolder each repeat these same
 * conditions, so moving an extra row means changing all three together. The two strips are hosted
 * by nested horizontal adapters that are built on their first bind and refreshed on later binds.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.CustomRecyclerView
import me.daltavia.R.id

class LikedMomentAdapter(private val context: Context, videoManagerKey: String, momentList: List<Moment>, private val interestedMembers: List<V2Member>, private val livingFriengdLists: List<LiveStatus>)
    : BaseMomentAdapter(context, MomentItemView.Model.LIKED_MOMENT, videoManagerKey, momentList) {
    private val recommendViewType = 1
    private var momentViewType = 0
    private val livingViewType = 2
    private var interestedMembersAdapter: InterestedMembersAdapter? = null
    private var livingFriendAdapter: LivingFriendAdapter? = null
    /**
     * The same list reference that is handed to the base adapter, so the indexes computed here
     * address the moments the base binds.
     */
    private val moments: List<Moment> = momentList

    /**
     * Example with the living row, recommendations and 3 moments: position 0 is living, 1 to 3 are
     * moments and 4 (moments.size + 1) is recommend; without the living row the recommend row sits
     * at 3 (moments.size).
     */
    override fun getItemViewType(position: Int): Int {

        return when {
            livingFriengdLists.isNotEmpty() && position == 0 -> {
                livingViewType

            }
            livingFriengdLists.isNotEmpty() && position > 0 -> {
                when {
                    // With no moments this holds for every position past 0, but getItemCount then
                    // returns 2, so only position 1 gets the recommend type.
                    interestedMembers.isNotEmpty() && (moments.isEmpty() || moments.size <= 5 && position == moments.size + 1) -> {
                        recommendViewType
                    }
                    else -> {
                        momentViewType
                    }
                }
            }
            else -> when {
                // With no moments and no living row, the single item at position 0 is the
                // recommend row.
                interestedMembers.isNotEmpty() && (moments.isEmpty() || moments.size <= 5 && position == moments.size) -> recommendViewType
                else -> {
                    momentViewType
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Besides the moments: one row for living friends, one row for recommended members when there are few moments
        val itemCount = when {
            // e.g. 3 moments with both extra rows gives 5; with 6 moments the recommend row is
            // dropped and only the living row adds one.
            livingFriengdLists.isNotEmpty() && interestedMembers.isNotEmpty() && moments.size <= 5 -> moments.size + 2
            livingFriengdLists.isNotEmpty() -> moments.size + 1
            livingFriengdLists.isEmpty() && interestedMembers.isNotEmpty() && moments.size <= 5 -> moments.size + 1
            livingFriengdLists.isEmpty() && moments.size > 5 -> moments.size
            else -> moments.size
        }
        return itemCount

    }

    /**
     * Only the two strip types get their own layouts here; every other type, including
     * momentViewType, is created by the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == recommendViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.daltavia_view_moment_recommend_member, parent, false)
            return RecommendViewHolder(view)
        }
        if (viewType == livingViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_view_living_friend, parent, false)
            return LivingViewHolder(view)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecommendViewHolder) {
            holder.view.visibility = when (interestedMembers.isNotEmpty()) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            // The nested adapter is built and attached on the first bind of a recommend row only;
            // later binds keep that instance and just refresh it. It holds the same
            // interestedMembers reference as this adapter.
            if (this@LikedMomentAdapter.interestedMembersAdapter == null) {
                this@LikedMomentAdapter.interestedMembersAdapter = InterestedMembersAdapter(context, interestedMembers)
                holder.view.findViewById<RecyclerView>(id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Change animations are turned off on the next line so a notifyItemChanged after a
                // follow response redraws the card without a cross-fade; the cast needs the
                // RecyclerView's default DefaultItemAnimator.
                holder.view.findViewById<RecyclerView>(id.recyclerView).adapter = this@LikedMomentAdapter.interestedMembersAdapter
                (holder.view.findViewById<RecyclerView>(id.recyclerView).itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
            }
            // Runs on every bind of this row, so each rebind also rebinds all member cards and
            // sends their exposure events again.
            this@LikedMomentAdapter.interestedMembersAdapter?.notifyDataSetChanged()
            return
        }
        if (holder is LivingViewHolder) {
            holder.view.visibility = when (livingFriengdLists.isNotEmpty()) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            // Built like the recommend strip: once on the first bind of a living row, then
            // refreshed on each later bind.
            if (this@LikedMomentAdapter.livingFriendAdapter == null) {
                this@LikedMomentAdapter.livingFriendAdapter = LivingFriendAdapter(context, livingFriengdLists)
                holder.view.findViewById<CustomRecyclerView>(id.rv_friend_living).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holder.view.findViewById<CustomRecyclerView>(id.rv_friend_living).adapter = this@LikedMomentAdapter.livingFriendAdapter
                (holder.view.findViewById<CustomRecyclerView>(id.rv_friend_living).itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
            }
            this@LikedMomentAdapter.livingFriendAdapter?.notifyDataSetChanged()
            return
        }
        // The living friends row shifts the moment positions by one
        when {
            // Every branch binds through the base adapter and sets the same sensorType; they
            // differ only in whether the index is shifted. The recommend row comes after the
            // moments, so it never shifts a moment's index.
            livingFriengdLists.isNotEmpty() && interestedMembers.isNotEmpty() && moments.size <= 5 -> {
                super.onBindViewHolder(holder, position - 1)
                moments[position - 1].sensorType = "动态好友"
            }
            livingFriengdLists.isNotEmpty() -> {
                super.onBindViewHolder(holder, position - 1)
                moments[position - 1].sensorType = "动态好友"

            }

            livingFriengdLists.isEmpty() && interestedMembers.isNotEmpty() && moments.size <= 5 -> {
                super.onBindViewHolder(holder, position)
                moments[position].sensorType = "动态好友"
            }
            livingFriengdLists.isEmpty() && moments.size > 5 -> {
                super.onBindViewHolder(holder, position)
                moments[position].sensorType = "动态好友"

            }

            else -> {
                super.onBindViewHolder(holder, position)
                moments[position].sensorType = "动态好友"
            }
        }


    }

    inner class RecommendViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class LivingViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
