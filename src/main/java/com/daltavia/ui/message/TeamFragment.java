package com.daltavia.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import api.ApiManager;
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper;
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.base.utils.ToastUtils;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.DaltaviaBaseFragment;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamType;
import com.daltavia.ui.message.adapter.TeamAdapter;
import com.daltavia.ui.teams.TeamSearchActivity;
import com.daltavia.utils.CallNotificationUtils;
import com.daltavia.view.common.RefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.daltavia.R;
import me.daltavia.databinding.DaltaviaFragmentTeamBinding;

/**
 * Team tab: the first section holds the user's own teams, the second holds recommended teams
 * loaded a page at a time.
 */
public class TeamFragment extends DaltaviaBaseFragment {
    private final String TAG = TeamFragment.class.getSimpleName();

    private DaltaviaFragmentTeamBinding binding;
    private Context context;
    private TeamAdapter teamAdapter;
    /**
     * The adapter holds this list and the two TeamType sections added in initView; callbacks
     * change the sections' teamList fields rather than this list.
     */
    private List<TeamType> teamList = new ArrayList<>();
    private int page = 1;
    private CurrentMember currentMember;
    /**
     * 页面展示单位
     */
    private TeamType teamType;
    private TeamType teamType2;


    /**
     * unreadCount
     */
    private Map<String, String> unreadMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.message.TeamFragment", "onCreate");
        long startTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        context = getActivity();
        currentMember = ExtCurrentMember.mine(context);
        long endTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onCreate", startTime, endTime);

        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.message.TeamFragment", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AsmActivityHelper.INSTANCE.recordFragmentInflateStart();
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.message.TeamFragment", "onCreateView");
        long startTime = SystemClock.elapsedRealtime();
        // The binding is kept across view recreation, so setup and the first load run once per
        // fragment instance.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.daltavia_fragment_team, container, false);
            initView();
            binding.loadingView.show();
            apiGetMyTeams();
            if (getArguments() != null) {
                binding.baseLayout.setTag(getArguments().getInt("fragment_type"));
            }
        }
        View view = binding.getRoot();
        long endTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onCreateView", startTime, endTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.message.TeamFragment", "onCreateView");
        AsmActivityHelper.INSTANCE.recordFragmentInflateEnd(this.getClass().getName());
        return view;
    }

    @Override
    public void getDataWithRefresh() {
        apiGetMyTeams();
    }

    private void initView() {
        int top = context.getResources().getDimensionPixelSize(R.dimen.mi_fate_info_height1);
        addEmptyDataView(binding.baseLayout, top);

        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(context, TeamSearchActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        teamAdapter = new TeamAdapter(context, teamList, unreadMap);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(teamAdapter);
        binding.refreshView.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh starts at page 1, which makes the recommend callback clear old
                // recommendations before adding the new ones.
                page = 1;
                apiGetMyTeams();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request and never lowered, so a failed load-more
                // skips that page on the next try.
                page++;
                apiGetRecommendTeams();
            }
        });
        teamType = new TeamType();
        teamType.isMyTeam = true;
        // The order matters: teamType is the "my teams" section and teamType2 is the
        // recommendation section.
        teamList.add(teamType);
        teamType2 = new TeamType();
        teamList.add(teamType2);
    }

    /**
     * Recommendations always load after this call finishes, whether it succeeded or failed. A null
     * member skips both, and the loading view stays visible.
     */
    private void apiGetMyTeams() {
        if (currentMember == null) {
            return;
        }
        ApiManager.getInstance().getTeams(currentMember.id).enqueue(new Callback<List<Team>>() {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response) {
                if (!ActivityUtils.isContextExist(context)) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<Team> teams = response.body();
                    // A null body keeps the previous own-team list and unread counts.
                    if (teams != null) {
                        teamType.teamList.clear();
                        teamType.teamList.addAll(teams);
                        teamAdapter.notifyDataSetChanged();
                        refreshTabTeamUnread();
                    }
                }
                apiGetRecommendTeams();
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t) {
                if (!ActivityUtils.isContextExist(context)) {
                    return;
                }
                apiGetRecommendTeams();
            }
        });
    }

    private void refreshTabTeamUnread() {
        // With no own teams, the stored unread counts are cleared, so old counts cannot reappear
        // once teams come back.
        if (teamType.teamList.size() == 0) {
            unreadMap.clear();
            CallNotificationUtils.clearTeamUnreadCounts(context);
        } else {
            // putAll only adds or overwrites entries; teams the user has left keep their old keys
            // in unreadMap.
            unreadMap.putAll(CallNotificationUtils.getTeamUnreadCounts(context));
        }
        teamAdapter.notifyDataSetChanged();
        MainActivity activity = (MainActivity) ActivityUtils.findActivity(MainActivity.class);
        if (activity != null) {
            activity.refreshTabTeamUnread(teamType.teamList);
        }
    }

    private void apiGetRecommendTeams() {
        if (currentMember == null) {
            return;
        }
        ApiManager.getInstance().getRecommendTeams(currentMember.id, page).enqueue(new Callback<List<Team>>() {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response) {
                // Loading and refresh spinners stop before the context check, so they stop even
                // when the screen is gone.
                binding.loadingView.hide();
                binding.refreshView.stopLoadMore();
                binding.refreshView.stopRefresh();
                if (!ActivityUtils.isContextExist(context)) {
                    return;
                }
                String errorMsg = null;
                boolean isEmpty = true;
                if (response.isSuccessful()) {
                    List<Team> teams = response.body();
                    if (teams != null) {
                        // Page 1 replaces the recommendations; later pages add to them. A null
                        // body leaves the list unchanged.
                        if (page == 1) {
                            teamType2.teamList.clear();
                        }
                        teamType2.teamList.addAll(teams);
                        teamAdapter.notifyDataSetChanged();
                    }
                } else {
                    ApiManager.showResponseResult(context, response);
                    errorMsg = "请求失败";
                }
                // The empty view shows only when both sections are empty, for example with no own
                // teams and page 1 returning [].
                isEmpty = teamType.teamList.size() == 0 && teamType2.teamList.size() == 0;
                showEmptyDataView(isEmpty, errorMsg);
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t) {
                binding.loadingView.hide();
                binding.refreshView.stopLoadMore();
                binding.refreshView.stopRefresh();
                if (!ActivityUtils.isContextExist(context)) {
                    return;
                }
                String toast = ApiManager.buildErrorMessage(context, "请求失败", t);
                ToastUtils.show(toast);
                boolean isEmpty = teamType.teamList.size() == 0 && teamType2.teamList.size() == 0;
                showEmptyDataView(isEmpty, toast);
            }
        });
    }

    /**
     * The count is stored as a string, for example 3 becomes "3", to match the map filled from
     * CallNotificationUtils.
     */
    public void refreshTeamUnreadCount(String teamId, int unreadCount) {
        unreadMap.put(teamId, unreadCount + "");
        teamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.message.TeamFragment", "onPause");
        long startTime = SystemClock.elapsedRealtime();
        super.onPause();
        long endTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onPause", startTime, endTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.message.TeamFragment", "onPause");
    }

    public View getSelf() {
        return binding != null ? binding.getRoot() : null;
    }

    public void refreshData() {
        page = 1;
        apiGetMyTeams();
    }
}
