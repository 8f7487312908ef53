/*
 * Shows withdrawal records in the same bill-detail row layout. Each row shows the request time
 * split into date and time, a fixed withdrawal description and icon, and the status text. The
 * status is red for the failed status and grey otherwise. The amount always gets a "-" prefix.
 * Rows are created in onCreateViewHolder and filled per position in onBindViewHolder from the list
 * given to the constructor.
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
import com.daltavia.ui.wallet.model.CashPreview;

import java.util.List;

import holder.RecordViewHolder;

import money.MoneyFormatter;

/**
 * 现金红包提现
 */
public class CashHistroyAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<CashPreview> cashPreviews;

    public CashHistroyAdapter(Context context, List<CashPreview> cashPreviews) {
        this.context = context;
        this.cashPreviews = cashPreviews;
    }

    @Override
    public int getItemCount() {
        return cashPreviews.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;

        // The timestamp is parsed twice with the same pattern, and the two results are formatted
        // into a day part and a clock part.
        String dateStr = cashPreviews.get(position).created_at;
        String createdAt = DateUtil.format2(DateUtil.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd");
        String createdTime = DateUtil.format2(DateUtil.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss"), "HH:mm:ss");

        recordViewHolder.dateText.setText(createdAt + "");
        recordViewHolder.timeText.setText(createdTime + "");
        recordViewHolder.descText.setText("支付宝提现");
        recordViewHolder.icon.setImageResource(R.drawable.daltavia_icon_bill_withdraw);
        // This adapter makes statusText visible on every bind. The other adapters that share this
        // layout do not set it.
        recordViewHolder.statusText.setVisibility(View.VISIBLE);
        recordViewHolder.statusText.setText(cashPreviews.get(position).status_desc + "");
        // equals is called on the enum's string, so a null status falls into the grey branch
        // instead of throwing.
        if (CashPreview.CashStatus.FAILD.value.equals(cashPreviews.get(position).status)) {
            recordViewHolder.statusText.setTextColor(Color.parseColor("#fb5c59"));
        } else {
            recordViewHolder.statusText.setTextColor(Color.parseColor("#585d6c"));
        }
        // 提现记录为减
        recordViewHolder.amountText.setText("-" + MoneyFormatter.format(cashPreviews.get(position).amount) + "元");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.daltavia_item_bill_detail, null);
        RecordViewHolder viewHolder = new RecordViewHolder(view);
        return viewHolder;
    }
}
