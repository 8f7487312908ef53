/*
 * Renders a horizontal strip of recommended members for the liked-moments feed, each with an
 * avatar, nickname, a summary line and an effect button. Each bind reports an exposure event and
 * wires two click paths. The button either opens an existing conversation or starts a follow
 * request, and the card opens the member's detail page. A follow request is answered through
 * ConversationCallback, which writes the returned conversation id into the shared member list and
 * rebinds that row. The button's liked state is read from conversation_id on each bind.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.base.dot.model.DotModel
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.view.common.CustomSVGAEffectButton
import api.ApiManager
import app.common.base.dot.AnalyticsManager
import app.analytics2.SensorsTracker
import app.statistics.PageTracker.PageSource as PageType
import app.util.ToastUtils
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import app.message.ConversationHelper
import app.util5.ImageLoader
import app.util5.AppNavigator
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Response

class InterestedMembersAdapter(private val context: Context, private val interestedMembers: List<V2Member>) : RecyclerView.Adapter<InterestedMembersAdapter.ItemViewHolder>() {
    /**
     * Leading margin for position 0 only, so the strip starts inset while the later items sit
     * flush against each other.
     */
    private val firstItemLeftMargin: Int = context.resources.getDimensionPixelSize(R.dimen.margin_width_18dp)

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return interestedMembers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_moment_interested_member, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The cast requires the item view's parent in the item layout to be a LinearLayout; any
        // other parent makes this throw ClassCastException.
        val params = holder.view.findViewById<RelativeLayout>(id.itemView).layoutParams as LinearLayout.LayoutParams
        // Holders are recycled and one may have held position 0 before, so every other position
        // resets the margin to 0 instead of leaving it as it was.
        params.leftMargin = when (position) {
            0 -> firstItemLeftMargin
            else -> 0
        }
        val member = interestedMembers[position]
        // Sent on every bind, including rebinds from notifyItemChanged or a parent-wide
        // notifyDataSetChanged, so the same member can be reported more than once.
        trackMember(member, "曝光")
        ImageLoader.getInstance().loadPlaceholder(context, holder.view.findViewById<ImageView>(id.avatarImage), member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        // Liked state means a real conversation exists: null, empty and "0" all count as none.
        holder.view.findViewById<CustomSVGAEffectButton>(id.effectButton).setLikeButton(!StringUtils.isEmpty(member.conversation_id) && "0" != member.conversation_id)
        holder.view.findViewById<CustomSVGAEffectButton>(id.effectButton).setEffectButtonListener(object : CustomSVGAEffectButton.EffectButtonListener {
            override fun onEffectEnd() {}

            override fun onClickButton(view: View) {
                // Without a conversation yet one is created first, otherwise the existing one is opened
                val conversationId = member.conversation_id?.takeIf { it.isNotEmpty() } ?: "0"
                if (conversationId == "0") {
                    // The callback gets the position captured at bind time; the member there is
                    // looked up again on response because the list may have changed meanwhile.
                    ConversationHelper.followMemberNormal(context, member.id, PageType.LIKED_MOMENT, "", "", ConversationCallback(context, position))
                } else {
                    // Reached only when conversation_id is non-empty and not "0", so the id passed
                    // here is the one checked above.
                    ConversationHelper.navigateToChat(context, member.conversation_id)
                }
            }
        })
        holder.view.findViewById<TextView>(id.nicknameText).text = member.nickname
        var baseInfo = ""
        // A zero or negative age, like a zero or negative height below, counts as unknown and adds
        // nothing.
        val age = "${member.age}岁".takeIf { member.age > 0 } ?: ""
        // A part is appended with " | " only when both the text so far and the part are non-empty;
        // e.g. age 25, height 170, no marriage text and an empty location give "25岁 | 170cm".
        baseInfo += if (baseInfo == "" || age == "") age else " | $age"

        val height = "${member.height}cm".takeIf { member.height > 0 } ?: ""
        baseInfo += if (baseInfo == "" || height == "") height else " | $height"

        // Null or empty marriage text becomes an empty part, so it is skipped by the join.
        val marriageStatus = member.detail?.marriage.takeIf {
            !StringUtils.isEmpty(member.detail?.marriage)
        } ?: ""
        baseInfo += if (baseInfo == "" || marriageStatus == "") marriageStatus else " | $marriageStatus"

        val location = member.locationWithProvince
        baseInfo += if (baseInfo == "" || location == "") location else " | $location"
        holder.view.findViewById<TextView>(id.baseInfoText).text = baseInfo
        holder.view.findViewById<RelativeLayout>(id.itemView).setOnClickListener {
            // A logged-out account gets a toast instead of the detail page, but both analytics
            // events below are still sent.
            if (member.logout) {
                ToastUtils.showToastRes(R.string.its_account_logout)
            } else {
                AppNavigator.openMemberDetail(context, member.id, "page_moment")
            }
            AnalyticsManager.getInstance().track(DotModel
                    .create()
                    .page("blog_friend")
                    .action("click")
                    .rtype("user")
                    .rid(member.id))

            trackMember(member, "点击")
        }
    }

    /**
     * A null member or missing fields reach the tracker as nulls.
     */
    private fun trackMember(member: V2Member?, action: String) {
        SensorsTracker.instance.trackMemberEvent(action, member?.id, member?.age, member?.locationWithCity, member?.detail?.marriage)
    }

    /**
     * Bound to the adapter instance so it can read interestedMembers and notify rows; getOrNull
     * gives a null member if the position is already out of range when the callback is built.
     */
    private inner class ConversationCallback internal constructor(private val context: Context, private val position: Int) : ConversationHelper.FollowCallback(context) {
        private val member: V2Member? = interestedMembers.getOrNull(position)

        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            // When the login check fails, neither the list nor any row is updated.
            if (!LoginChecker.check(context)) {
                return
            }
            // An unsuccessful response or a missing body leaves "0", so the button stays unliked
            // and the next click sends another follow request.
            var conversationId = "0"
            if (response != null && response.isSuccessful) {
                conversationId = response.body()?.id ?: "0"

            } else {
                ApiManager.showResponseResult(context, response)
            }
            // Matches by identity rather than equals, so the same object is found even after it
            // moved; a removed or null member gives -1 and nothing is updated.
            val index = interestedMembers.indexOfFirst { it === member }
            if (index >= 0) {
                // The id is written in place on the shared member object, and the rebind picks it
                // up through the liked-state check in onBindViewHolder.
                interestedMembers[index].conversation_id = conversationId
                notifyItemChanged(index)
            }
        }

        override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
            if (!LoginChecker.check(context)) {
                return
            }
            // Base failure handling runs first, then the row at the bind-time position is rebound
            // so its button redraws from the unchanged conversation_id.
            super.onFailure(call, t)
            notifyItemChanged(position)
        }
    }
}
