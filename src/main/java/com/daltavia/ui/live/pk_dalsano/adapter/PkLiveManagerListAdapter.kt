/*
 * Lists room managers with avatar and nickname. Tapping the nickname, and only the nickname, opens
 * that member's detail page with the adapter's page and source names. A cancel button passes the
 * member's id to a callback supplied by the caller. The list is only read at bind time, so
 * removing a manager from the view is left to the caller.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.me.bean.V2Member
import app.image.loadUrlIntoViewWithDefaults
import kotlinx.android.synthetic.main.list_view_pk_dalsano_manager.view.*
import app.util5.AppNavigator

class PkLiveManagerListAdapter(
    val context: Context?,
    val members: List<V2Member>?,
    val pageName: String?,
    private val sourceName: String?,
    private val onClickCannelManager: (String) -> Unit
) : RecyclerView.Adapter<PkLiveManagerListAdapter.PkLiveManagerListViewHolder>() {

    class PkLiveManagerListViewHolder constructor(val view: View) :
        RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PkLiveManagerListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_view_pk_dalsano_manager, parent, false)
        return PkLiveManagerListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PkLiveManagerListViewHolder, position: Int) {
        members?.get(position)?.let { member ->
            holder.view.apply {
                item_iv_avatar.loadUrlIntoViewWithDefaults(member.avatar_url, centerCrop = true)
                item_tv_nickname?.text = member.nickname

                // Attached to the nickname alone, so tapping the avatar or elsewhere in the row
                // does nothing here.
                val onClickThis = View.OnClickListener {
                    AppNavigator.openMemberDetailWithOptions(
                        this@PkLiveManagerListAdapter.context,
                        member.id,
                        pageName,
                        sourceName,
                        false,
                        ""
                    )
                }
                item_tv_nickname?.setOnClickListener(onClickThis)

                item_cancel_manager?.setOnClickListener {
                    // Only reports the id, so the row stays until the caller changes the list and
                    // notifies.
                    onClickCannelManager(member.id)
                }
            }
        }
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = members?.size ?: 0
}
