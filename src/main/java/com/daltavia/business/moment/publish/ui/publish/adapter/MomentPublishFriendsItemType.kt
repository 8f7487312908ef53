/*
 * Renders one member row (avatar, nickname, checkbox) in a recommend-friends list and keeps a
 * caller-supplied map of selected members keyed by id. Binding checks the box for a member whose
 * member_rank is nonzero and adds that member to the shared map if its id is not a key yet.
 * Tapping the row flips the checkbox. The checkbox listener then enforces the two-member cap,
 * writes member_rank as 1 or 0 and passes the checkbox and member to the ViewCallback. All rows
 * that get the same map share the cap.
 */
package com.daltavia.business.moment.publish.ui.publish.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import app.util.ToastUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.publish.R
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.interfaces.NoDoubleClickListener
import ui.callback.ViewCallback
import uikit.recycler.UiKitRecyclerItemType

class MomentPublishFriendsItemType(
    bean: BaseMemberBean?,
    val selectedMembers: java.util.HashMap<String, BaseMemberBean>?,
    private val listener: ViewCallback<BaseMemberBean?>?
) : UiKitRecyclerItemType<BaseMemberBean?, RecyclerView.ViewHolder>(bean) {

    override fun getLayoutId(): Int {
        return R.layout.moment_publish_friends_item_view
    }

    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        // member info
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            holder.itemView.findViewById<ImageView>(R.id.iv_friends_item_avatar),
            data?.avatar_url,
            R.drawable.moment_publish_img_avatar_bg,
            true)
        holder.itemView.findViewById<TextView>(R.id.tv_friends_item_nickname).text = data?.nickname ?: ""

        // Detaching the listener first stops the reset below from firing the previous row's
        // listener on a recycled holder, which would rewrite that member's rank and notify the
        // callback.
        holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn).isChecked = false
        data?.let { member ->
            // first add recommend member
            if (member.member_rank != 0) {
                holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn).isChecked = true
                // An existing entry for the id is kept as is, and a null map turns the put into a
                // no-op.
                if (member.id != null && selectedMembers?.containsKey(member.id!!) != true) {
                    selectedMembers?.put(member.id!!, member)
                }
            }
        }

        holder.itemView.findViewById<RelativeLayout>(R.id.cl_friends_item_base).setOnClickListener(object: NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The current state is read from the view, not from member_rank.
                val isSelected = holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn).isChecked
                // at most two members can be recommended
                if (!isSelected && (selectedMembers?.size ?: 0) >= 2) {
                    ToastUtils.showToastRes(R.string.moment_publish_toast_recommend_member_limit)
                } else {
                    // Setting isChecked fires the checkbox listener below, which updates the rank
                    // and calls the callback.
                    holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn).isChecked = !isSelected
                }
            }
        })
        holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn).setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked && (selectedMembers?.size ?: 0) >= 2) {
                        ToastUtils.showToastRes(R.string.moment_publish_toast_recommend_member_limit)
                        // Reverting to false re-enters this listener with isChecked false, so the
                        // else branch sets member_rank to 0 and calls the callback.
                        holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn).isChecked = false
                    } else {
                        // The next bind reads member_rank to choose the initial check state, so
                        // the choice survives recycling.
                        data?.member_rank = if (isChecked) 1 else 0
                        listener?.onBind(holder.itemView.findViewById<CheckBox>(R.id.rb_friends_item_btn), data)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                }
    }
}
