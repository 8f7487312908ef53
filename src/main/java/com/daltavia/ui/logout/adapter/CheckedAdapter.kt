/*
 * Lists the audit conditions for closing an account, one row per AuditItem. Each row shows a
 * status icon, a title, and optional content, notice and underlined link. Tapping the icon of an
 * interactive row flips its result, and checkAllPassed then reports through submitCallBack whether
 * every item now passes. Link taps go to the ItemClickListener with the row position.
 */
package com.daltavia.ui.logout.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.logout.bean.AuditResult

/**
 *  注销审核层级 adapter
 */
class CheckedAdapter(
    private var mContext: Context,
    private val items: MutableList<AuditResult.AuditItem>?,
    private val submitCallBack: (value: Boolean) -> Unit
) :
    RecyclerView.Adapter<CheckedAdapter.CheckViewHolder>() {
    override fun onBindViewHolder(holder: CheckViewHolder, position: Int) {
        // A null list has zero items, so this is only reached for an existing list.
        val item = items?.get(position)
        item?.let {
            //通过，待审核； 未满足，失败；交互式，可点击
            when {
                // Order matters: a passed item always shows the passed icon, even if it is
                // interactive.
                item.getResult() -> {
                    holder.v.findViewById<ImageView>(R.id.iv_result)
                        .setImageResource(R.drawable.ic_passed)
                }
                item.is_interaction() -> {
                    holder.v.findViewById<ImageView>(R.id.iv_result)
                        .setImageResource(R.drawable.icon_not_check_logout)
                }
                else -> {
                    holder.v.findViewById<ImageView>(R.id.iv_result)
                        .setImageResource(R.drawable.ic_not_passed)
                }
            }
            // Every row gets a click listener, but only interactive items react. Their icon
            // switches between passed and not-checked and never shows the failed icon.
            holder.v.findViewById<ImageView>(R.id.iv_result).setOnClickListener {
                if (item.is_interaction()) {
                    item.setResult(!item.getResult())
                    val checked = item.getResult()
                    holder.v.findViewById<ImageView>(R.id.iv_result)
                        .setImageResource(if (checked) R.drawable.ic_passed else R.drawable.icon_not_check_logout)
                    // Re-evaluated after each toggle so the caller's button state follows the
                    // latest choice.
                    checkAllPassed()
                }
            }
            // An empty title clears whatever text the recycled view last held.
            if (!TextUtils.isEmpty(it.getTitle())) {
                holder.v.findViewById<TextView>(R.id.tv_title).text = it.getTitle()
            } else {
                holder.v.findViewById<TextView>(R.id.tv_title).text = ""
            }
            // Content and notice are hidden when empty, so a recycled row does not show the
            // previous item's text.
            if (!TextUtils.isEmpty(it.getContent())) {
                holder.v.findViewById<TextView>(R.id.tv_content).text = it.getContent()
                holder.v.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            } else {
                holder.v.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.getNotice())) {
                holder.v.findViewById<TextView>(R.id.tv_notice).text = it.getNotice()
                holder.v.findViewById<TextView>(R.id.tv_notice).visibility = View.VISIBLE
            } else {
                holder.v.findViewById<TextView>(R.id.tv_notice).visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.getUrl())) {
                val span = SpannableStringBuilder(it.getUrl())
                // The underline covers the whole link text, from 0 to its length.
                span.setSpan(UnderlineSpan(), 0, it.getUrl()?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.v.findViewById<TextView>(R.id.tv_url).text = span
                // The listener is wired only if it was already set when the row was bound.
                itemClickListener?.let {
                    holder.v.findViewById<TextView>(R.id.tv_url).setOnClickListener {
                        itemClickListener?.onItemClick(position)
                    }
                }
                holder.v.findViewById<TextView>(R.id.tv_url).visibility = View.VISIBLE
            } else {
                holder.v.findViewById<TextView>(R.id.tv_url).visibility = View.GONE
            }
        }

    }

    fun checkAllPassed() {
        // A null list or an empty list counts as all passed. Results true, true, false give false.
        val flag = items?.all {
            it.getResult()
        } ?: true
        //check all data and control the btn state
        submitCallBack(flag)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class CheckViewHolder(val v: View) : RecyclerView.ViewHolder(v)

    /**
     * Read during binding, so it has to be set before rows are bound for link taps to be handled.
     */
    private var itemClickListener: ItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_check_result, parent, false)
        return CheckViewHolder(view)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Replaces any earlier listener. Rows bound afterwards pick up the new one.
     */
    fun setOnItemClickListener(onItemClickListener: ItemClickListener) {
        this.itemClickListener = onItemClickListener
    }
}
