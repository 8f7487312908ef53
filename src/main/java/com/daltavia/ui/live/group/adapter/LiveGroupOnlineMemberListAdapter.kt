/*
 * Shows a RecyclerView list of live-group members, with a role badge, avatar, nickname, age and
 * sex on each row, plus a right-hand column whose content depends on mode. onBindViewHolder calls
 * bindMemberInfo first to fill the shared fields and wire the clicks. In MODE_SMALL_TEAM_MEMBER it
 * then uses syriVel to check whether the member is in the team, which either shows a status text
 * or gives leaders and sub-leaders an invite button. Any other mode shows online or offline in a
 * matching colour. Taps on the button and the avatar reach the UserSelectListener given to
 * setUserSelectListener.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.view.BaseInfoView
import app.util5.ImageLoader
import me.daltavia.R as ViewR

/**
 * The member list is only read by index here, never changed; mode 0 turns on the team-membership
 * column and any other value turns on the online-status column.
 */
class LiveGroupOnlineMemberListAdapter(val mContext: Context, private val mSyriVelTypeListEntities: MutableList<STLiveMember>, private val mode: Int, private val syriVel: SyriVel?) : RecyclerView.Adapter<LiveGroupOnlineMemberListAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view
    }

    /**
     * Null until setUserSelectListener is called; avatar taps do nothing without it, but a
     * right-button tap reaches notifyUserSelected, which forces it non-null.
     */
    private var listener: UserSelectListener? = null

    override fun getItemCount(): Int {
        return mSyriVelTypeListEntities.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val stLiveMember = mSyriVelTypeListEntities[position]
        // Shared fields are bound first, so the mode branch below only has to decide the
        // right-hand button and text.
        bindMemberInfo(stLiveMember, holder, position)

        when (mode) {
            // 线上成员
            MODE_SMALL_TEAM_MEMBER -> {
                val id = stLiveMember.member?.id
                // A null id or null syriVel gives a null result here, so that row falls into the
                // invite branch below.
                val checkTeamMember = syriVel?.getSTLiveMemberWithId(id) // 在不在小队内
                // A non-null result means the member is already in the team, so the invite button
                // is hidden and the status text is shown in its place.
                if (checkTeamMember != null) {
                    holder.rootView.findViewById<TextView>(ViewR.id.tv_list_group_right_button).visibility = View.GONE
                    holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_right_text).visibility = View.VISIBLE
                    holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_right_text).text = mContext.getString(R.string.live_group_has_online)
                } else {
                    // syriVel is forced non-null here, so this mode must be built with a team or
                    // binding throws.
                    if (syriVel!!.checkRole(SyriVel.LEADER) || syriVel.checkRole(SyriVel.SUB_LEADER)) {
                        // The viewer's own row never offers an invite, even to a leader.
                        if (stLiveMember.member?.id == ExtCurrentMember.mine(mContext).id) {
                            holder.rootView.findViewById<TextView>(ViewR.id.tv_list_group_right_button).visibility = View.GONE
                        } else {
                            holder.rootView.findViewById<TextView>(ViewR.id.tv_list_group_right_button).visibility = View.VISIBLE
                            holder.rootView.findViewById<TextView>(ViewR.id.tv_list_group_right_button).text = mContext.getString(R.string.live_group_invite_mike)
                        }
                    }
                    // The status text is hidden in this branch whatever the viewer's role, so only
                    // the button, if any, shows.
                    holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_right_text).visibility = View.GONE
                }
            }
            else -> {
                // 展示在线状态
                val onLineRes: Int
                // Online is a string flag: only "1" counts as online, and null or any other value
                // shows offline.
                if (stLiveMember.online == "1") {
                    holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_right_text).text = mContext.getString(R.string.live_group_online)
                    onLineRes = R.color.live_group_positive_bg
                } else {
                    holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_right_text).text = mContext.getString(R.string.live_group_offline)
                    onLineRes = R.color.live_group_detail_editor_bg
                }
                // The colour picked above is a resource id, so it is resolved against the context
                // before it is applied.
                holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_right_text).setTextColor(ContextCompat.getColor(mContext, onLineRes))
                holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_right_text).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The view type is ignored because every row uses the same layout; attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.live_group_dialog_item, viewGroup, false))
    }

    /**
     * 绑定成员信息
     */
    fun bindMemberInfo(liveMember: STLiveMember, holder: MyViewHolder, position: Int) {
        // 小队身份
        if (liveMember.role != null) {
            // The badge text comes from the role's value, and the colour is chosen below.
            holder.rootView.findViewById<StateTextView>(ViewR.id.tv_live_group_class).visibility = View.VISIBLE
            holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_class).text = liveMember.role!!.value
            // LEADER, MANAGER and COMMON each get their own badge colour; any other non-null role
            // hides the badge again after its text has been set.
            when (liveMember.role) {
                STLiveMember.Role.LEADER -> {
                    holder.rootView.findViewById<StateTextView>(ViewR.id.tv_live_group_class).setNormalBackgroundColor(ContextCompat.getColor(mContext, R.color.live_group_leader_bg))
                }
                STLiveMember.Role.MANAGER -> {
                    holder.rootView.findViewById<StateTextView>(ViewR.id.tv_live_group_class).setNormalBackgroundColor(ContextCompat.getColor(mContext, R.color.live_group_sub_leader_bg))
                }
                STLiveMember.Role.COMMON -> {
                    holder.rootView.findViewById<StateTextView>(ViewR.id.tv_live_group_class).setNormalBackgroundColor(ContextCompat.getColor(mContext, R.color.live_group_positive_bg))
                }
                else -> {
                    holder.rootView.findViewById<StateTextView>(ViewR.id.tv_live_group_class).visibility = View.GONE
                }
            }
        } else {
            holder.rootView.findViewById<StateTextView>(ViewR.id.tv_live_group_class).visibility = View.GONE
        }
        // 展示头像
        if (!StringUtils.isEmptyString(liveMember.member?.avatar_url)) {
            // With an empty URL the placeholder is shown instead; nickname and age below are
            // cleared the same way when missing.
            ImageLoader.getInstance().loadCircleNoContext(holder.rootView.findViewById<ImageView>(ViewR.id.iv_live_group_head), liveMember.member!!.avatar_url,
                    R.drawable.daltavia_img_avatar_bg)
        } else {
            holder.rootView.findViewById<ImageView>(ViewR.id.iv_live_group_head).setImageResource(R.drawable.daltavia_img_avatar_bg)
        }
        // 展示昵称
        if (!StringUtils.isEmptyString(liveMember.member?.nickname)) {
            holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_name).text = liveMember.member!!.nickname
        } else {
            holder.rootView.findViewById<TextView>(ViewR.id.tv_live_group_name).text = ""
        }

        // 展示性别
        if ((liveMember.member?.age ?: 0) > 0) {
            // Age is shown only when positive; null or 0 clears the text.
            holder.rootView.findViewById<BaseInfoView>(ViewR.id.infoview_live_group_sex_age).setInfoText(liveMember.member!!.age.toString())
        } else {
            // setInfoText ignores an empty text, so the inner label is cleared directly.
            holder.rootView.findViewById<BaseInfoView>(ViewR.id.infoview_live_group_sex_age).findViewById<TextView>(ViewR.id.tv_info_text)?.text = ""
        }

        // Only sex 0 gets the male icon and blue background; null and every other value get the
        // female icon and pink background.
        if (liveMember.member?.sex == 0) {
            holder.rootView.findViewById<BaseInfoView>(ViewR.id.infoview_live_group_sex_age).setInfoIcon(R.drawable.daltavia_icon_sex_male)
            holder.rootView.findViewById<BaseInfoView>(ViewR.id.infoview_live_group_sex_age).setInfoBackground(R.drawable.daltavia_shape_blue_info_bg)
        } else {
            holder.rootView.findViewById<BaseInfoView>(ViewR.id.infoview_live_group_sex_age).setInfoIcon(R.drawable.daltavia_icon_sex_female)
            holder.rootView.findViewById<BaseInfoView>(ViewR.id.infoview_live_group_sex_age).setInfoBackground(R.drawable.daltavia_shape_pink_info_bg)
        }

        // The listener is set again on each bind and captures the position of that bind, so the
        // callback gets the row index as it was at bind time.
        holder.rootView.findViewById<TextView>(ViewR.id.tv_list_group_right_button).setOnClickListener {
            notifyUserSelected(it, position)
        }

        holder.rootView.findViewById<ImageView>(ViewR.id.iv_live_group_head).setOnClickListener {
            // The avatar tap forwards only the position, with no text.
            listener?.onItemClick(position)
        }
    }

    private fun notifyUserSelected(v: View, pos: Int) {
        // The cast holds because this is only attached to the TextView button; its current label,
        // such as the invite text, is passed on so the listener can tell the action apart.
        listener!!.onUserSelected((v as TextView).text.toString(), pos)
    }

    fun setUserSelectListener(userSelectListener: UserSelectListener) {
        listener = userSelectListener
    }

    /**
     * ietm 事件监听
     */
    interface UserSelectListener {
        fun onUserSelected(text: String, pos: Int)
        fun onItemClick(pos: Int)
    }

    companion object {
        /**
         * Compared against the constructor's mode; any other value selects the online-status
         * display.
         */
        val MODE_SMALL_TEAM_MEMBER = 0 //普通成员弹窗
    }
}
