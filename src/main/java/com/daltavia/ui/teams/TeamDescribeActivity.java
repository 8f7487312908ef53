/*
 * Shows one team's profile and lets the current member join it, leave it or dissolve it. On every
 * resume it fetches the team from the server. It then fills the header, the role-dependent action
 * button and a short member grid that it shares with TeamMembersAdapter. The action button's
 * behaviour is chosen by btnCommitType, which refreshData sets, and the button reaches the join,
 * leave or release request either directly or through a confirmation dialog. A finished leave or
 * dissolve returns a result to the caller and sets the "refresh_team" preference; a successful
 * join sets the same preference and opens the team conversation instead.
 */
package com.daltavia.ui.teams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import com.netease.nimlib.sdk.RequestCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import api.ApiManager;
import com.umeng.analytics.MobclickAgent;
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper;
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.base.utils.ToastUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.base.view.TopNotificationQueueView;
import com.daltavia.ui.live.video.bean.EventABPost;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamJoin;
import com.daltavia.ui.me.bean.TeamLeave;
import com.daltavia.ui.me.bean.TeamMembers;
import com.daltavia.ui.teams.adapter.TeamMembersAdapter;
import app.util5.ImageLoader;
import com.daltavia.utils.LogUtils;
import com.daltavia.utils.CallNotificationUtils;
import app.common.utils.RoomLogUtils;
import app.common.utils.SpUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.ActivityTeamDescribeBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class TeamDescribeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TeamDescribeActivity";
    private Context context;
    private CurrentMember currentMember;
    /**
     * Null until the first successful getTeamInfo response, so the edit, member-list and invite
     * actions check it before use; releaseTeam replaces it with the server's reply.
     */
    private Team team;
    private String teamId;
    /**
     * Chosen in refreshData: 1 means the member may join, 2 means the member owns the team and may
     * dissolve it, 3 means the member may leave; 0 (before any data) makes the action button do
     * nothing.
     */
    private int btnCommitType;
    private TeamMembersAdapter adapter;
    private ConfigurationModel configuration;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * then followed by notifyDataSetChanged rather than replaced.
     */
    private List<TeamMembers> list = new ArrayList<>();
    private ActivityTeamDescribeBinding binding;
    /**
     * Kept between events so the next notification reuses the queue view returned by the previous
     * one.
     */
    private TopNotificationQueueView topNotificationQueueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method records start and end marks plus elapsed realtime so its duration
        // can be reported.
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamDescribeActivity", "onCreate");
        long onCreateStartTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_describe);
        EventBusManager.register(this);
        // A missing extra falls back to "0" so the API calls never receive a null team id.
        teamId = getIntent().getStringExtra("team_id");
        if (teamId == null) {
            teamId = "0";
        }

        // initView needs the binding above, so it must come after setContentView.
        initView();
        long onCreateEndTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onCreate",onCreateStartTime,onCreateEndTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamDescribeActivity", "onCreate");
    }

    /**
     * Runs on the main thread for bus events; it drops events once the binding is gone and shows
     * nothing unless this activity is the topmost one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppBusMessage(EventABPost eventAbPost) {

        LogUtils.d(TAG, "receiveAppBusMessage :: self = " + binding + ", eventAbPost = " + eventAbPost);

        if (binding == null || eventAbPost == null) {
            return;
        }

        if (!(ActivityUtils.getTopActivity((Context) this) instanceof TeamDescribeActivity)) {
            return;
        }

        topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost,
                topNotificationQueueView, binding.rootLayout);
    }

    /**
     * Loads the stored configuration and the current member once, and wires the click handlers;
     * when the current member is null, every request method in this class returns early.
     */
    private void initView() {
        context = this;
        configuration = SpUtils.getConfiguration(this);
        currentMember = ExtCurrentMember.mine(context);
        adapter = new TeamMembersAdapter(context, list);
        binding.imgEdit.setOnClickListener(this);
        binding.imgBack.setOnClickListener(this);
        binding.gridMembers.setAdapter(adapter);
        binding.moreLayout.setOnClickListener(this);
        binding.gridMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last item is the invite entry
                if (position == list.size() - 1 && team != null && !team.is_team_member) {
                    // With a non-member viewing seven members, the grid holds five members plus an
                    // appended placeholder (six items), so only position 5 opens the invite screen
                    // with this team id.
                    Intent intent = new Intent(context, TeamInviteActivity.class);
                    intent.putExtra("team_id", teamId);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    protected void onResume() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamDescribeActivity", "onResume");
        long onResumeStartTime = SystemClock.elapsedRealtime();
        super.onResume();
        // Fetching here rather than in onCreate refreshes the page after returning from the edit,
        // member or invite screens.
        apiGetTeamInfo();

        MobclickAgent.onResume(this);
        long onResumeEndTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onResume",onResumeStartTime,onResumeEndTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamDescribeActivity", "onResume");
    }

    @Override
    protected void onPause() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamDescribeActivity", "onPause");
        long onPauseStartTime = SystemClock.elapsedRealtime();
        super.onPause();
        MobclickAgent.onPause(this);
        long onPauseEndTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onPause",onPauseStartTime,onPauseEndTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamDescribeActivity", "onPause");
    }


    /**
     * Sends a join request and shows the loading view until the callback hides it on every path; a
     * successful body without an agreed request only shows a toast.
     */
    private void apiJoinTeam() {
        if (currentMember == null) {
            return;
        }
        binding.loading.show();
        ApiManager.getInstance().joinTeam(teamId, currentMember.id).enqueue(new Callback<TeamJoin>() {
            @Override
            public void onResponse(Call<TeamJoin> call, Response<TeamJoin> response) {
                binding.loading.hide();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        TeamJoin resultJoinTeam = response.body();
                        // Only the status "agree" counts as joined; the activity then opens the
                        // conversation with the returned team and finishes itself.
                        if (resultJoinTeam.team_request != null && "agree".equals(resultJoinTeam.team_request.status)) {
                            Intent intent = new Intent(context, TeamConversationActivity.class);
                            intent.putExtra("team", resultJoinTeam.team);
                            context.startActivity(intent);
                            // Flags the team list elsewhere for reload; it is written before
                            // finish so the flag is already set when the next screen checks it.
                            SpUtils.putBoolean(context, "refresh_team", true);
                            finish();
                        } else {
                            ToastUtils.show("加入群失败");
                        }
                    }
                } else {
                    // Unsuccessful join responses go through the shared handler, with an event key
                    // and a fallback message for the case where the member lacks enough roses.
                    ApiManager.handleRoseResponseDefault(context, "click_join_team%page_team_detail", context.getString(R.string.video_call_send_invite_no_roses), response);
                }
            }

            @Override
            public void onFailure(Call<TeamJoin> call, Throwable t) {
                binding.loading.hide();
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The team-dependent branches only act after team has loaded, so taps during the first
        // request are ignored apart from being tracked.
        int i = v.getId();
        if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.img_edit) {
            Intent intent = new Intent(context, TeamCreateActivity.class);
            intent.putExtra("team_edit", true);
            intent.putExtra("team", team);
            // The intent is built even when team is null, but it is only started once data exists.
            if (team != null) {
                startActivity(intent);
            }
        } else if (i == R.id.moreLayout) {
            if (team != null) {
                Intent in = new Intent(context, TeamMemberActivity.class);
                in.putExtra("team", team);
                startActivity(in);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Loads the team for this id as seen by the current member; the body becomes the shared team,
     * is pushed to the adapter and then drives refreshData.
     */
    private void apiGetTeamInfo() {
        if (currentMember == null) {
            return;
        }
        binding.loading.show();
        ApiManager.getInstance().getTeamInfo(teamId, currentMember.id).enqueue(new Callback<Team>() {
            @Override
            public void onResponse(Call<Team> call, Response<Team> response) {
                binding.loading.hide();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        team = response.body();
                        adapter.setTeam(team);
                        refreshData(response.body());
                    }
                } else {
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<Team> call, Throwable t) {
                binding.loading.hide();
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }


    /**
     * Rebuilds every team-dependent view from one response, so it is safe to call again on each
     * resume.
     */
    private void refreshData(Team team) {
        if (team == null) {
            return;
        }
        binding.textTeamId.setText("" + team.tid);
        binding.btnCommit.setVisibility(View.VISIBLE);
        binding.textName.setText(!TextUtils.isEmpty(team.name) ? team.name : "");
        // The edit icon is shown only for owner or manager roles; every other role value,
        // including null, hides it.
        if (TeamMembers.Role.OWNER.getValue().equals(team.role) || TeamMembers.Role.MANAGER.getValue().equals(team.role)) {
            binding.imgEdit.setVisibility(View.VISIBLE);
        } else {
            binding.imgEdit.setVisibility(View.GONE);
        }
        adapter.setTeamId(team.id);
        binding.textDesc.setText(!TextUtils.isEmpty(team.desc) ? team.desc : "");
        ImageLoader.getInstance().loadPlaceholder(this.context, binding.imgAvatar, team.avatar_url, R.drawable.mi_img_me_top_bg);

        // A zero count hides the label, so the text set next always shows the real non-zero count
        // when it is visible.
        binding.textFemaleCount.setVisibility(team.female_count != 0 ? View.VISIBLE : View.GONE);
        binding.textFemaleCount.setText("女性人数(" + (team.female_count != 0 ? team.female_count : 0) + ")");

        //未加入群
        boolean showAddMembers = false;
        if (!team.is_team_member) {
            // When the member's sex field is 0, the label is formatted with the configured join
            // rose count, or 11 if no configuration was stored; otherwise it shows the plain join
            // text.
            binding.btnCommit.setText((currentMember != null && currentMember.sex == 0 ? context.getString(R.string.team_join_male_desc, configuration != null ? configuration.getJoinTeamRose() : 11) : "加入群聊") + "");
            binding.btnCommit.setBackgroundResource(R.drawable.daltavia_selector_bottom_btn);
            binding.btnCommit.setTextColor(getResources().getColor(R.color.daltavia_text_black_color));
            // Non-members also get the invite placeholder appended to the grid, which the item
            // click handler relies on.
            btnCommitType = 1;
            showAddMembers = true;
        } else {
            if (TeamMembers.Role.OWNER.getValue().equals(team.role)) {
                binding.btnCommit.setText("解散该群");
                btnCommitType = 2;
            } else {
                binding.btnCommit.setText("退出群聊");
                btnCommitType = 3;
            }
            binding.btnCommit.setBackgroundResource(R.drawable.daltavia_selector_bottom_btn2);
            binding.btnCommit.setTextColor(getResources().getColor(R.color.mi_msg_white));
            // Members of the team reach the switch view, but it is kept hidden.
            setSwitchItemView();
        }

        // The listener reads btnCommitType when tapped, not when it is set, so a later refresh
        // changes the action without re-registering.
        binding.btnCommit.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (btnCommitType == 1) {
                    apiJoinTeam();
                } else if (btnCommitType == 2) {
                    showDialog();
                } else if (btnCommitType == 3) {
                    showDialog();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The grid list is only rebuilt when the response has at least one member; a null or empty
        // member list leaves the previous entries in place.
        if (team.teams_members != null && team.teams_members.size() > 0) {
            // Non-members get five members plus the placeholder and members get four, so both
            // grids show up to six cells; with three members a non-member sees three plus the
            // placeholder.
            int maxCount = 5;
            if (team.is_team_member) {
                maxCount = 4;
            }
            list.clear();
            for (int i = 0; i < (team.teams_members.size() >= maxCount ? maxCount : team.teams_members.size()); i++) {
                list.add(team.teams_members.get(i));
            }
            // An empty TeamMembers is the invite entry, and it must stay last because the item
            // click handler checks position == list.size() - 1.
            if (showAddMembers) {
                list.add(new TeamMembers());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setSwitchItemView() {
        binding.switchItemView.setVisibility(View.GONE);
    }

    /**
     * Passes the inverse of mute as the notify flag, so mute=true turns team notifications off;
     * the callback carries both flags so it can undo the change.
     */
    private void toggleTeamMessage(boolean mute, boolean syncServer) {
        CallNotificationUtils.setTeamNotify(team.tid, !mute, new MuteCallback(mute, syncServer));
    }

    /**
     * Handles the result of a local notify change and, when syncServer is true, pushes the same
     * mute state to the server, rolling back locally if that fails.
     */
    private class MuteCallback implements RequestCallback {
        private boolean mute;
        private boolean syncServer;

        public MuteCallback(boolean mute, boolean syncServer) {
            this.mute = mute;
            this.syncServer = syncServer;
        }

        @Override
        public void onSuccess(Object param) {
            // The parameter is cast to Void, so any non-null value other than Void here would
            // throw.
            uploadMute((Void)param);
        }


        /**
         * Nothing happens for rollback calls, because those are created with syncServer false,
         * which stops a failed upload from triggering another upload.
         */
        public void uploadMute(Void param) {
            if (syncServer) {
                ApiManager.getInstance().uploadTeamMute(team.id + "", mute).enqueue(new Callback<TeamMembers>() {
                    @Override
                    public void onResponse(Call<TeamMembers> call, Response<TeamMembers> response) {
                        if (!ActivityUtils.isContextAlive(context)) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            LogUtils.d(TAG, "MuteRequestCallback :: uploadMuteToServer :: onResponse :: success");
                        } else {
                            LogUtils.d(TAG, "MuteRequestCallback :: uploadMuteToServer :: onResponse :: fail");
                            // Reverts the local setting with syncServer false and resets the
                            // switch, so the UI matches the state left after the upload failed.
                            toggleTeamMessage(!mute, false);
                            binding.switchItemView.setSwitchButtonChecked(!mute);
                        }
                    }

                    @Override
                    public void onFailure(Call<TeamMembers> call, Throwable t) {
                        if (!ActivityUtils.isContextAlive(context)) {
                            return;
                        }

                        LogUtils.d(TAG, "MuteRequestCallback :: uploadMuteToServer :: onFailure :: error message = " + t.getMessage());
                        toggleTeamMessage(!mute, false);
                        binding.switchItemView.setSwitchButtonChecked(!mute);
                    }
                });
            }
        }


        /**
         * Shows the failure code's text; the switch is reset only for user-started changes, since
         * rollback calls never set it themselves.
         */
        @Override
        public void onFailed(int code) {
            ToastUtils.show("设置失败，" + RoomLogUtils.getErrorText(code));
            if (syncServer) {
                binding.switchItemView.setSwitchButtonChecked(!mute);
            }
        }

        @Override
        public void onException(Throwable exception) {
            if (exception != null) {
                ToastUtils.show("设置失败，" + exception.getMessage());
            }
            if (syncServer) {
                binding.switchItemView.setSwitchButtonChecked(!mute);
            }
        }

    }

    /**
     * Both owner and leaver actions come here; the title depends on btnCommitType, and confirming
     * dissolves the team for type 2 and leaves it otherwise.
     */
    private void showDialog() {
        String title = "";
        if (btnCommitType == 3) {
            title = context.getString(R.string.team_leave_desc);
        } else if (btnCommitType == 2) {
            title = context.getString(R.string.team_dissolution_desc);
        }
        new CustomTextHintDialog(this).setTitleText(title).setOnClickListener(new CustomTextHintDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(CustomTextHintDialog dialog) {
                if (btnCommitType == 2) {
                    releaseTeam();
                } else {
                    leaveTeam();
                }
            }

            @Override
            public void onNegativeClick(CustomTextHintDialog dialog) {

            }
        }).show();

    }

    /**
     * Requires both a member and a loaded team; only a body whose status is "leave" finishes the
     * screen, and other successful bodies leave the page unchanged.
     */
    private void leaveTeam() {
        if (currentMember == null || team == null) {
            return;
        }
        binding.loading.show();
        ApiManager.getInstance().leaveTeam(teamId, currentMember.id).enqueue(new Callback<TeamLeave>() {
            @Override
            public void onResponse(Call<TeamLeave> call, Response<TeamLeave> response) {
                binding.loading.hide();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        TeamLeave res = response.body();
                        if (res != null && "leave".equals(res.status)) {
                            ToastUtils.show("退群成功");
                            setLeaveTeamResult();
                        }
                    }
                } else {
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<TeamLeave> call, Throwable t) {
                binding.loading.hide();
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * Shared by the leave and dissolve paths: the caller receives result code 302 with
     * "team_leave" set, and the refresh flag is written before finishing.
     */
    private void setLeaveTeamResult() {
        Intent intent = new Intent();
        intent.putExtra("team_leave", true);
        setResult(302, intent);
        SpUtils.putBoolean(context, "refresh_team", true);
        finish();
    }

    /**
     * Dissolves the team using the id from the intent; the reply replaces team and the adapter's
     * copy, and only the status "dismiss" finishes the screen.
     */
    private void releaseTeam() {
        if (currentMember == null || team == null) {
            return;
        }
        binding.loading.show();
        ApiManager.getInstance().releaseTeam(teamId, currentMember.id).enqueue(new Callback<Team>() {
            @Override
            public void onResponse(Call<Team> call, Response<Team> response) {
                binding.loading.hide();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        team = response.body();
                        adapter.setTeam(team);
                        if ("dismiss".equals(team.status)) {
                            ToastUtils.show("解散群成功");
                            setLeaveTeamResult();
                        }
                    }
                } else {
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<Team> call, Throwable t) {
                binding.loading.hide();
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamDescribeActivity", "onDestroy");
        long onDestroyStartTime = SystemClock.elapsedRealtime();
        super.onDestroy();

        // Matches the registration in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBusManager.unregister(this);
        long onDestroyEndTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onDestroy",onDestroyStartTime,onDestroyEndTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamDescribeActivity", "onDestroy");
    }
}
