/*
 * Binds apply records into rows of one layout, and each row shows the member's avatar and
 * nickname. The constructor's viewType applies to every row; it is not the RecyclerView view type.
 * In TYPE_FIRST mode a row shows only a button. The button opens DetailWebViewActivity for that
 * record, for a result, and stores the tapped position, which the caller reads back through
 * clickedApprovePosition once the result arrives. In the other modes a row shows the
 * created-to-due date range and a praise, income and hours summary from get_data.
 */
package com.daltavia.ui.wallet.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.wallet.model.ApplyModel
import com.daltavia.ui.webview.DetailWebViewActivity
import app.web.url.H5UrlConfig
import kotlinx.android.synthetic.main.daltavia_item_base_apply.view.*
import money.MoneyFormatter
import app.util5.ImageLoader
import app.util5.logDebug
import java.text.DecimalFormat

/**
 * 审批基础列表适配器
 */
open class BaseApplyAdapter(private val context: Context, private val fragment: Fragment?, private val viewType: Int, private val list: List<ApplyModel>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val tag = BaseApplyAdapter::class.java.simpleName
        val TYPE_FIRST = 1
        val TYPE_SECOND = 2
        val TYPE_THIRD = 3
        val TYPE_FOURTH = 4
    }

    /**
     * This is -1 until a TYPE_FIRST button is tapped. It then holds the adapter position captured
     * when that row was bound.
     */
    private var clickedPosition = -1

    /**
     * Each read is logged, and the value is returned unchanged.
     */
    val clickedApprovePosition: Int
        get() {
            logDebug(tag, "getClickedApprovePosition :: clickedApprovePosition = $clickedPosition")
            return clickedPosition
        }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val applyModel = list[position]
            logDebug(tag, "onBindViewHolder :: model = $viewType, applyModel = $applyModel")
            // A null member falls back to the placeholder avatar and an empty nickname, so a
            // recycled view does not keep the previous row's picture or name.
            applyModel.member?.let {
                ImageLoader.getInstance().loadCircle(context, holder.view.avatarImage, it.avatar_url, R.drawable.daltavia_img_avatar_bg)
                holder.view.nicknameText.text = it.nickname
            } ?: kotlin.run {
                holder.view.avatarImage.setImageResource(R.drawable.daltavia_img_avatar_bg)
                holder.view.nicknameText.text = ""
            }
            // This checks the constructor's viewType, so every row in one adapter takes the same
            // branch.
            if (viewType == TYPE_FIRST) {
                holder.view.descText.visibility = View.GONE
                holder.view.rightMainText.visibility = View.GONE
                holder.view.button.visibility = View.VISIBLE
                holder.view.button.setOnClickListener {
                    val intent = Intent(context, DetailWebViewActivity::class.java)
                    // The record id is added to the base URL as an extra query parameter joined
                    // with '&'.
                    intent.putExtra("url", H5UrlConfig.approvedCupidUrl + "&apply_id=${applyModel.id}")
                    // The fragment is tried first so the result reaches the fragment. Without one,
                    // an Activity context starts the page for a result. Any other context can only
                    // start it plainly, and then no result comes back.
                    fragment?.startActivityForResult(intent, 215)
                            ?: if (context is Activity) {
                                context.startActivityForResult(intent, 215)
                            } else {
                                context.startActivity(intent)
                            }
                    // This stores the position from bind time, which is the position the caller
                    // later reads from clickedApprovePosition.
                    clickedPosition = position
                }
            } else {
                // video_duration is in seconds: 5400 gives 1 hour here and 30 minutes on the next
                // line. A null get_data counts as 0.
                val hour = (applyModel.get_data?.video_duration ?: 0) / 3600
                val min = (applyModel.get_data?.video_duration ?: 0) % 3600 / 60
                val df = DecimalFormat("##.##").format((applyModel.get_data?.income ?: 0) / 100.0)
                logDebug(tag, "onBindViewHolder :: liveHour = $hour, liveMinute = $min, income = $df")
                // Both dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as
                // yyyy.MM.dd in the start/stop string.
                holder.view.rightMainText.text = context.getString(R.string.my_wallet_start_stop_time,
                        DateUtil.format2(DateUtil.parseDate(applyModel.created_at, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy.MM.dd"),
                        DateUtil.format2(DateUtil.parseDate(applyModel.due_date, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy.MM.dd"))
                // The format receives the praise count, the income through MoneyFormatter and
                // whole hours only. With a null get_data, the praise count is null and the income
                // is 0.
                holder.view.descText.text = context.getString(R.string.my_wallet_praise_income_duration,
                        applyModel.get_data?.praise_num, MoneyFormatter.format(applyModel.get_data?.income ?: 0), hour)
            }
        }
    }

    /**
     * The viewType argument is not used, so every row inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_base_apply, parent, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
