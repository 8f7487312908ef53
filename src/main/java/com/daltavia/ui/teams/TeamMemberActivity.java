/*
 * Shows the intent's team at once, then asks the server for that team's info, sending the team id
 * and the signed-in member's id, and redraws with the answer. show rebuilds one shared list by
 * walking TeamMembers.Role in its declared order and, for each role, taking the members whose role
 * string equals that role's value, so the enum order sets the row order. Tapping a row opens that
 * member's detail page tagged "page_team_member".
 */
package com.daltavia.ui.teams;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamMembers;
import com.daltavia.ui.teams.adapter.TeamMemberListAdapter;

import java.util.ArrayList;
import java.util.List;

import api.ApiManager;
import app.util5.AppNavigator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members of a team (the "team" extra), owner first, then managers and members; the list comes fresh from the
 * server's team info, and a member opens on their page.
 */
public class TeamMemberActivity extends Activity {

    /**
     * Refilled on each show call; each new adapter is handed this same list.
     */
    private final List<TeamMembers> members = new ArrayList<>();
    private Team team;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        team = (Team) getIntent().getSerializableExtra("team");
        if (team == null) {
            finish();
            return;
        }
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        // The intent's copy is drawn first so the page is not empty while the request runs, and it
        // stays if the request fails.
        show(team);
        ApiManager.getInstance().getTeamInfo(team.id, ExtCurrentMember.mine(this).id).enqueue(new Callback<Team>() {
            @Override
            public void onResponse(Call<Team> call, Response<Team> response) {
                // isFinishing stops a late answer from redrawing a page that is closing.
                if (response.isSuccessful() && response.body() != null && !isFinishing()) {
                    show(response.body());
                }
            }

            @Override
            public void onFailure(Call<Team> call, Throwable t) {
            }
        });
    }

    private void show(Team team) {
        this.team = team;
        members.clear();
        if (team.teams_members != null) {
            for (TeamMembers.Role role : TeamMembers.Role.values()) {
                for (TeamMembers member : team.teams_members) {
                    // Entries with no member object are dropped, as are those whose role matches
                    // no Role value; three entries, one with a null member, give two rows.
                    if (member != null && member.member != null && role.getValue().equals(member.role)) {
                        members.add(member);
                    }
                }
            }
        }
        recyclerView.setAdapter(new TeamMemberListAdapter(this, team, members,
                (TeamMemberListAdapter.OnMemberClickListener<TeamMembers>) (v, position, data) ->
                        AppNavigator.openMemberDetail(this, data.member.id, "page_team_member")));
    }
}
