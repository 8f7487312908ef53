/*
 * Shows a list of members who can be invited to a team, filtered by a two-way sex tab, and sends
 * an invite when a row's add button is tapped. The team id comes from the launching intent, and
 * the current member is read once in onCreate; without that member, neither loading nor inviting
 * does anything. initView wires the tab group, pull-to-refresh and load-more to
 * apiGetConversations, which pages results into memberList. Responses are kept only if their sex
 * still matches currSex, so a late reply for the old tab cannot mix into the new one. The activity
 * also registers on the event bus to show top notifications while it is in front.
 */
package com.daltavia.ui.teams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import api.ApiManager;
import com.umeng.analytics.MobclickAgent;
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper;
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.base.utils.ToastUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.view.FriendsAdapter;
import com.daltavia.ui.base.view.TopNotificationQueueView;
import com.daltavia.ui.live.video.bean.EventABPost;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.TeamRequest;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.utils.LogUtils;
import com.daltavia.view.common.RefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.ActivityTeamInviteBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamInviteActivity extends Activity {

    private final String TAG = TeamInviteActivity.class.getSimpleName();

    private ActivityTeamInviteBinding binding;
    private Context context;
    private CurrentMember currentMember;

    /**
     * Falls back to "0" when the intent carries no "team_id" extra, so the API calls always
     * receive a non-null id.
     */
    private String teamId;
    private TopNotificationQueueView topNotificationQueueView;
    private FriendsAdapter adapter;
    /**
     * Holds the next page to request: apiGetConversations first sets it to the requested page, and
     * a successful response adds one. For example, the first load asks for page 1 and leaves 2,
     * then load-more asks for page 2 and leaves 3.
     */
    private int currPage = 1;
    private List<V2Member> memberList = new ArrayList<>();
    // 1 when the female tab is checked, 0 otherwise
    private int currSex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method is wrapped in the same start/end records with elapsedRealtime
        // timestamps, so its duration is logged by the monitoring helpers.
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamInviteActivity", "onCreate");
        long start = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_invite);
        context = this;
        // Registration here is paired with the unregister in onDestroy. Removing either leaves the
        // bus holding a destroyed activity or delivering nothing.
        EventBusManager.register(this);
        currentMember = ExtCurrentMember.mine(context);

        Intent intent = getIntent();
        teamId = intent.getStringExtra("team_id");
        teamId = teamId == null ? "0" : teamId;
        LogUtils.d(TAG, "onCreate :: teamId = " + teamId);
        initView();
        long stop = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onCreate", start, stop);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamInviteActivity", "onCreate");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppBusMessage(EventABPost eventABPost) {
        LogUtils.d(TAG, "receiveAppBusMessage :: self = " + binding + ", eventAbPost = " + eventABPost);
        // Only the top activity shows the banner. Storing the returned view lets later messages
        // reuse the same notification queue instead of creating another.
        if (binding != null && eventABPost != null && ActivityUtils.getTopActivity(this) == this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, 
                    eventABPost, topNotificationQueueView, binding.rootLayout);
        }
    }

    @Override
    protected void onResume() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamInviteActivity", "onResume");
        long start = SystemClock.elapsedRealtime();
        super.onResume();
        // Analytics session start, paired with onPause below.
        MobclickAgent.onResume(this);
        long stop = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onResume", start, stop);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamInviteActivity", "onResume");
    }

    @Override
    protected void onPause() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamInviteActivity", "onPause");
        long start = SystemClock.elapsedRealtime();
        super.onPause();
        MobclickAgent.onPause(this);
        long stop = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onPause", start, stop);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamInviteActivity", "onPause");
    }

    private void initView() {
        binding.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The list callbacks clear and append to memberList, then call notifyDataSetChanged on
        // this adapter.
        adapter = new FriendsAdapter(context, memberList, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 and lets the pull indicator show progress
                // instead of the loading view.
                apiGetConversations(false, currSex, 1);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for currPage, which the last successful response has already
                // advanced past the pages shown.
                apiGetConversations(false, currSex, currPage);
            }
        });
        binding.recyclerView.setAdapter(adapter);

        adapter.setListener(new FriendsAdapter.OnMemberClickListener() {
            @Override
            public void onAddClick(V2Member friend) {
                apiInviteFriends(friend);
            }

            @Override
            public void onItemClick(V2Member friend) {
            }
        });

        binding.genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // A new request is started before the list is cleared. This is fine because the
                // network callback runs later, after this handler returns, so the cleared list is
                // refilled with the new sex's first page.
                currSex = id == R.id.rb_female ? 1 : 0;
                apiGetConversations(true, currSex, 1);
                memberList.clear();
                adapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
            }
        });

        // The first load uses the default sex of 1 and shows the loading view.
        apiGetConversations(true, currSex,1);
    }

    private void apiGetConversations(final boolean show, final int sex, final int page) {
        LogUtils.d(TAG, "apiGetConversations :: sex = " + sex + ", page = " + page);
        // currPage is set even if the call returns early below. After a failure it stays at the
        // requested page, so the next load-more retries the same page.
        currPage = page;
        if(currentMember == null) {
            return;
        }

        if(show) binding.loadingView.show();
        LogUtils.d(TAG, "apiGetConversations :: teamId = " + teamId + ", me id = " + currentMember.id
                + ", sex = " + sex + ", page = " + page);
        ApiManager.getInstance().getTeamConversations(teamId, currentMember.id, sex, page).enqueue(new Callback<List<V2Member>>() {
            @Override
            public void onResponse(Call<List<V2Member>> call, Response<List<V2Member>> response) {
                refreshLoadingWithRequestEnd();
                LogUtils.d(TAG, "apiGetConversations -> onResponse :: currSex = " + currSex + ", sex = " + sex);
                // The sex check drops a reply for a tab the user has already left. For example, a
                // reply for sex 1 that arrives after switching to sex 0 is ignored, and currPage
                // is not advanced.
                if(ActivityUtils.isContextValid(context) && sex == currSex) {
                    if(response.isSuccessful()) {
                        // Page 1 replaces the list; later pages append to it.
                        if(page == 1) {
                            memberList.clear();
                        }
                        memberList.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        currPage += 1;
                    }
                    else {
                        ApiManager.showResponseResult(context, response);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<V2Member>> call, Throwable t) {
                // Spinners are stopped before the context check, so they are hidden even when the
                // screen is no longer valid. The sex check is not applied here, so an error is
                // shown even for an outdated tab.
                refreshLoadingWithRequestEnd();
                if(!ActivityUtils.isContextValid(context)) {
                    return;
                }
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * Stops both indicators whatever started the request, because a load can be started by the
     * tab, a pull or load-more.
     */
    private void refreshLoadingWithRequestEnd() {
        binding.loadingView.hide();
        binding.refreshLayout.stopRefreshAndLoadMore();
    }

    private void apiInviteFriends(V2Member friend) {
        if(currentMember == null) {
            return;
        }
        // The loading view blocks the screen for the whole invite. Both callbacks hide it before
        // doing anything else.
        binding.loadingView.show();
        LogUtils.d(TAG, "apiInviteFriends :: teamId = " + teamId
                + ", me id = " + currentMember.id + ", target id = " + friend.id);
        ApiManager.getInstance().inviteTeamMember(teamId, currentMember.id, friend.id).enqueue(new Callback<TeamRequest>() {
            @Override
            public void onResponse(Call<TeamRequest> call, Response<TeamRequest> response) {
                binding.loadingView.hide();
                if(!ActivityUtils.isContextValid(context)) {
                    return;
                }
                if(response.isSuccessful()) {
                    TeamRequest teamRequest = response.body();
                    // Success is confirmed to the user only when the returned request has this
                    // exact status string; a successful reply with any other status or an empty
                    // body shows nothing.
                    if (teamRequest != null && "waitting".equals(teamRequest.status)) {
                        ToastUtils.show("邀请成功");
                    }
                }
                else {
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<TeamRequest> call, Throwable t) {
                binding.loadingView.hide();
                if(!ActivityUtils.isContextValid(context)) {
                    return;
                }
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamInviteActivity", "onDestroy");
        long start = SystemClock.elapsedRealtime();
        super.onDestroy();
        // Unregistering after super.onDestroy stops further bus messages from reaching this
        // finished activity.
        EventBusManager.unregister(this);
        long stop = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onDestroy", start, stop);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamInviteActivity", "onDestroy");
    }
}
