/*
 * Renders a team's member list with a role header only on the first row of each run of equal
 * roles, so members must be ordered with roles grouped together, or headers repeat. Whether the
 * viewer owns or manages the team is worked out once in the constructor, and that decides which
 * rows show the action button. Each row fills avatar ring, nickname or guard label, sex badge and
 * an age/height/location line, and both row and button taps go to the same listener with the
 * tapped view.
 */
package com.daltavia.ui.teams.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamMembers;
import com.daltavia.ui.teams.TeamMemberActivity;
import com.daltavia.view.common.CustomTextWithGuard;

import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.DaltaviaItemTeamMemberListBinding;

public class TeamMemberListAdapter extends RecyclerView.Adapter {
    private final String TAG = TeamMemberActivity.class.getSimpleName();

    private Context context;
    private List<TeamMembers> members;
    private CurrentMember currentMember; // 当前用户
    /**
     * Computed only in the constructor, so later changes to the team need a new adapter.
     */
    private boolean isTeamOwner;     // 用户是否群主
    private boolean isTeamManager;     // 用户是否管理员
    private OnMemberClickListener listener; // 点击监听

    public TeamMemberListAdapter(Context context, Team team, List<TeamMembers> members, TeamMemberListAdapter.OnMemberClickListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
        currentMember = ExtCurrentMember.mine(context);
        // Owner when the team carries a member whose id equals the current user's id.
        isTeamOwner = team.member != null && currentMember.id.equals(team.member.id);
        // True when team.role equals the MANAGER role value.
        isTeamManager = TeamMembers.Role.MANAGER.getValue().equals(team.role);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DaltaviaItemTeamMemberListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.daltavia_item_team_member_list, parent, false);
        return new MemberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MemberViewHolder viewHolder = (MemberViewHolder) holder;
        final TeamMembers teamMember = members.get(position);
        if (teamMember == null)
            return;

        bindRoleLabel(viewHolder, teamMember, position);

        //头像
        viewHolder.binding.imgAvatar.setAvatar(teamMember.member.getAvatar_url());

        //昵称
        if (teamMember.member.isSweetheart()) {
            viewHolder.binding.textNickname
                    .setNickname("")
                    .setGuardTheme(CustomTextWithGuard.Theme.SWEETHEART_THEME)
                    .setGuardText(StringUtils.isEmpty(teamMember.member.brand.name) ? teamMember.member.brand.nickname + "的情侣" : teamMember.member.brand.name);
            viewHolder.binding.imgAvatar.setAvatarRole(R.drawable.daltavia_img_sweethearts_avatar_ring);
        } else if (teamMember.member.isGuardian()) {
            viewHolder.binding.textNickname
                    .setNickname("")
                    .setGuardTheme(CustomTextWithGuard.Theme.GUARD_THEME)
                    .setGuardText(StringUtils.isEmpty(teamMember.member.brand.name) ? teamMember.member.brand.nickname + "的守护" : teamMember.member.brand.name);
            viewHolder.binding.imgAvatar.setAvatarRole(R.drawable.daltavia_img_guard_avatar_ring);
        } else {
            // Plain members get their nickname and an empty guard label with no avatar ring;
            // resetting both matters because holders are recycled.
            viewHolder.binding.textNickname.setNickname(teamMember.member.nickname).setGuardText("");
            viewHolder.binding.imgAvatar.setAvatarRole(null);
        }

        //性别
        viewHolder.binding.imgSex.setImageResource(teamMember.member.sex == 0 ? R.drawable.daltavia_icon_popup_sex_male
                : R.drawable.daltavia_icon_popup_sex_female);
        viewHolder.binding.layoutSex.setBackgroundResource(teamMember.member.sex == 0 ?
                R.drawable.daltavia_shape_circle_light_blue : R.drawable.daltavia_shape_circle_pink);
        viewHolder.binding.layoutSex.setVisibility(View.VISIBLE);

        //岁数、身高、地点
        int age = teamMember.member.age;
        int height = teamMember.member.height;
        String location = teamMember.member.location;
        // Zero age or height and an empty location are omitted; for example age 0, height 170 and
        // location "X" give "170cm | X".
        StringBuilder infoBuilder = new StringBuilder()
                .append(age == 0 ? "" : age + "岁 | ")
                .append(height == 0 ? "" : height + "cm | ")
                .append(StringUtils.isEmpty(location) ? "" : location);
        viewHolder.binding.textInfo.setText(infoBuilder.toString());

        // 是否显示操作按钮
        if (isTeamOwner && !TeamMembers.Role.OWNER.getValue().equals(teamMember.role))
            viewHolder.binding.btnAction.setVisibility(View.VISIBLE);
        else if (isTeamManager && TeamMembers.Role.COMMON.getValue().equals(teamMember.role))
            viewHolder.binding.btnAction.setVisibility(View.VISIBLE);
        else
            viewHolder.binding.btnAction.setVisibility(View.GONE);

        // 成员点击
        viewHolder.binding.layoutMember.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMemberClick(v, position, teamMember);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 操作按钮点击
        viewHolder.binding.btnAction.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMemberClick(v, position, teamMember);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // An empty description sets blank text so a recycled row does not keep an old one.
        viewHolder.binding.textActive.setText(!StringUtils.isEmpty(teamMember.member.active_desc) ? teamMember.member.active_desc : "");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return members == null ? 0 : members.size();
    }


    // 绑定群主 管理员 成员 描述
    private void bindRoleLabel(MemberViewHolder holder, TeamMembers member, int position) {
        boolean isShow = true;
        // Row 0 always shows a header; later rows show one only when their role differs from the
        // row above, e.g. roles owner, manager, manager, common give headers on rows 0, 1 and 3.
        if (position != 0) {
            TeamMembers mateMember = members.get(position - 1);
            isShow = !member.role.equals(mateMember.role);
        }

        holder.binding.layoutRole.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow)
            return;

        //群主、管理员、成员
        String role = TeamMembers.Role.OWNER.getValue().equals(member.role) ? "群主" :
                TeamMembers.Role.MANAGER.getValue().equals(member.role) ? "管理员" : "成员";
        holder.binding.textRole.setText(role);
    }

    /**
     * The adapter passes TeamMembers as T for both row and button taps.
     */
    public interface OnMemberClickListener<T> {
        void onMemberClick(View v, int position, T data);
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        DaltaviaItemTeamMemberListBinding binding;

        public MemberViewHolder(DaltaviaItemTeamMemberListBinding fBinding) {
            super(fBinding.getRoot());
            this.binding = fBinding;
        }
    }
}
