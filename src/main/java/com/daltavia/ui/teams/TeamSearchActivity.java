/*
 * Runs a team search screen: a 4-column grid of hot keywords fetched on every resume, a search
 * field, and a vertical list of matching teams. Both the keyboard's search action and a keyword
 * tap run the same search, which reads the trimmed field text and replaces the result list in
 * place. The keyword and team lists are shared by reference with their adapters, so each response
 * mutates them and then notifies. The activity registers on the event bus in onCreate and
 * unregisters in onDestroy, and shows bus messages as top notifications only while it is the top
 * activity.
 */
package com.daltavia.ui.teams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.daltavia.ui.base.view.TopNotificationQueueView;
import com.daltavia.ui.live.video.adapter.TeamSearchAdapter;
import com.daltavia.ui.live.video.bean.EventABPost;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.teams.adapter.TeamKeywordAdapter;
import com.daltavia.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.ActivityTeamSearchBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamSearchActivity extends Activity implements View.OnClickListener {
    private final String TAG = TeamSearchActivity.class.getSimpleName();

    private ActivityTeamSearchBinding binding;
    private Context context;

    /**
     * Loaded once in initView; when it is null, apipGetSearchTeams returns without sending a
     * request.
     */
    private CurrentMember currentMember; // 当前用户

    private GridLayoutManager layoutManager;
    private LinearLayoutManager manager;

    /**
     * The same list object is handed to TeamKeywordAdapter, so it must be refilled with
     * clear/addAll rather than reassigned, or the grid would keep drawing the old list.
     */
    private List<String> ketwordList = new ArrayList<>();  //关键字
    private TeamKeywordAdapter teamKeywordAdapter;

    /**
     * Shared with TeamSearchAdapter the same way as ketwordList; each successful search replaces
     * its contents in place.
     */
    private List<Team> teamList = new ArrayList<>();  // 搜索到的群组
    private TeamSearchAdapter teamSearchAdapter;
    /**
     * Holds the view returned by EventBusManager and passes it back on the next message, so
     * notification state carries over from one event to the next.
     */
    private TopNotificationQueueView topNotificationQueueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The recordStart/recordEnd pair brackets the whole method, and the two elapsedRealtime
        // readings time super.onCreate plus view setup.
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamSearchActivity","onCreate");
        long onCreateTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and before any bus event is handled, since both
        // read its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_search);
        // appbus
        EventBusManager.register(this);

        initView();
        long onCreateTime_afterCreateTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onCreate",onCreateTime,onCreateTime_afterCreateTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamSearchActivity","onCreate");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppBusMessage(EventABPost eventAbPost) {
        LogUtils.d(TAG, "receiveAppBusMessage :: self = " + binding + ", eventAbPost = " + eventAbPost);
        // Drops the event when views are not set up, the payload is null, or another activity is
        // in front, so only a visible search screen shows the notification.
        if (binding == null || eventAbPost == null || !(ActivityUtils.getTopActivity((Context) this) instanceof TeamSearchActivity))
            return;

        topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost,
                topNotificationQueueView, binding.baseLayout);
    }

    private void initView() {
        context = this;
        currentMember = ExtCurrentMember.mine(context);
        binding.imgLeft.setOnClickListener(this);

        // Four keyword chips per row; for example 10 keywords lay out as rows of 4, 4 and 2.
        layoutManager = new GridLayoutManager(context, 4);
        binding.recyclerViewKeyword.setLayoutManager(layoutManager);
        teamKeywordAdapter = new TeamKeywordAdapter(context, ketwordList);
        binding.recyclerViewKeyword.setAdapter(teamKeywordAdapter);

        manager = new LinearLayoutManager(context);
        teamSearchAdapter = new TeamSearchAdapter(context, teamList);
        teamSearchAdapter.setListener(new TeamSearchAdapter.OnTeamClickListener() {
            @Override
            public void onTeamClick(Team team) {
                // Opens the team detail screen, passing the tapped team's id under the "team_id"
                // extra.
                Intent intent = new Intent(context, TeamDescribeActivity.class);
                intent.putExtra("team_id", team.id);
                startActivity(intent);
            }
        });
        binding.recyclerViewTeam.setLayoutManager(manager);
        binding.recyclerViewTeam.setAdapter(teamSearchAdapter);

        binding.editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses the total length of the text, so the hint is shown only when the field is
                // empty.
                if (charSequence.length() > 0) {
                    binding.searchHint.setVisibility(View.GONE);
                } else if (charSequence.length() == 0) {
                    binding.searchHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        binding.editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true) after starting the
                // request and hiding the keyboard; any other action returns false and gets default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    apipGetSearchTeams();
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });
        teamKeywordAdapter.setKeywordClickListener(new TeamKeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(String keyword) {
                // Setting the text fires the TextWatcher above, which hides the hint before the
                // search starts.
                binding.editSearch.setText("" + keyword);
                if (keyword != null && keyword.length() > 0) {
                    // Moves the cursor to the end of the inserted keyword; the length check skips
                    // an empty keyword.
                    binding.editSearch.setSelection(keyword.length());
                }
                binding.editSearch.requestFocus();
                apipGetSearchTeams();
            }
        });
        // Hides the keyboard and clears focus so the screen opens showing keywords rather than an
        // active input.
        hideSoftInput();
        binding.layoutSearch.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.layout_search:
                // Clearing the text brings the hint back through the TextWatcher; the current
                // results stay in the list.
                binding.editSearch.setText("");
                break;
        }
        // Runs for every click, including ids the switch does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamSearchActivity","onResume");
        long onResumeTime = SystemClock.elapsedRealtime();
        super.onResume();
        // Keywords are refetched on every resume, including on return from the team detail screen.
        apiGetKeyWord();
        MobclickAgent.onResume(this);

        long onResumeTime_afterResumeTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onResume",onResumeTime,onResumeTime_afterResumeTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamSearchActivity","onResume");
    }

    @Override
    protected void onPause() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamSearchActivity","onPause");
        long onPauseTime = SystemClock.elapsedRealtime();
        super.onPause();
        MobclickAgent.onPause(this);
        long onPauseTime_afterPauseTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onPause",onPauseTime,onPauseTime_afterPauseTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamSearchActivity","onPause");
    }

    /**
     * 搜索群聊
     */
    private void apipGetSearchTeams() {
        // Skips the request when there is no current member or the trimmed text is empty; for
        // example "   " sends nothing.
        if (currentMember == null || TextUtils.isEmpty(binding.editSearch.getText().toString().trim()))
            return;

        retrofit2.Callback<List<Team>> callback = new Callback<List<Team>>() {
            @Override
            public void onResponse(Call<List<Team>> call, Response<List<Team>> response) {
                // A success with a null body leaves the old results; a success with an empty list
                // clears them and shows the no-results toast.
                if (response.isSuccessful()) {
                    List<Team> teams = response.body();
                    if (teams != null) {
                        teamList.clear();
                        teamList.addAll(teams);
                        teamSearchAdapter.notifyDataSetChanged();
                        if (teamList.size() == 0)
                            ToastUtils.show("未搜索到相应群组");
                    }
                } else {
                    // Non-successful HTTP responses are passed to ApiManager for display; the
                    // result list is left as it was.
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<List<Team>> call, Throwable t) {
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        };
        // Each call enqueues its own request, so when searches overlap, the last response to
        // arrive decides what the list shows.
        ApiManager.getInstance().searchTeams(binding.editSearch.getText().toString().trim()).enqueue(callback);
    }

    /**
     * 获取热词列表
     */
    private void apiGetKeyWord() {
        retrofit2.Callback<List<String>> callback = new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.isSuccessful()) {
                    List<String> list = response.body();
                    // A null body keeps the previous keywords; otherwise the shared list is
                    // refilled in place and the grid redrawn.
                    if (list != null) {
                        ketwordList.clear();
                        ketwordList.addAll(list);
                        teamKeywordAdapter.notifyDataSetChanged();
                    }
                } else {
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        };
        ApiManager.getInstance().getTeamKeywords().enqueue(callback);
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus; clearFocus then drops the cursor from the field.
        View view = getWindow().peekDecorView();
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        binding.editSearch.clearFocus();
    }

    @Override
    protected void onDestroy() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.teams.TeamSearchActivity","onDestroy");
        long onDestroyTime = SystemClock.elapsedRealtime();
        super.onDestroy();
        // appbus
        EventBusManager.unregister(this);
        long onDestroyTime_afterDestroyTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this,"onDestroy",onDestroyTime,onDestroyTime_afterDestroyTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.teams.TeamSearchActivity","onDestroy");
    }
}
