/*
 * Binds a read-only list of STLiveMember to rows inflated from live_group_members_item. Each bind
 * loads the round avatar and the nickname, shows a role label only for LEADER or MANAGER, and uses
 * canManage to show or hide the manage button. The whole row and the manage button both report to
 * the same listener, passing the clicked view, the holder's current position and the bound member.
 * The adapter only reads the list, so a caller that changes it must notify the adapter itself.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.STLiveMember
import com.daltavia.ui.live.group.model.SyriVel
import me.daltavia.R

/**
 * The team's member list. Each row shows the member and its team role; leaders and sub-leaders
 * also get a manage button on every row but the leader's and their own.
 */
class LiveGroupMembersAdapter(
    private val mContext: Context,
    private val list: List<STLiveMember>,
    private val syriVel: SyriVel,
    private val listener: MemberClickListener?
) : RecyclerView.Adapter<LiveGroupMembersAdapter.MemberViewHolder>() {

    /**
     * Row clicks and manage-button clicks both arrive here; the view argument is the clicked view
     * (R.id.layout_item or R.id.manageButton), which is how the two are told apart.
     */
    interface MemberClickListener {
        fun onMemberClick(view: View, position: Int, member: STLiveMember)
    }

    class MemberViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun getItemCount(): Int = list.size

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder =
        MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_group_members_item, parent, false))

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = list[position]
        val root = holder.rootView
        ImageLoader.getInstance().loadCircle(mContext, root.findViewById<ImageView>(R.id.iv_member_avatar), member.member?.avatar_url, R.drawable.daltavia_icon_avatar)
        root.findViewById<TextView>(R.id.tv_member_nickname).text = member.member?.nickname
        val roleView = root.findViewById<TextView>(R.id.tv_member_role)
        val role = member.role
        // The else branch must set GONE because holders are recycled; without it a plain member's
        // row could keep the label from a leader row bound earlier.
        if (role == STLiveMember.Role.LEADER || role == STLiveMember.Role.MANAGER) {
            roleView.visibility = View.VISIBLE
            roleView.text = role.value
        } else {
            roleView.visibility = View.GONE
        }
        val manageButton = root.findViewById<TextView>(R.id.manageButton)
        manageButton.visibility = if (canManage(member)) View.VISIBLE else View.GONE
        // adapterPosition is read when the click happens rather than captured from position, so it
        // follows later moves; it can be NO_POSITION (-1) while the row is being removed.
        root.findViewById<View>(R.id.layout_item).setOnClickListener { listener?.onMemberClick(it, holder.adapterPosition, member) }
        manageButton.setOnClickListener { listener?.onMemberClick(it, holder.adapterPosition, member) }
    }

    /**
     * Example: a sub-leader viewing a MANAGER row with another id gets true; a plain member
     * viewing the same row gets false. A row whose member is null has a null id, so it passes the
     * self check whenever the viewer's id is set.
     */
    private fun canManage(member: STLiveMember): Boolean {
        val isManager = syriVel.checkRole(SyriVel.LEADER) || syriVel.checkRole(SyriVel.SUB_LEADER)
        return isManager && member.role != STLiveMember.Role.LEADER &&
            member.member?.id != ExtCurrentMember.mine(mContext).id
    }
}
