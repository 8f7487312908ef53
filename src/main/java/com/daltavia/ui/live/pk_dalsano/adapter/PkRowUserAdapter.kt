/*
 * Renders invited-member rows for a PK live room: avatar, nickname, a gender/age/location line, a
 * mic-seat label, an on-mic button and an optional quality-user badge. Avatar taps open the member
 * detail page for the current PK room. Taps on tv_on_wheat go through onMemberAction to the
 * OnMemberClickListener. pkLiveMicSeat and showOnWheat are fixed at construction and apply to
 * every row. Badge taps open the badge's h5Link in a web view and record a tracking event.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import app.analytics2.SensorsTracker
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.stateview.StateImageView
import com.daltavia.ui.live.base.bean.LiveInviteMember
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import app.image.GlideImageLoader
import app.live.gift.LiveRoomHelper
import me.daltavia.R
import app.pklive.room.getPageNameForMode
import app.util5.AppNavigator

class PkRowUserAdapter(
    mContext: Context,
    list: MutableList<LiveInviteMember>?,
    private val pkLiveMicSeat: String,
    private val showOnWheat: Boolean,
    private val onMemberClickListener: OnMemberClickListener?
) :
    BaseRecyclerAdapter<LiveInviteMember>(mContext, list) {

    private fun onMemberAction(member: LiveInviteMember, it: View) {
        onMemberClickListener?.onMemberClick(member)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val member = dataList?.get(position)
        member?.let { m ->
            holder.itemView.run {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    findViewById(R.id.iv_avatar),
                    m.avatar_url,
                    isCircle = true
                )
                findViewById<TextView>(R.id.tv_title)?.text = m.nickname
                // Builds a line such as "男 ｜ 25岁 ｜ location", choosing "男" when isMale is true and
                // "女" otherwise.
                findViewById<TextView>(R.id.tv_age)?.text = "${if (m.isMale) "男" else "女"} ｜ ${m.age}岁 ｜ ${m.location}"
            }

            // The label appears only when the member's mic_seat is not -1 and pkLiveMicSeat is not
            // "0". Otherwise it is set to GONE, so a recycled row never keeps an earlier label.
            if (m.mic_seat != -1 && pkLiveMicSeat != "0") {
                holder.itemView.findViewById<TextView>(R.id.tv_mic)?.visibility = View.VISIBLE
                // Seat 22 is shown as "8麦". Any other seat has 10 subtracted, so seat 13 shows
                // "3麦".
                if (m.mic_seat == 22) {
                    holder.itemView.findViewById<TextView>(R.id.tv_mic)?.text = "8麦"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_mic)?.text = "${m.mic_seat - 10}麦"
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_mic)?.visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_on_wheat)?.visibility = if (showOnWheat) View.VISIBLE else View.GONE
            // The PK room is looked up when the avatar is tapped. If no room exists at that
            // moment, the tap does nothing.
            holder.itemView.findViewById<ImageView>(R.id.iv_avatar)?.setOnClickListener {
                val room = LiveRoomHelper.getPkLiveRoom()
                if (room != null) AppNavigator.openMemberDetailWithOptions(
                    context,
                    m.id,
                    room.getPageNameForMode(),
                    room.room_id,
                    false,
                    room.recom_id
                )
            }
            holder.itemView.findViewById<TextView>(R.id.tv_on_wheat)?.setOnClickListener {
                onMemberAction(m, it)
            }

            val iconData = m.iconData
            // The badge shows only for quality users whose iconData is present with iconStatus 0.
            // Every other row hides it explicitly, so recycled views drop a previous member's
            // badge.
            if (m.isQualityUser && iconData != null && iconData.iconStatus == 0) {
                holder.itemView.findViewById<StateImageView>(R.id.iv_icon_data).visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    holder.itemView.findViewById(R.id.iv_icon_data),
                    iconData.iconAvatar,
                    0,
                    false
                )
                holder.itemView.findViewById<StateImageView>(R.id.iv_icon_data)
                    .setOnClickListener(object : NoDoubleClickListener(1000L) {
                        override fun onNoDoubleClick(v: View?) {
                            // With no h5Link the tap does nothing.
                            val link = iconData.h5Link ?: return
                            // v!! assumes the click delivers a view. The tracking title falls back
                            // to an empty string when there is no base live room.
                            QuickPayWebViewActivity.launch(v!!.context, link)
                            SensorsTracker.trackViewWithTitle(LiveRoomHelper.getBaseLiveRoom()?.title ?: "", "邀请连麦红包")
                        }
                    })
            } else {
                holder.itemView.findViewById<StateImageView>(R.id.iv_icon_data).visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = cn.iyidui.R.layout.pk_row_user_adapter_item

    interface OnMemberClickListener {
        fun onMemberClick(member: LiveInviteMember)
    }
}
