/*
 * Lists the small teams a member has joined, showing at most three until a "more" row is tapped.
 * init sets up the list's layout manager and an adapter built over joinedTeams, and
 * notifyJoinedTeam refills that list and calls notifyDataSetChanged after each change. The whole
 * view starts hidden and stays hidden unless the member has at least one team.
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import com.daltavia.ui.base.view.NewBlockListView
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.member_detail.adapter.MineTeamAdapter

class MemberDetailJoinedTeamsView : LinearLayout {

    private var view: View? = null
    private var teamAdapter: MineTeamAdapter? = null
    private val joinedTeams = ArrayList<SyriVel>()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.daltavia_view_member_joined_team, this)
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<NewBlockListView>(me.daltavia.R.id.joinedTeamList).recyclerView!!.layoutManager =
            layoutManager
        teamAdapter = MineTeamAdapter(context, joinedTeams)
        view!!.findViewById<NewBlockListView>(me.daltavia.R.id.joinedTeamList).recyclerView.adapter = teamAdapter
        visibility = GONE
    }

    fun notifyJoinedTeam(member: V2Member) {
        // Hidden first so a member with no teams, or null small_teams, leaves the view gone; in
        // that case joinedTeams is not cleared.
        visibility = GONE
        if (member.small_teams != null && (member.small_teams?.size ?: 0) > 0) {
            visibility = VISIBLE
            view!!.findViewById<NewBlockListView>(me.daltavia.R.id.joinedTeamList).recyclerView.visibility =
                VISIBLE
            joinedTeams.clear()
            // Show at most three teams until the list is expanded.
            val listSize = if ((member.small_teams?.size ?: 0) > 3) 3 else member.small_teams?.size ?: 0
            // E.g. five teams copy only the first three here; two teams copy both. Null entries
            // are skipped.
            for (i in 0 until listSize) {
                val team = member.small_teams?.get(i)
                team?.let { joinedTeams.add(it) }
            }
            teamAdapter!!.notifyDataSetChanged()
            val more: LinearLayout = view!!.findViewById(me.daltavia.R.id.moreJoinedTeam)
            // Tapping "more" swaps in the full list and hides itself, e.g. five teams go from
            // three rows to five. The listener captures this member, and a later call replaces it.
            if ((member.small_teams?.size ?: 0) > 3) {
                more.visibility = VISIBLE
                more.setOnClickListener {
                    joinedTeams.clear()
                    member.small_teams?.let { joinedTeams.addAll(it) }
                    teamAdapter!!.notifyDataSetChanged()
                    more.visibility = GONE
                }
            } else {
                more.visibility = GONE
            }
        }
    }
}
