/*
 * Lists lottery prize history entries in a RecyclerView, one row per LotteryHistory in the
 * nullable list. Rows are inflated through data binding into BoostPrizeHistoryViewHolder. Each
 * bind fills the prize image, the description, and a date and a time derived from the entry's
 * lottery time. Binding depends on the context given at construction still passing
 * ActivityUtils.isActivityValid.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.ui.live.video.bean.LotteryHistory
import java.util.Date
import me.daltavia.databinding.RvItemPrizeHistoryBinding
import app.util5.ImageLoader

class BoostPrizeHistoryAdapter(context: Context, historyItems: List<LotteryHistory>?) :
    RecyclerView.Adapter<BoostPrizeHistoryViewHolder>() {
    private var historyItems: List<LotteryHistory>?
    private var context: Context

    init {
        this.historyItems = historyItems
        this.context = context
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BoostPrizeHistoryViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: RvItemPrizeHistoryBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.rv_item_prize_history, parent, false
        )
        return BoostPrizeHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BoostPrizeHistoryViewHolder, position: Int) {
        // When the context is not valid, the method returns before touching the row, so a recycled
        // row keeps whatever it showed before.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        val item: LotteryHistory? = historyItems?.get(position)
        if (item != null) {
            ImageLoader.getInstance().loadPlaceholder(
                context,
                holder.getPrizeIcon(),
                item.image_url,
                R.drawable.daltavia_img_reward_roses_icon
            )
            holder.getDescText()?.setText(item.desc)
            // The lottery time is multiplied by 1000 because Date takes milliseconds, so a value
            // of 90 becomes 90000 ms.
            val date: Date = Date(item.lottery_time * 1000)
            // The same Date feeds two patterns: month and day without leading zeros here, and
            // 24-hour HH:mm below, so 14:05 stays 14:05 rather than 2:05.
            holder.getDateText()?.setText(DateUtil.formatDate(date, "M月d日"))
            holder.getTimeText()?.setText(DateUtil.formatDate(date, "HH:mm"))
        }
    }

    override fun getItemCount(): Int {
        if (historyItems == null) {
            return 0
        } else {
            return historyItems!!.size
        }
    }
}
