/*
 * Shows a dialog saying a group can't be joined, in one of two modes chosen at construction. In
 * one mode it shows a short notice that the user's own group limit is reached. In the other it
 * shows a list of teams that callers fill through refreshView, and tapping a team opens that
 * team's detail screen. The layout is inflated and wired in onCreate, so the list and its adapter
 * exist only after the dialog has been created in the list mode.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.ui.live.video.adapter.TeamSearchAdapter;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.teams.TeamDescribeActivity;

import java.util.ArrayList;
import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.DaltaviaViewTeamRecommendBinding;

public class TeamRecommendDialog extends AlertDialog {
    /**
     * 是否是我的群超员
     */
    private boolean isMineTeamOver;
    private DaltaviaViewTeamRecommendBinding binding;
    private TeamSearchAdapter adapter;
    private List<Team> teamList;

    /**
     * Only this constructor sets the mode; the other two leave isMineTeamOver false, so they
     * always produce the list mode.
     */
    public TeamRecommendDialog(@NonNull Context context, boolean isMineTeamOver) {
        super(context);
        this.isMineTeamOver = isMineTeamOver;
    }

    public TeamRecommendDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected TeamRecommendDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_team_recommend, null, false);
        setContentView(binding.getRoot());
        // Sizes the dialog before init runs, and init may size it again.
        ActivityUtils.setDialogSize(this, 0.8, 0.5);
        init();
    }

    private void init() {
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                // Records the click with the analytics helper after dismissing.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (isMineTeamOver) {
            binding.titleText.setText("您加入的群组已达到上限");
            binding.mineTeamOverLayout.setVisibility(View.VISIBLE);
            // Sizes the dialog again with a height ratio of 0.22 in place of the 0.5 used in
            // onCreate.
            ActivityUtils.setDialogSize(this, 0.8, 0.22);
        } else {
            binding.titleText.setText("当前群成员已满，无法加入");
            binding.recommendHint.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            // The adapter holds this same list, so refreshView can change it in place and then
            // notify the adapter.
            teamList = new ArrayList<>();
            adapter = new TeamSearchAdapter(getContext(), teamList);
            adapter.setFirstOnly(true);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            binding.recyclerView.setLayoutManager(manager);
            binding.recyclerView.setAdapter(adapter);
            binding.recommendLayout.setVisibility(View.VISIBLE);
            adapter.setListener(new TeamSearchAdapter.OnTeamClickListener() {
                @Override
                public void onTeamClick(Team team) {
                    Intent intent = new Intent(getContext(), TeamDescribeActivity.class);
                    // Passes the tapped team's id under the "team_id" extra.
                    intent.putExtra("team_id", team.id);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Replaces the shown teams with the given ones, and a null argument leaves them unchanged. It
     * relies on teamList and adapter, which init creates only in list mode.
     */
    public void refreshView(List<Team> teams) {
        if (teams == null) {
            return;
        }
        teamList.clear();
        teamList.addAll(teams);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        // Adds nothing beyond the default start behaviour.
        super.onStart();
    }
}
