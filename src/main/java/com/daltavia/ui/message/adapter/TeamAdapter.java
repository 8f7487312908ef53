/*
 * Flattens a list of team sections into one run of adapter positions. The item count is the sum of
 * the section sizes, and each bind walks the sections to find the section and the index inside it.
 * The first row of each section shows that section's heading, and rows of the member's own teams
 * look up their unread count in unreadMap by team id. The sections list and the map are kept by
 * reference, so the adapter must be notified after either one changes.
 */
package com.daltavia.ui.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamType;
import com.daltavia.ui.teams.TeamDescribeActivity;

import java.util.List;
import java.util.Map;

import app.util5.ImageLoader;
import me.daltavia.R;
import me.daltavia.databinding.DaltaviaItemTeamBinding;

/**
 * The team tab's list: the member's own teams, then the recommended ones, each section headed on its first row; an
 * own team shows its unread count. A team opens on its description page.
 */
public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    private final Context context;
    private final List<TeamType> sections;
    private final Map<String, String> unreadMap;

    public TeamAdapter(Context context, List<TeamType> sections, Map<String, String> unreadMap) {
        this.context = context;
        this.sections = sections;
        this.unreadMap = unreadMap;
    }

    @Override
    public int getItemCount() {
        // Adds up every section's size; sections of 2 and 3 teams give 5 rows.
        int count = 0;
        for (TeamType section : sections) {
            count += section.teamList.size();
        }
        return count;
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder(DaltaviaItemTeamBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, int position) {
        // Subtracts each section's size until the index falls inside one. With sizes 2 and 3,
        // position 3 skips the first section (3 - 2 = 1) and binds index 1 of the second. A
        // position past the total binds nothing.
        int index = position;
        for (TeamType section : sections) {
            if (index < section.teamList.size()) {
                bind(holder.binding, section, index);
                return;
            }
            index -= section.teamList.size();
        }
    }

    private void bind(DaltaviaItemTeamBinding binding, TeamType section, int index) {
        final Team team = section.teamList.get(index);
        // Only index 0 inside a section shows the heading, so each section's first row carries it;
        // the text is set on every row either way.
        binding.firstItemTag.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        binding.firstItemTag.setText(section.isMyTeam ? "我的群组" : "推荐群组");
        binding.nameText.setText(team.name);
        binding.descText.setText(team.desc);
        binding.countText.setText(team.total_count + "人");
        binding.locationText.setText(team.getLocationCity());
        binding.nicknameText.setText(team.member != null ? team.member.nickname : "");
        // Recommended teams never show a count. An own team with no map entry, an empty string or
        // "0" hides the badge, while "5" shows it.
        String unread = section.isMyTeam ? unreadMap.get(team.id) : null;
        boolean hasUnread = !TextUtils.isEmpty(unread) && !"0".equals(unread);
        binding.statusTag.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        binding.statusTag.setText(unread);
        ImageLoader.getInstance().loadCircle(context, binding.avatarImage, team.avatar_url, R.drawable.daltavia_img_avatar_bg);
        // The listener captures this row's team, so rebinding a recycled row replaces it with the
        // new team's id.
        binding.itemLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, TeamDescribeActivity.class);
            intent.putExtra("team_id", team.id);
            context.startActivity(intent);
        });
    }

    static class TeamViewHolder extends RecyclerView.ViewHolder {
        final DaltaviaItemTeamBinding binding;

        TeamViewHolder(DaltaviaItemTeamBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
