/*
 * Shows consumption records in the shared bill-detail row layout. Each row gets a fixed rose icon,
 * the description, and the gift price as a red "-" amount with the unit "支". For the date, the raw
 * created_at string is written first as a fallback. It is replaced by a formatted date and time
 * only when the record carries a parsed Date.
 */
package com.daltavia.ui.wallet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.common.utils.DateUtil;
import com.daltavia.ui.me.bean.Consume;

import java.util.Date;
import java.util.List;

import holder.RecordViewHolder;

/**
 * 消费记录
 */
public class CosumeRecordAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Consume> consumes;

    public CosumeRecordAdapter(Context context, List<Consume> consumes) {
        this.context = context;
        this.consumes = consumes;
    }

    @Override
    public int getItemCount() {
        return consumes.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;

        // 服务器时间转自定义格式
        recordViewHolder.dateText.setText(consumes.get(position).created_at + "");
        recordViewHolder.descText.setText(consumes.get(position).desc + "");
        Date createAt = consumes.get(position).created_at_date;
        // When there is no parsed date, the time text is cleared so a recycled holder shows
        // nothing from an earlier bind.
        if (null != createAt) {
            String created = DateUtil.format2(createAt, "yyyy-MM-dd");
            String createTime = DateUtil.format2(createAt, "HH:mm:ss");
            recordViewHolder.dateText.setText(created + "");
            recordViewHolder.timeText.setText(createTime + "");
        } else {
            recordViewHolder.timeText.setText("");
        }
        recordViewHolder.icon.setImageResource(R.drawable.icon_rose);
        // gift_price is joined into the text as is, so a price of 3 shows as "-3支".
        recordViewHolder.amountText.setText("-" + consumes.get(position).gift_price + "支");
        recordViewHolder.amountText.setTextColor(Color.parseColor("#fb5c59"));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.daltavia_item_bill_detail, null);
        RecordViewHolder viewHolder = new RecordViewHolder(view);
        return viewHolder;
    }
}
