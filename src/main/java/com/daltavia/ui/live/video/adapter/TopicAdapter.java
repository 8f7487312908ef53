/*
 * Lists MomentTag names in a single-choice RecyclerView and marks the chosen row through the item
 * view's selected state. setTags swaps in a whole new list and redraws it. A tap on a row calls
 * the OnTopicClickListener, stores the tapped position as selectedPosition, and redraws every row
 * so that only this row stays selected.
 */
package com.daltavia.ui.live.video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.live.video.bean.MomentTag;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    public List<MomentTag> tags = new ArrayList<>();
    public OnTopicClickListener listener;
    /**
     * Starts at 0, so the first tag is selected until a row is tapped.
     */
    public int selectedPosition;

    public TopicAdapter(Context context) {

    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, final int position) {
        final MomentTag tag = tags.get(position);
        holder.nameView.setText(tag.getName());
        // The position is stored in the item view's tag; on a click the listener receives the
        // clicked view's tag cast to int.
        holder.itemView.setTag(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The selection changes only when a listener is set; without one the tap is only
                // auto-tracked.
                if (listener != null) {
                    listener.onItemClick(v, (int) v.getTag());
                    Log.e("selectedItemposition =", selectedPosition + "");
                    Log.e("position =", position + "");
                    selectedPosition = position;
                    Log.e("selectedItemposition =", selectedPosition + "");
                    // A full refresh is needed so the previously selected row also rebinds and
                    // clears its selected state.
                    TopicAdapter.this.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * after the next notify.
     */
    public void setTags(List<MomentTag> tags) {
        this.tags = tags;
        Log.e("list size = ", this.tags.size() + "");
        notifyDataSetChanged();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final RelativeLayout itemLayout;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.rl_item);
        }
    }

    public interface OnTopicClickListener {

        void onItemClick(View view, int position);
    }
}
