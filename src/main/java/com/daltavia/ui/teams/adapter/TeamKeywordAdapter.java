/*
 * Renders hot keyword strings as tappable chips. The list is held by reference from the caller, so
 * the caller's in-place updates plus notifyDataSetChanged redraw it, and a tap passes the chip's
 * displayed text to an optional listener.
 */
package com.daltavia.ui.teams.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.DaltaviaItemTeamKeywordBinding;

public class TeamKeywordAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Same list instance the caller owns; never copied here.
     */
    private List<String> keywords;

    public TeamKeywordAdapter(Context fContext, List<String> fKeywords) {
        this.context = fContext;
        this.keywords = fKeywords;
    }
    /**
     * Optional; when unset, taps are only tracked.
     */
    private OnKeywordClickListener keywordClickListener;
    public void setKeywordClickListener(OnKeywordClickListener keywordClickListener) {
        this.keywordClickListener = keywordClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DaltaviaItemTeamKeywordBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.daltavia_item_team_keyword, parent, false);
        return new KeywordViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final KeywordViewHolder item = (KeywordViewHolder) holder;
        item.binding.textKeyword.setText("" + keywords.get(position));
        // The listener is set again on each bind, so a recycled holder reports the text it
        // currently shows.
        item.binding.layoutKeyword.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (keywordClickListener != null) {
                    // Passes the text as rendered in the chip, not the list element itself.
                    keywordClickListener.onKeywordClick(item.binding.textKeyword.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(String keywords);
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder {
        DaltaviaItemTeamKeywordBinding binding;

        public KeywordViewHolder(DaltaviaItemTeamKeywordBinding fBinding) {
            super(fBinding.getRoot());
            this.binding = fBinding;
        }
    }
}
