/*
 * Fills a header strip with audience avatars. It shows up to four members, plus a fifth "more"
 * cell once there are four or more. getView reuses each cell's data binding through the view tag,
 * loads the avatar and wires a click that reports the member's account to the
 * AudienceClickListener. The "more" cell reports null instead. A badge shows the member's
 * consume_record, styled by size in setTextVisibility. setMoreResID swaps the icon used by the
 * "more" cell.
 */
package com.daltavia.ui.live.audio.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.im.bean.ImChatRoomMember;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import me.daltavia.databinding.DaltaviaItemLiveHeaderAudienceItemBinding;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

public class LiveHeaderAudienceAdapter extends BaseAdapter {
    private final String TAG = LiveHeaderAudienceAdapter.class.getSimpleName();
    private Context context;
    /**
     * Zero means not set, and getView then falls back to the default "more" drawable.
     */
    private int moreResID;

    private List<ImChatRoomMember> members;

    private AudienceClickListener listener;

    public LiveHeaderAudienceAdapter(Context context, List<ImChatRoomMember> members, AudienceClickListener listener){
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    /**
     * Picks badge colors by numeric tier. "12345" becomes "1.2万" in gold, "1500" is silver, "150"
     * is copper and "50" is normal. Non-numeric text parses as 0 and lands in the normal tier.
     * Empty text only resets the text color and keeps the previous background.
     */
    private void setTextVisibility(DaltaviaItemLiveHeaderAudienceItemBinding binding, String text, int visibility){
        binding.textView.setTextColor(ContextCompat.getColor(context, R.color.mi_text_white_color));

        if (!StringUtils.isEmptyString(text)){
            int number = 0;
            try { number = Integer.parseInt(text);} catch (Exception e){}
            if (number >= 10000){
                text = new DecimalFormat("0.0").format(number / 10000F)+ "万";
                binding.textView.setTextColor(Color.parseColor("#FF9B410B"));
                binding.textView.setBackgroundResource(R.drawable.daltavia_shape_live_audience_gold_bg);
            }else if (number >= 1000){
                binding.textView.setTextColor(Color.parseColor("#FF42687D"));
                binding.textView.setBackgroundResource(R.drawable.daltavia_shape_live_audience_silver_bg);
            }else if (number >= 100){
                binding.textView.setTextColor(Color.parseColor("#FF713F06"));
                binding.textView.setBackgroundResource(R.drawable.daltavia_shape_live_audience_copper_bg);
            }else {
                binding.textView.setTextColor(Color.parseColor("#FFFFFFFF"));
                binding.textView.setBackgroundResource(R.drawable.daltavia_shape_live_audience_normal_bg);
            }
        }
        binding.textView.setText(text);
        binding.textView.setVisibility(visibility);
    }

    @Override
    public int getCount() {
        // Four or more members yield five cells, with index 4 as the "more" cell. Example: 3
        // members give 3 cells, while 4 members give 5 cells (four avatars plus "more").
        int count = members.size() >= 4 ? 5: members.size();
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns "" for the "more" position, which has no member behind it.
        Object item = i < members.size() ? members.get(i) : "";
        return item;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DaltaviaItemLiveHeaderAudienceItemBinding binding;
        if (view == null){
            // The binding is stored as the root's tag so a recycled view can fetch it back in the
            // else branch.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_item_live_header_audience_item, null, false);
            binding.getRoot().setTag(binding);
        }else {
            binding = (DaltaviaItemLiveHeaderAudienceItemBinding) view.getTag();
        }
        // Given getCount, only index 4 reaches this branch.
        if (i >= 4){
            binding.imageView.setImageResource(moreResID > 0 ? moreResID : R.drawable.daltavia_img_more);
            binding.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null){
                        listener.onClick(null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            this.setTextVisibility(binding, "", View.INVISIBLE);
        }else {
            // Forces visibility back on, since a recycled view may arrive in another state.
            binding.getRoot().setVisibility(View.VISIBLE);
            binding.imageView.setBackgroundResource(R.drawable.daltavia_img_avatar_bg);
            ImChatRoomMember member = members.get(i);
            ImageLoader.getInstance().loadCircle(context, binding.imageView, member.getAvatar(), R.drawable.daltavia_img_avatar_bg);
            binding.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null){
                        listener.onClick(member.getAccount());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            Map<String, Object> extension = member.getExtension();
            if (extension != null){
                try {
                    // A missing value fails on unboxing and a non-Integer value fails on the cast.
                    // Both are caught below and hide the badge, as do zero and negative records.
                    int consumeRecord = (Integer) extension.get("consume_record");
                    LogHelperKt.logWarning(TAG, "getView :: consumeRecord = " + consumeRecord);
                    if (consumeRecord > 0){
                        this.setTextVisibility(binding, consumeRecord + "", View.VISIBLE);
                    }else {
                        this.setTextVisibility(binding, "", View.INVISIBLE);
                    }
                }catch (Exception e){
                    this.setTextVisibility(binding, "", View.INVISIBLE);
                }
            }else{
                this.setTextVisibility(binding, "", View.INVISIBLE);
            }
        }
        return binding.getRoot();
    }

    /**
     * 设置 更多按钮 图片资源
     */
    public void setMoreResID(int resID){
        // Takes effect on the next getView of the "more" cell, and only for positive IDs.
        this.moreResID = resID;
    }

    public interface AudienceClickListener {
        /**
         * Receives a member's account, or null when the "more" cell is tapped.
         */
        void onClick(String account);
    }
}
