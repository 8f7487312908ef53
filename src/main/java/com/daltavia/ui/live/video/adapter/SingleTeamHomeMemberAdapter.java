/*
 * Adapts a list of V2Member entries for an AdapterView, one circular avatar per row, and reuses
 * row views through an ItemHolder stored in each view's tag. getView inflates the layout only when
 * no recycled view is passed in. It then applies the square size from setImageSize, loads the
 * avatar, and attaches a click handler that notifies the LiveRoomActionListener and records an
 * analytics event. The size is read on every getView call, so setImageSize affects only rows bound
 * after it is called.
 */
package com.daltavia.ui.live.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.ui.me.bean.V2Member;

import live.callback.LiveRoomActionListener;

import java.util.List;

import me.daltavia.databinding.DaltaviaItemTeamActiveMemberBinding;

import app.analytics2.SensorsTracker;

import app.util5.ImageLoader;

public class SingleTeamHomeMemberAdapter extends BaseAdapter {
    private List<V2Member> list;
    private Context context;
    private LiveRoomActionListener listener;
    /**
     * Holds the binding inflated most recently; getView reads each row's own binding from its
     * ItemHolder instead.
     */
    private DaltaviaItemTeamActiveMemberBinding binding;
    /**
     * Zero keeps the layout's own avatar size; any other value becomes both the width and height
     * of the avatar's layout params.
     */
    private int imageSize = 0;

    public SingleTeamHomeMemberAdapter(Context mContext, List<V2Member> list,
                                       LiveRoomActionListener listener) {
        this.context = mContext;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder itemHolder;
        if (view == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_item_team_active_member, parent, false);
            itemHolder = new ItemHolder(binding);
            view = binding.getRoot();
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) view.getTag();
        }

        // With imageSize 0 the params are left alone, so a recycled row keeps whatever size it
        // already had.
        if (imageSize != 0) {
            itemHolder.binding.avatarImage.getLayoutParams().width = imageSize;
            itemHolder.binding.avatarImage.getLayoutParams().height = imageSize;
        }

        V2Member member = list.get(position);
        if (member != null) {
            // Appending an empty string turns a null avatar URL into the text null rather than
            // passing null to the loader.
            ImageLoader.getInstance().loadCircle(context, itemHolder.binding.avatarImage, member.getAvatar_url() + "",
                    R.drawable.daltavia_img_avatar_bg);
        }

        // The handler is replaced on every bind so it captures this position's member; with a null
        // member the click is only passed to the auto-track helper.
        itemHolder.binding.avatarImage.setOnClickListener(v -> {
            if (member != null) {
                if (listener != null) {
                    listener.onClicksingleTeamMember(null);
                }
                SensorsTracker.INSTANCE.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build().mutual_click_type("点击")
                        .mutual_object_type("member").mutual_click_refer_page(SensorsTracker.INSTANCE.getCurrentReferPage())
                        .element_content("单身团头像").mutual_object_ID(member.id).mutual_object_status(member.getOnlineState()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }


    public class ItemHolder {
        public DaltaviaItemTeamActiveMemberBinding binding;

        public ItemHolder(DaltaviaItemTeamActiveMemberBinding binding) {
            this.binding = binding;
        }
    }

}
