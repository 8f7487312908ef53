/*
 * Shows a list of income records as rows built from the shared bill-detail row layout. Each row
 * gets the record's time split into a date and a clock time, a fixed red-packet icon, the
 * description, and a signed amount in red. The list passed to the constructor is kept as is, and
 * the row count always follows its size.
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

import com.bumptech.glide.Glide;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.ui.me.bean.Incomes;

import image.ImageOptions;

import java.util.List;

import holder.RecordViewHolder;

import money.MoneyFormatter;

/**
 * 收益记录
 */
public class BillDetailAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Incomes> incomes;

    public BillDetailAdapter(Context context, List<Incomes> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    /* 获得资源ID */
    public int getDrawableId(String resName) {
        // getIdentifier returns 0 when no drawable has this name in the app's package.
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return incomes.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder in this adapter only creates RecordViewHolder
        // instances.
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        String dateStr = incomes.get(position).created_at;
        // The same created_at string is parsed twice with a zone-less pattern: once kept as the
        // day part, once as the clock part.
        String createdAt = DateUtil.format2(DateUtil.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd");
        String createdTime = DateUtil.format2(DateUtil.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss"), "HH:mm:ss");

        recordViewHolder.dateText.setText(createdAt + "");
        recordViewHolder.timeText.setText(createdTime + "");

        recordViewHolder.icon.setImageResource(R.drawable.daltavia_icon_income_redbag);
        // The icon is set directly first, then Glide loads the same drawable by name with the
        // default image options.
        Glide.with(context).load(getDrawableId("daltavia_icon_income_redbag")).apply(ImageOptions.defaultOptions()).into(recordViewHolder.icon);
        recordViewHolder.descText.setText(incomes.get(position).desc + "");
        recordViewHolder.amountText.setTextColor(Color.parseColor("#fb5c59"));
        try {
            // Zero counts as non-negative, so it shows as "+" followed by the formatted value and
            // "元". Negative values get no added prefix.
            if (incomes.get(position).money >= 0) {
                recordViewHolder.amountText.setText("+" + MoneyFormatter.format(incomes.get(position).money) + "元");
            } else {
                recordViewHolder.amountText.setText(MoneyFormatter.format(incomes.get(position).money) + "元");
            }
        } catch (Exception e) {
            // If formatting throws, the stack trace is printed and the amount text keeps whatever
            // an earlier bind left in the holder.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.daltavia_item_bill_detail, null);
        RecordViewHolder viewHolder = new RecordViewHolder(view);
        return viewHolder;
    }
}
