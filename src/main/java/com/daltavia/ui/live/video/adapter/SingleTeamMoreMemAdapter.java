/*
 * Binds SingleTeamMember entries into RecyclerView rows showing an avatar, a nickname, badges and
 * a short age, height and location line. bindItem does all the view work and wires different click
 * targets depending on isChatMode. Every click goes through wrapNoDoubleClick and then to one of
 * the private handlers, which forward it to the optional OnMemberActionListener and report it to
 * the Sensors auto-track helper. refreshMember lets the owner redraw one row after a member
 * changes, for example after the member gains a chat bean.
 */
package com.daltavia.ui.live.video.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.ui.live.base.bean.SingleTeamMember;
import com.daltavia.ui.message.bean.CommonBean;

import java.util.List;

import me.daltavia.databinding.DaltaviaItemSingleTeamListBinding;

import app.image.GlideImageLoader;

public class SingleTeamMoreMemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<SingleTeamMember> members;
    public final int redColor = Color.parseColor("#ff0000");
    public final int grayColor = Color.parseColor("#474747");
    public boolean isChatMode;

    public OnMemberActionListener listener;

    public SingleTeamMoreMemAdapter(boolean isChatMode, List<SingleTeamMember> members) {
        this.isChatMode = isChatMode;
        this.members = members;
    }

    public static class SingleGroupItemHolder extends RecyclerView.ViewHolder {

        public final DaltaviaItemSingleTeamListBinding binding;

        public SingleGroupItemHolder(@NonNull DaltaviaItemSingleTeamListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Builds a NoDoubleClickListener with 1000L and forwards each onNoDoubleClick to the given
     * listener; every clickable view in a row is wrapped this way.
     */
    public final NoDoubleClickListener wrapNoDoubleClick(@NonNull final View.OnClickListener listener) {
        return new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                listener.onClick(v);
            }
        };
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * dataIndex indexes straight into members; a null entry returns before any view is set, so the
     * holder keeps its previous content.
     */
    public final void bindItem(DaltaviaItemSingleTeamListBinding binding, int dataIndex) {
        SingleTeamMember member = members.get(dataIndex);
        if (member == null) {
            return;
        }
        GlideImageLoader.loadCircle(binding.avatarImage, member.getAvatar_url(), R.drawable.daltavia_img_avatar_bg, true);
        binding.nicknameText.setText(member.nickname);
        binding.matchmakerIcon.setVisibility(member.is_matchmaker ? View.VISIBLE : View.GONE);
        // Sex 0 picks the male cupid drawable; any other value picks the female one.
        binding.matchmakerIcon.setImageResource(member.sex == 0 ? R.drawable.daltavia_img_male_cupid : R.drawable.daltavia_img_female_cupid);
        binding.vipIcon.setVisibility(member.vip ? View.VISIBLE : View.GONE);
        binding.nicknameText.setTextColor(member.vip ? redColor : grayColor);
        // For age 25 and height 175 the views read 25 plus the age suffix, then 175cm with its
        // separator. The height view is hidden when height is 0 or less, but its text is still
        // set.
        binding.ageText.setText(member.age + "岁 | ");
        binding.heightText.setVisibility(member.height > 0 ? View.VISIBLE : View.GONE);
        binding.heightText.setText(String.format("%scm | ", member.height));
        // An empty location is written as an empty string, so a recycled row does not keep the
        // previous member's city.
        binding.provinceText.setText(!StringUtils.isEmptyString(member.location) ? member.location : "");
        // In chat mode the avatar opens the member detail, the row opens the peach action, and the
        // shark text either opens a chat or shakes the user.
        if (isChatMode) {
            binding.avatarImage.setOnClickListener(wrapNoDoubleClick(v -> jumpToMemberDetail(member, v)));
            binding.rootLayout.setOnClickListener(wrapNoDoubleClick(v -> jumpToMemberPeach(member, v)));
            binding.sharkText.setVisibility(View.VISIBLE);
            binding.sharkText.setOnClickListener(wrapNoDoubleClick((v -> onChatOrShake(member, v))));

            // Uses the same test as onChatOrShake: with no chat bean the shark text shows the
            // shake label and its icon; otherwise it shows the message label with the icon
            // cleared.
            if (member.getChatBean() == null) {
                binding.sharkText.setText("戳戳");
                binding.sharkText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_list_peach_shark, 0, 0, 0);
            } else {
                binding.sharkText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                binding.sharkText.setText("发消息");
            }
        } else {
            // Outside chat mode the shark text is hidden and the row opens the member detail.
            binding.sharkText.setVisibility(View.GONE);
            binding.rootLayout.setOnClickListener(wrapNoDoubleClick(v -> openMemberDetail(member, v)));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingleGroupItemHolder singleGroupItemHolder = (SingleGroupItemHolder) holder;
        bindItem(singleGroupItemHolder.binding, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SingleGroupItemHolder(DaltaviaItemSingleTeamListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Finds the row with List.indexOf, so matching uses SingleTeamMember.equals; a member not in
     * the list, or a null list, causes no refresh.
     */
    public void refreshMember(SingleTeamMember member) {
        if (members != null) {
            int index = members.indexOf(member);
            if (index != -1) {
                notifyItemChanged(index);
            }
        }
    }

    public interface OnMemberActionListener {

        void onJumpToChatDetail(CommonBean bean);

        void onJumpToMemberDetail(SingleTeamMember member);

        void onShakeUser(@NonNull View v, SingleTeamMember data);

        void onJumpToMemberPeach(SingleTeamMember member);
    }

    public void setListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each handler here calls the listener only when one is set, but always reports the click to
     * the auto-track helper.
     */
    @SensorsDataInstrumented
    private void jumpToMemberDetail(SingleTeamMember member, View v) {
        if (listener != null) {
            listener.onJumpToMemberDetail(member);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void jumpToMemberPeach(SingleTeamMember member, View v) {
        if (listener != null) {
            listener.onJumpToMemberPeach(member);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The chat bean is read again at click time, so a member who gained one after the row was
     * bound goes to chat instead of being shaken.
     */
    @SensorsDataInstrumented
    private void onChatOrShake(SingleTeamMember member, View v) {
        if (listener != null) {
            if (member.getChatBean() != null) {
                listener.onJumpToChatDetail(member.getChatBean());
                //发消息
            } else {
                //戳戳
                listener.onShakeUser(v, member);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openMemberDetail(SingleTeamMember member, View v) {
        if (listener != null) {
            listener.onJumpToMemberDetail(member);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
