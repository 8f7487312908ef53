/*
 * Shows Team search results in a RecyclerView, one row per team with avatar, name, description,
 * the member's nickname, city and head count. onBindViewHolder passes each team and its position
 * to bindItem. bindItem hides the row when the team has no member; otherwise it fills every view
 * and sets a click handler that reports the team to the optional OnTeamClickListener. The flag set
 * through setFirstOnly decides whether position 0 shows the first item tag.
 */
package com.daltavia.ui.live.video.adapter;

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
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.me.bean.Team;

import java.util.List;

import me.daltavia.databinding.DaltaviaItemTeamBinding;

import app.util5.ImageLoader;

public class TeamSearchAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Team> teams;
    /**
     * When true, no row shows the first item tag.
     */
    public boolean isFirstOnly;
    public OnTeamClickListener listener;

    public TeamSearchAdapter(Context context, List<Team> list) {
        this.context = context;
        this.teams = list;
    }


    public final void bindItem(TeamViewHolder viewHolder, final Team team, int position) {
        // A team without a member hides the recycled row and drops its old click handler before
        // returning.
        if (team == null || team.member == null) {
            viewHolder.binding.teamLayout.setVisibility(View.GONE);
            viewHolder.binding.itemLayout.setOnClickListener(null);
            return;
        }

        viewHolder.binding.teamLayout.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadCircle(context, viewHolder.binding.avatarImage, team.avatar_url, R.drawable.daltavia_img_avatar_bg);
        viewHolder.binding.nameText.setText(TextUtils.isEmpty(team.name) ? "" : team.name);
        viewHolder.binding.descText.setText(TextUtils.isEmpty(team.desc) ? "" : team.desc);
        viewHolder.binding.nicknameText.setText(TextUtils.isEmpty(team.member.nickname) ? "" : team.member.nickname);
        // A new handler is set on every bind so it captures this row's team; the auto-track helper
        // is called whether or not a listener is set.
        viewHolder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTeamClick(team);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Every bound row hides the status tag.
        viewHolder.binding.statusTag.setVisibility(View.GONE);
        viewHolder.binding.locationText.setText(team.getLocationCity() + "");
        // The location text is hidden when the location is empty; the later member check keeps
        // this.
        viewHolder.binding.locationText.setVisibility(StringUtils.isEmptyString(team.location) ? View.GONE : View.VISIBLE);
        // Head count followed by a fixed suffix; total_count 12 gives 12 and the suffix.
        viewHolder.binding.countText.setText(team.total_count + "人");
        // The early return already ensures member is non-null, so these views end up visible,
        // except an empty location.
        viewHolder.binding.nicknameText.setVisibility(team.member != null ? View.VISIBLE : View.GONE);
        viewHolder.binding.locationText.setVisibility(team.member != null && !StringUtils.isEmptyString(team.location) ? View.VISIBLE : View.GONE);
        viewHolder.binding.countText.setVisibility(team.member != null ? View.VISIBLE : View.GONE);
        // The tag shows only at position 0 with first-only off: position 0 gives VISIBLE and
        // position 3 gives GONE, while first-only true hides it on every row.
        viewHolder.binding.firstItemTag.setVisibility(isFirstOnly || position != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Reads the list reference passed to the constructor, so edits the owner makes to that
        // list show up once the adapter is notified.
        return teams.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamViewHolder teamViewHolder = (TeamViewHolder) holder;

        Team team = teams.get(position);
        bindItem(teamViewHolder, team, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the stored context rather than the parent's.
        DaltaviaItemTeamBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_item_team, parent, false);

        TeamViewHolder viewHolder = new TeamViewHolder(binding);
        return viewHolder;
    }

    public void setFirstOnly(boolean firstOnly) {
        this.isFirstOnly = firstOnly;
    }

    public interface OnTeamClickListener {
        void onTeamClick(Team team);
    }

    public void setListener(OnTeamClickListener listener) {
        this.listener = listener;
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        public DaltaviaItemTeamBinding binding;

        public TeamViewHolder(DaltaviaItemTeamBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
