/*
 * Feeds a RecyclerView with rows built from PaysInfo entries, each row showing a circular avatar
 * image and a description text. getItemCount reports Integer.MAX_VALUE for any non-empty list, and
 * onBindViewHolder folds each position back onto the list, so the entries repeat as the user
 * scrolls. The list is kept by reference from the constructor, and nothing here notifies the
 * RecyclerView when it changes.
 */
package com.daltavia.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.ImageLoader;

import cn.iyidui.R;

import com.daltavia.ui.pay.bean.PaysInfo;

import java.util.ArrayList;

public class FirstPayInfoAdapter extends RecyclerView.Adapter<FirstPayInfoAdapter.PayInfoViewHolder> {
    public LayoutInflater layoutInflater;
    /**
     * Shared with the caller; if it is empty the adapter reports no rows at all.
     */
    public ArrayList<PaysInfo> payInfos;

    public FirstPayInfoAdapter(Context context, ArrayList<PaysInfo> payInfos) {
        layoutInflater = LayoutInflater.from(context);
        this.payInfos = payInfos;
    }

    // Endless list: positions wrap around the data in onBindViewHolder
    @Override
    public int getItemCount() {
        return payInfos.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    @NonNull
    public PayInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayInfoViewHolder(layoutInflater.inflate(R.layout.item_first_pay_info_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PayInfoViewHolder holder, int position) {
        // Wraps the adapter position onto the data, e.g. position 7 with 3 entries binds entry 1.
        // An empty list reports no rows, so this never divides by zero.
        int pos = position % payInfos.size();
        ImageLoader.getInstance()
                .loadCircleNoContext(holder.avatarView, payInfos.get(pos).getImage(), R.drawable.daltavia_img_avatar_bg);
        holder.messageView.setText(payInfos.get(pos).getDesc());
        // The tag stores the raw adapter position, not the wrapped index, so it can be far larger
        // than the list size.
        holder.itemView.setTag(position);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter; the two child
     * views are looked up once per inflated row.
     */
    public class PayInfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView messageView;

        public PayInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarIv);
            messageView = itemView.findViewById(R.id.messageTv);
        }
    }
}
