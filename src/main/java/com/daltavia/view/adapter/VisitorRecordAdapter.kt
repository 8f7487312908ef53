/*
 * Binds visitor records into recent-visitor cards through a RecyclerView adapter that extends
 * FennoRiaListAdapter, using the context, page tag and click callback of that base class. Access
 * is gated: VIP users see every row unlocked, while others get only the first three rows, and
 * later rows are masked, their say-hi button is disabled and a tap opens the cashier. Each bind
 * writes the visit count or nickname, age, city and time, then sets click handlers that open the
 * member detail page, report the click or start a greeting or chat.
 */
package com.daltavia.view.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.analytics2.RoomTypeTracker
import app.common2.ToastUtil
import app.message.ConversationHelper
import app.util5.AppNavigator
import app.util5.ImageLoader
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.message.activity.VisitorRecordActivity
import me.daltavia.R.id
import java.util.ArrayList

class VisitorRecordAdapter(context: Context, private val fennoRiaList: ArrayList<FennoRiaMember>,
                           statPage: String?) : FennoRiaListAdapter(context, fennoRiaList, statPage) {
    /**
     * Read on every bind and inside click handlers, so rows bound earlier keep their old masking
     * until they are bound again.
     */
    private var isVip = false

    fun setIsVip(isVip: Boolean) {
        this.isVip = isVip
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.daltavia_item_recent_visitor_card_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        initItem(holder, position)
    }

    private fun initItem(holder: MyViewHolder, position: Int) {
        val item = fennoRiaList[position]
        val member = item.member
        if (isVip) {
            holder.itemView.findViewById<View>(id.v_monlayer).visibility = View.GONE

            // 头像渲染
            ImageLoader.getInstance().loadAvatarRounded(context, holder.itemView.findViewById<ImageView>(id.iv_avatar),
                    member?.avatar_url, 12f, R.drawable.ic_edit_man_avatar_default)
        } else {
            // Positions 0, 1 and 2 are the free preview rows for non-VIP users, and every later
            // row is masked.
            if (position < 3) {
                holder.itemView.findViewById<View>(id.v_monlayer).visibility = View.GONE
                holder.itemView.findViewById<TextView>(id.tv_say_hi).isEnabled = true
            } else {
                holder.itemView.findViewById<View>(id.v_monlayer).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(id.tv_say_hi).isEnabled = false
            }

            // 头像渲染
            ImageLoader.getInstance().loadAvatarRounded(context, holder.itemView.findViewById<ImageView>(id.iv_avatar),
                    member?.avatar_url, 12f, R.drawable.ic_edit_man_avatar_default)
        }

        // 浏览次数
        if ((item.look_num ?: 0) > 0) {
            // The count is capped for display. For example, a look_num of 5 gives "TA看了你5次", and
            // 150 gives "TA看了你99次".
            val str = "TA看了你" + (if ((item.look_num ?: 0) > 99) "99" else item.look_num) + "次"
            val spanString: Spannable = SpannableString(str)
            val end = str.indexOf("次", 0)
            // The prefix "TA看了你" is five characters long, so the span starts at index 5 and stops
            // before "次", which colours only the number, for example indices 5 to 7 for "99".
            spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FFF7B500")), 5, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.itemView.findViewById<TextView>(id.tv_nick_name).text = spanString
        } else {
            holder.itemView.findViewById<TextView>(id.tv_nick_name).text = member?.nickname
        }
        holder.itemView.findViewById<TextView>(id.tv_visitor_age).text = "${member?.age}岁"
        holder.itemView.findViewById<TextView>(id.tv_visitor_location).text = member?.locationWithCity
        holder.itemView.findViewById<TextView>(id.tv_visitor_time).text = item.created_at
        // The position and member are captured at bind time, so this handler uses the values from
        // the last bind of this holder.
        holder.itemView.setOnClickListener { v ->
            if (isVip || position < 3) {
                if (member != null) {
                    // A logged-out member gets a toast instead of the detail page, but the
                    // tracking callback below still runs.
                    if (member.logout) {
                        ToastUtil.showResId(R.string.its_account_logout)
                    } else {
                        val intent = Intent()
                        intent.putExtra("target_id", member.id)
                        // statPage is the value passed to the base class and tells the detail page
                        // where the visit came from.
                        intent.putExtra("detail_from", statPage)
                        intent.putExtra("recommend_id", item.recom_id)
                        AppNavigator.setMemberDetailClass(context, intent)
                        context.startActivity(intent)
                    }

                    // 埋点
                    if (context is VisitorRecordActivity) {
                        onFennoRiaListAdapterItemClick?.onFennoRiaListAdapterItemClick(item)
                    }
                }
            } else {
                // Locked rows open the cashier, passing the recent-visitor click index from
                // RoomTypeTracker.
                AppNavigator.gotoCashierWithSwiper(context, "", "4", RoomTypeTracker.ClickEvent.CLICK_RECENT_VISITOR.index)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val conversationID = member?.conversation_id
        // The say-hi button shows only when conversation_id equals "0"; any other value, null
        // included, hides it.
        holder.itemView.findViewById<TextView>(id.tv_say_hi).visibility = if (member?.conversation_id == "0") View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(id.tv_say_hi).setOnClickListener { v ->
            if (member?.conversation_id == "0") {
                // The button view and position go to the callback so it can update this row after
                // the greeting.
                onFennoRiaListAdapterItemClick?.onClickHi(holder.itemView.findViewById<TextView>(id.tv_say_hi), member, position)
            } else {
                // This uses the conversation id captured at bind time.
                ConversationHelper.jumpToChat(context, conversationID)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * The count comes from the same list that initItem indexes, so every bound position is in
     * range.
     */
    override fun getItemCount(): Int {
        return fennoRiaList.size
    }


}
