/*
 * Renders a team's members as list rows, each bound through a data-binding layout that is stored
 * in a ViewHolder tag, so recycled rows skip inflation. getView reuses or inflates a row, then
 * init fills it either as the trailing invite entry or as a member entry with avatar, nickname and
 * role badge. The team id and team are stored through setters and read only inside click handlers,
 * so they must be set before the user taps an avatar, not before rendering. Every click handler
 * also reports the tapped view to the analytics tracking helper.
 */
package com.daltavia.ui.teams.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.utils.ToastUtils;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamMembers;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.teams.TeamInviteActivity;
import app.util5.ImageLoader;
import app.util5.AppNavigator;

import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.DaltaviaItemTeamMembersBinding;

public class TeamMembersAdapter extends BaseAdapter {
    private List<TeamMembers> list;
    private Context context;
    private final CurrentMember currentMember;
    private String teamId;
    /**
     * When null, avatar taps on member rows do nothing beyond click tracking; when set with
     * is_team_member false, they only show a toast.
     */
    private  Team team;
    /**
     * Holds only the binding of the most recently inflated row; each row's own binding lives in
     * its ViewHolder, and that is the one init uses.
     */
    private DaltaviaItemTeamMembersBinding binding;

    public TeamMembersAdapter(Context context, List<TeamMembers> list) {
        this.context = context;
        this.list = list;
        currentMember = ExtCurrentMember.mine(context);
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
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
        // The position doubles as the id, so an id follows the slot rather than the member when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates; a recycled convertView already carries its ViewHolder as its
        // tag from its first inflation.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_item_team_members, parent, false);
            convertView = binding.getRoot();
            holder = new ViewHolder(binding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        init(holder, position);
        return convertView;
    }

    /**
     * Both branches set role visibility, nickname text and colour, and the avatar click listener,
     * so a recycled row does not keep those values from a row of the other kind.
     */
    private void init(ViewHolder holder, final int position) {
        // The last entry without a member acts as the invite button
        if (position == list.size() - 1 && list.get(position).member == null) {
            holder.binding.textRole.setVisibility(View.GONE);
            holder.binding.textNickname.setText("邀请");
            holder.binding.textNickname.setTextColor(context.getResources().getColor(R.color.daltavia_primary_color));
            holder.binding.imageAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.daltavia_icon_team_invite));
            holder.binding.imageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is captured when the row is bound, so this recheck against the
                    // current size blocks the launch if the list changed since then. For example,
                    // position 4 captured with 5 items, then the list grows to 6: 4 is not 5, so
                    // nothing opens.
                    if (position == list.size() - 1) {
                        Intent intent = new Intent(context, TeamInviteActivity.class);
                        // teamId is read at click time, so it is null here if setTeamId was never
                        // called.
                        intent.putExtra("team_id", teamId);
                        context.startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            // Taps on the row body are only tracked; no navigation happens.
            holder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.binding.textNickname.setTextColor(context.getResources().getColor(R.color.daltavia_team_title));
            if (list.get(position).member != null) {
                // Concatenating with an empty string turns a null URL into the text "null" rather
                // than passing null to the loader.
                ImageLoader.getInstance().loadPlaceholder(context, holder.binding.imageAvatar, list.get(position).member.getAvatar_url() + "", R.drawable.daltavia_img_avatar_bg);
            }
            // The constant's value is the receiver of equals, so a null role falls through to the
            // hidden badge instead of throwing.
            if (TeamMembers.Role.OWNER.getValue().equals(list.get(position).role)) {
                holder.binding.textRole.setText("群主");
                holder.binding.textRole.setBackgroundResource(R.drawable.daltavia_shape_team_owner_info_bg4);
                holder.binding.textRole.setVisibility(View.VISIBLE);

            } else if (TeamMembers.Role.MANAGER.getValue().equals(list.get(position).role)) {
                holder.binding.textRole.setText("管理员");
                holder.binding.textRole.setVisibility(View.VISIBLE);
                holder.binding.textRole.setBackgroundResource(R.drawable.daltavia_shape_team_owner_info_bg5);
            } else {
                holder.binding.textRole.setVisibility(View.GONE);
            }
            holder.binding.textNickname.setText(!TextUtils.isEmpty(list.get(position).member.nickname) ? list.get(position).member.nickname : "");
            holder.binding.imageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    V2Member member = list.get(position).member;
                    if (member != null) {
                        // A set team with is_team_member false gets a toast instead of the detail
                        // screen; with team null, neither happens.
                        if (team != null && !team.is_team_member) {
                            ToastUtils.show(R.string.team_member_list_look);
                        } else if (team != null) {
                            AppNavigator.openMemberDetailWithSource(context, member.id, null, null);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    class ViewHolder {
        DaltaviaItemTeamMembersBinding binding;

        public ViewHolder(DaltaviaItemTeamMembersBinding binding) {
            this.binding = binding;
        }
    }
}
