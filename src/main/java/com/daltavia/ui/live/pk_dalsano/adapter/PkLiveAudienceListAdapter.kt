/*
 * Shows a ranked list of audience members, one row each, with avatar, nickname, gift count, VIP
 * badge, a gender-based avatar frame, an age and location line and a rank. Row order is rank
 * order: the first three rows with a positive rose_count get a rank icon and every other row gets
 * rank text. Tapping a row opens that member's detail page, passing on the adapter's page and
 * source names. The list is only read at bind time, so the caller must call a notify method after
 * changing it.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.V2Member
import app.image.loadUrlIntoViewWithDefaults
import kotlinx.android.synthetic.main.list_view_pk_living_online.view.*
import app.util5.AppNavigator

class PkLiveAudienceListAdapter(
    val context: Context?,
    val members: List<V2Member>?,
    val pageName: String?,
    private val sourceName: String?
) : RecyclerView.Adapter<PkLiveAudienceListAdapter.PkLiveAudienceListViewHolder>() {

    /**
     * When true, every row's spend text is blank whatever its rose_count.
     */
    internal var hideSpend = false

    /**
     * Changes only rows bound afterwards, because no notify is sent here.
     */
    fun setHideSpend(hide: Boolean) {
        hideSpend = hide
    }

    class PkLiveAudienceListViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PkLiveAudienceListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_view_pk_living_online, parent, false)
        return PkLiveAudienceListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PkLiveAudienceListViewHolder, position: Int) {
        members?.get(position)?.let { member ->
            holder.view.apply {
                item_iv_avatar.loadUrlIntoViewWithDefaults(member.avatar_url, centerCrop = true)
                item_tv_nickname?.text = member.nickname
                // A zero or negative rose_count also shows as blank.
                item_spend?.text = when {
                    hideSpend -> ""
                    member.rose_count > 0 -> "${member.rose_count}"
                    else -> ""
                }

                item_iv_vip?.visibility = if (member.is_vip) View.VISIBLE else View.GONE
                item_iv_avatar?.setBackgroundResource(
                    if (member.isMale) {
                        R.drawable.bg_item_list_pk_male
                    } else {
                        R.drawable.bg_item_list_pk_female
                    }
                )

                // For example, age 25 and location "X" give "25岁 · X". A missing or non-positive
                // age leaves only the location, and an empty location gives an empty line.
                val ageStr = when {
                    !StringUtils.isEmptyObject(member.age) && member.age > 0 -> "${member.age}岁 · "
                    else -> ""
                }

                val locationStr = when {
                    !StringUtils.isEmptyString(member.location) -> member.location
                    else -> ""
                }

                item_tv_age_pos?.text = ageStr + locationStr

                // Rows from position 3 onward keep whatever image a recycled view had, but the
                // icon's visibility below hides it for them.
                when (position) {
                    0 -> item_iv_rank?.setImageResource(R.drawable.icon_list_item_living_rank_1)
                    1 -> item_iv_rank?.setImageResource(R.drawable.icon_list_item_living_rank_2)
                    2 -> item_iv_rank?.setImageResource(R.drawable.icon_list_item_living_rank_3)
                }

                // For example, position 4 with roses shows "5", and any row with no roses shows
                // "-".
                item_tv_rank?.text = when {
                    member.rose_count > 0 -> "${(position + 1)}"
                    else -> "-"
                }

                // 前三名且有送花时显示排名图标，否则显示排名文字
                item_tv_rank?.visibility =
                    if (member.rose_count > 0 && position < 3) View.GONE else View.VISIBLE
                // This condition is the exact opposite of the one above, so each row shows either
                // the icon or the text, never both.
                item_iv_rank?.visibility =
                    if (position < 3 && member.rose_count > 0) View.VISIBLE else View.GONE

                root.setOnClickListener {
                    AppNavigator.openMemberDetailWithOptions(
                        this@PkLiveAudienceListAdapter.context,
                        member.id,
                        pageName,
                        sourceName,
                        false,
                        ""
                    )
                }
            }
        }
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount() = members?.size ?: 0
}
