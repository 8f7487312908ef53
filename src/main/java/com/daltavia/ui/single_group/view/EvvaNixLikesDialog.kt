/*
 * Shows a list of members in a dialog. onCreate inflates a shared list layout, and init then hides
 * that layout's close button and RefreshLayout and adds a RecyclerView built in code to
 * baseLayout. LikesAdapter reads the constructor's list each time RecyclerView asks for a count or
 * a row. Each row shows a circular avatar, nickname, age, height and location, and a tap opens
 * that member's detail page through AppNavigator.
 */
package com.daltavia.ui.single_group.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppUtils
import app.util5.AppNavigator
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.RefreshLayout

/**
 * The list may be null, in which case the dialog opens with no rows.
 */
class EvvaNixLikesDialog(private val mContext: Context, private val list: List<FennoRiaMember>?): AlertDialog(mContext) {

    /**
     * Assigned once in init; the adapter reads the outer list directly rather than a copy.
     */
    private var adapter: LikesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.daltavia_view_team_active_list)
        AppUtils.setVideoInviteDialogSize(this, 0.8, 0.65)
        // Runs after setContentView because init looks up views in the inflated layout, and
        // findViewById would find nothing before it.
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.titleText).text = "相亲喜欢的人"
        // Rows are shown by the RecyclerView added below, not by the layout's RefreshLayout, so
        // both the close button and that view are hidden.
        findViewById<RelativeLayout>(R.id.layout_close).visibility = View.GONE
        findViewById<RefreshLayout>(R.id.refreshView).visibility = View.GONE

        val manager = LinearLayoutManager(mContext)
        // Makes the new list fill baseLayout in both directions.
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val recyclerView = RecyclerView(mContext)
        recyclerView.layoutParams = lp
        recyclerView.layoutManager = manager
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        adapter = LikesAdapter()
        recyclerView.adapter = adapter
        // The list is appended as the last child of baseLayout, after whatever the layout already
        // holds there.
        findViewById<LinearLayout>(R.id.baseLayout).addView(recyclerView)
    }

    inner class LikesAdapter: RecyclerView.Adapter<LikeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.daltavia_item_dialog_view, parent, false)
            return LikeViewHolder(view)
        }

        /**
         * A null list gives 0, so onBindViewHolder is never reached for it.
         */
        override fun getItemCount(): Int = list?.size ?: 0

        override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
            // RecyclerView only binds positions below getItemCount, so position is within the
            // list.
            val member: FennoRiaMember = list!![position]
            val m: V2Member? = member.member

            ImageLoader.getInstance().loadCircle(mContext, holder.v.findViewById(R.id.daltavia_dialog_item_avatar), m!!.avatar_url, R.drawable.daltavia_img_avatar_bg)
            holder.v.findViewById<TextView>(R.id.daltavia_dialog_item_nickname).text = m.nickname
            holder.v.findViewById<ImageView>(R.id.daltavia_dialog_item_vip).visibility = View.GONE
            // An age of 0 shows nothing and 25 shows "25岁"; a height of 170 shows " | 170cm" and 0
            // or below shows nothing; location is prefixed the same way only when non-empty.
            holder.v.findViewById<TextView>(R.id.daltavia_dialog_item_age).text = if (m.age == 0) "" else m.age.toString() + "岁"
            holder.v.findViewById<TextView>(R.id.daltavia_dialog_item_height).text = if (m.height <= 0) "" else " | ${m.height}cm"
            holder.v.findViewById<TextView>(R.id.daltavia_dialog_item_province).text = if (!StringUtils.isEmptyString(m.location)) " | ${m.location}" else ""
            // The listener is replaced on every bind, so a recycled row always opens the member
            // currently bound to it.
            holder.v.findViewById<RelativeLayout>(R.id.daltavia_dialog_item_layout).setOnClickListener { AppNavigator.openMemberDetail(context, m.id, null) }
        }
    }

    /**
     * Holds the row's root view; child views are found again on each bind.
     */
    inner class LikeViewHolder(var v: View): RecyclerView.ViewHolder(v)
}
