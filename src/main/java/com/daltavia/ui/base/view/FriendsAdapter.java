/*
 * Shows a list of members in a RecyclerView, one data-bound row per member, and passes row and
 * invite taps to an optional OnMemberClickListener. Each row shows an avatar, a nickname, a
 * summary line of age, height and location, and a sex icon. The showActions flag, fixed at
 * construction, chooses between showing the action area and showing a right-hand description.
 */
package com.daltavia.ui.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.me.bean.V2Member;

import java.util.List;

import me.daltavia.databinding.DaltaviaShowAddDataBinding;

import app.util5.ImageLoader;

/**
 * 好友列表适配器
 */
public class FriendsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<V2Member> members;
    /**
     * Read on every bind, so changing it takes effect only for rows bound afterwards.
     */
    public boolean showActions;
    /**
     * May be null, and it can be set after rows are bound, because the click handlers read this
     * field at click time.
     */
    public OnMemberClickListener listener;

    public FriendsAdapter(Context context, List<V2Member> members, boolean showActions) {
        this.context = context;
        this.members = members;
        this.showActions = showActions;
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list, not a copy, so callers must notify the adapter
        // after changing it.
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MemberViewHolder.
        bindMember((MemberViewHolder) holder, members.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DaltaviaShowAddDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.daltavia_show_add_data, parent, false);
        return new MemberViewHolder(dataBinding);
    }

    public final void bindMember(MemberViewHolder holder, final V2Member member, int position) {
        // A null entry skips all binding, so a recycled row keeps whatever the previous member put
        // there.
        if (member == null) {
            return;
        }
        // Concatenating with an empty string always passes a String to the loader, even when
        // getAvatar_url returns null.
        ImageLoader.getInstance().
                loadCircle(context, holder.binding.addDataItemAvatar, "" + member.getAvatar_url(), R.drawable.daltavia_img_avatar_bg);
        holder.binding.getRoot().findViewById(R.id.view_extra).setVisibility(View.GONE);
        holder.binding.addDataItemNickname.setText(!TextUtils.isEmpty(member.nickname) ? member.nickname : "");
        // Builds, for example, "25岁 | 170cm | " followed by the location, from age, height and
        // location.
        holder.binding.addDataItemText.setText(member.age + "岁 | " + member.height + "cm | " + member.location);
        // The handlers are set again on each bind so that a recycled row reports its current
        // member, not an earlier one.
        holder.binding.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(member);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.binding.textInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(member);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.binding.conversationItemSexIcon.setVisibility(View.VISIBLE);
        // Only 0 picks the male icon; any other value picks the female icon.
        if (member.sex == 0) {
            holder.binding.conversationItemSexIcon.setBackgroundResource(R.drawable.daltavia_img_sex_male_icon);
        } else {
            holder.binding.conversationItemSexIcon.setBackgroundResource(R.drawable.daltavia_img_sex_female_icon);
        }
        if (showActions) {
            holder.binding.layoutItem.setVisibility(View.VISIBLE);
            holder.binding.getRoot().findViewById(R.id.layout_actions).setVisibility(View.VISIBLE);
        } else {
            // The description is written only in this branch. With showActions on, textDesc3 keeps
            // its layout content.
            holder.binding.getRoot().findViewById(R.id.layout_actions).setVisibility(View.GONE);
            holder.binding.textDesc3.setText(!TextUtils.isEmpty(member.rightDesc) ? member.rightDesc : "");
        }
    }

    public void setListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public DaltaviaShowAddDataBinding binding;

        public MemberViewHolder(DaltaviaShowAddDataBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }

    public interface OnMemberClickListener {
        void onItemClick(V2Member member);

        void onAddClick(V2Member member);
    }
}
