/*
 * Lists the current member's teams and invites the member whose id was passed in to the team the
 * user taps. onCreate inflates the layout, sizes the dialog and calls init. init binds the adapter
 * to teamList, routes team clicks to apiInviteJoinTeam and starts getMyTeam. Each request shows
 * the loading view before it is enqueued and hides it in every callback. Only the constructor
 * taking an id sets targetId; with the other constructors an invite returns before any request.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.live.video.adapter.TeamSearchAdapter;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamRequest;

import app.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.common2.ToastUtil;

import me.daltavia.databinding.DaltaviaItemMyTeamBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiManager;

/**
 * 团队邀请dialog
 */
public class MyTeamDialog extends AlertDialog {
    private DaltaviaItemMyTeamBinding binding;
    /**
     * The same list instance the adapter holds, so refreshView changes it in place rather than
     * replacing it.
     */
    private List<Team> teamList;
    private TeamSearchAdapter adapter;
    private CurrentMember currentMember;
    /**
     * Id of the member to invite; stays null unless the id constructor is used.
     */
    private String targetId;

    public MyTeamDialog(@NonNull Context context, String id) {
        super(context);
        targetId = id;
    }

    public MyTeamDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public MyTeamDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as the content view, so the dialog window owns
        // the root.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_my_team, null, false);
        setContentView(binding.getRoot());
        AppUtils.setVideoInviteDialogSize(this, 0.8, 0.7);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {
        this.currentMember = ExtCurrentMember.mine(getContext());
        binding.closeImage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MyTeamDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.teamList = new ArrayList<>();
        adapter = new TeamSearchAdapter(getContext(), this.teamList);
        adapter.setFirstOnly(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new TeamSearchAdapter.OnTeamClickListener() {
            @Override
            public void onTeamClick(Team team) {
                apiInviteJoinTeam(team);
            }
        });
        getMyTeam();
    }

    /**
     * 获取我的团队
     */
    private void getMyTeam() {
        // With no current member nothing is requested and the loading view is never shown.
        if (currentMember == null) {
            return;
        }
        binding.loadingView.show();
        ApiManager.getInstance().getTeams(currentMember.id)
                .enqueue(new Callback<List<Team>>() {
                    @Override
                    public void onFailure(Call<List<Team>> call, Throwable t) {
                        ApiManager.showNetworkError(getContext(), "请求失败", t);
                        binding.loadingView.hide();
                    }

                    @Override
                    public void onResponse(Call<List<Team>> call, Response<List<Team>> response) {
                        // A successful response with a null body leaves the list unchanged; error
                        // responses go to the shared handler. The loading view is hidden in both
                        // cases.
                        if (response.isSuccessful()) {
                            List<Team> teams = response.body();
                            if (teams != null) {
                                refreshView(teams);
                            }
                        } else {
                            ApiManager.handleResponseSimple(getContext(), response);
                        }
                        binding.loadingView.hide();
                    }
                });
    }

    /**
     * 邀请加入团队
     */
    private void apiInviteJoinTeam(Team team) {
        // An invite needs a team, a current member and a non-empty target id; otherwise no request
        // is made.
        if (team == null || currentMember == null || TextUtils.isEmpty(targetId)) {
            return;
        }

        binding.loadingView.show();
        ApiManager.getInstance().inviteTeamMember(team.id, currentMember.id, targetId)
                .enqueue(new Callback<TeamRequest>() {
                    @Override
                    public void onFailure(Call<TeamRequest> call, Throwable t) {
                        binding.loadingView.hide();
                        ApiManager.showNetworkError(getContext(), "请求失败", t);
                    }

                    @Override
                    public void onResponse(Call<TeamRequest> call, Response<TeamRequest> response) {
                        binding.loadingView.hide();
                        if (response.isSuccessful()) {
                            TeamRequest teamRequest = response.body();
                            // Only the status "waitting" counts as success, showing a toast and
                            // closing the dialog. Any other status keeps the dialog open with no
                            // message.
                            if (teamRequest != null && "waitting".equals(teamRequest.status)) {
                                ToastUtil.showText("邀请成功");
                                MyTeamDialog.this.dismiss();
                            }
                        } else {
                            ApiManager.handleResponseSimple(getContext(), response);
                        }
                    }
                });
    }

    /**
     * Copies the teams into the adapter's list; null keeps the current items, and an empty list
     * clears them.
     */
    public void refreshView(List<Team> teamList) {
        if (teamList == null) {
            return;
        }
        this.teamList.clear();
        this.teamList.addAll(teamList);
        adapter.notifyDataSetChanged();
    }
}
