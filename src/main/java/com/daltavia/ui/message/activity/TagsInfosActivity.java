/*
 * Lets the user pick personality and hobby tags, either during sign-up or when arriving from the
 * profile page (the "page_from" extra equals "me_page"). onCreate shows a loader and fetches the
 * current member. That success starts a configuration fetch for the available character and
 * interest options, and each option's selection state is seeded from the member's existing tags.
 * Save sends the chosen character ids first; only after that request succeeds does it send the
 * interest ids held in selectedInterests. The second success ends the screen, and in the sign-up
 * flow it first records registration and opens MainActivity.
 */
package com.daltavia.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.ui.me.bean.Tag;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.message.adapter.TagListAdapter;
import com.daltavia.view.common.Loading;

import api.ApiManager;

import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.api.member.SayHiDialogHelper;
import app.common2.ToastUtil;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import analytics.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagsInfosActivity extends BaseActivity {
    private String TAG = TagsInfosActivity.class.getSimpleName();

    private ImageButton yBtnBack;
    private Button yBtnSave;
    private TextView yTextTitle;
    private ListView yListCharacter;
    private ListView yListHobby;
    private Loading yBarLoading;
    /**
     * Option lists from the configuration response; each adapter's selection list is indexed in
     * step with these, so save maps positions back to options through them.
     */
    private List<Option> characters;
    private List<Option> interests;
    private TagListAdapter charactersAdapter;
    private TagListAdapter interestsAdapter;
    private CurrentMember currentMember;
    private Context context;
    /**
     * Tag type of the last request sent by setTags: 1 for characters, 2 for interests.
     */
    private int flag;
    /**
     * "me_page" selects the profile-edit behaviour; any other value, including null, is treated as
     * the sign-up flow.
     */
    private String fromPage;
    /**
     * Guards the registration-success event so it is bound at most once per activity instance.
     */
    private boolean once = true;
    private TextView yTextBarRight;
    private String page = "info_tags";
    private V2Member member;
    private CustomTextHintDialog exitDialog;
    /**
     * Kept as a field rather than a local because the character request's callback in setTags
     * reads it later to send the second, interest request.
     */
    private List<Option> selectedInterests = new ArrayList<>();

    public TagsInfosActivity() {
        AsmActivityHelper.INSTANCE.recordAtConstructor(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daltavia_activity_tags_infos);
        StatusBarUtils.setStatusBarLightMode(this);
        currentMember = ExtCurrentMember.mine(this);
        context = TagsInfosActivity.this;
        // Read before initView, which uses fromPage to decide the back button, progress header and
        // page value.
        fromPage = getIntent().getStringExtra("page_from");
        // Views must exist before apiGetMemberInfo, which shows yBarLoading immediately, and
        // before initListenr attaches click handlers.
        initView();
        apiGetMemberInfo();
        initListenr();
        AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
    }

    private void apiGetConfigurations() {
        ApiManager.getInstance().getConfigurationModel().enqueue(new Callback<ConfigurationModel>() {
            @Override
            public void onResponse(Call<ConfigurationModel> call, Response<ConfigurationModel> response) {
                yBarLoading.hide();
                if (response.isSuccessful()) {
                    ConfigurationModel configurationModel = response.body();
                    // With an empty body initData is skipped, both adapters stay null and the save
                    // button then does nothing.
                    if (configurationModel == null)
                        return;
                    characters = configurationModel.getCharacter();
                    interests = configurationModel.getInterest();
                    initData();
                } else {
                    ApiManager.handleResponseSimple(context, response);
                }
            }

            @Override
            public void onFailure(Call<ConfigurationModel> call, Throwable t) {
                ApiManager.showNetworkError(context, "请求失败", t);
                yBarLoading.hide();
            }
        });
    }

    private void apiGetMemberInfo() {
        yBarLoading.show();
        SayHiDialogHelper.fetchCurrentMember(context, new SayHiDialogHelper.MemberCallback() {

            @Override
            public void onResponse(Call<V2Member> call, Response<V2Member> response) {
                if (response.isSuccessful()) {
                    // The configuration request is enqueued before member is assigned below.
                    // Retrofit on Android delivers callbacks on the main thread, so its response
                    // arrives after this callback finishes and member is already set when initData
                    // runs.
                    apiGetConfigurations();
                    if (response.body() != null) {
                        member = response.body();
                    }
                } else {
                    ApiManager.handleResponseSimple(TagsInfosActivity.this, response);
                }
                // Hides the loader even though the configuration request may still be pending;
                // that request's callback hides it again.
                yBarLoading.hide();
            }

            @Override
            public void onFailure(Call<V2Member> call, Throwable t) {
                ApiManager.showNetworkError(TagsInfosActivity.this, "请求失败", t);
                yBarLoading.hide();
            }
        });

    }

    private void initData() {
        initInterests();
        initCharacters();
    }

    private void initCharacters() {
        List<Tag> tags = new ArrayList<>();
        // With no member, tags stays empty and every option starts unselected.
        if (member != null)
            tags = member.getTags("性格特点");
        // Without options no adapter is created, which leaves saving disabled.
        if (characters == null)
            return;
        String[] strs = new String[characters.size()];
        List<Boolean> selected = new ArrayList<>();
        // Builds a selection list parallel to characters, marking an option selected when its text
        // equals any existing tag value. Example: options A, B, C with a member tag valued B give
        // false, true, false. Several matching tags simply set the same entry true again.
        for (int i = 0; i < characters.size(); i++) {
            strs[i] = characters.get(i).getText();
            selected.add(false);
            for (int j = 0; j < tags.size(); j++) {
                if (strs[i].equals(tags.get(j).getValue())) {
                    selected.set(i, true);
                }
            }
        }
        charactersAdapter = new TagListAdapter(context, selected, characters);
        yListCharacter.setAdapter(charactersAdapter);
    }

    private void initInterests() {

        List<Tag> tags = new ArrayList<>();
        if (member != null)
            tags = member.getTags("个人爱好");
        // Same matching as initCharacters, applied to the hobby category and the interest options.
        if (interests == null)
            return;
        String[] strs = new String[interests.size()];
        List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < interests.size(); i++) {
            strs[i] = interests.get(i).getText();
            selected.add(false);
            for (int j = 0; j < tags.size(); j++) {
                if (strs[i].equals(tags.get(j).getValue())) {
                    selected.set(i, true);
                }
            }
        }
        interestsAdapter = new TagListAdapter(context, selected, interests);
        yListHobby.setAdapter(interestsAdapter);
    }

    private void initListenr() {
        yBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        yBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsTracker.INSTANCE.trackViewWithTitle("个性标签", "保存");
                // Saving requires both lists to have loaded; otherwise the click is only tracked.
                if (charactersAdapter == null || interestsAdapter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                List<Boolean> charactersSelected = charactersAdapter.getSelected();
                List<Boolean> interestsSelected = interestsAdapter.getSelected();
                List<Option> selectedCharacters = new ArrayList<>();
                if (charactersSelected != null) {
                    // Positions in the adapter's selection list are taken as positions in
                    // characters, so both lists must keep the same order and length.
                    for (int j = 0; j < charactersSelected.size(); j++) {
                        if (charactersSelected.get(j)) {
                            selectedCharacters.add(characters.get(j));
                        }
                    }
                }
                // Cleared before refilling so a repeated save does not carry over interests chosen
                // in an earlier click.
                selectedInterests.clear();
                if (interestsSelected != null) {
                    int interestNum = interestsSelected.size();
                    for (int i = 0; i < interestNum; i++) {
                        if (interestsSelected.get(i)) {
                            selectedInterests.add(interests.get(i));
                        }
                    }
                }
                // Interests are checked before characters, so when both are empty only the hobby
                // hint is shown.
                if (selectedInterests.size() == 0) {
                    ToastUtil.showText("忘记选择爱好了吗");
                } else if (selectedCharacters.size() == 0) {
                    ToastUtil.showText("忘记选择性格了吗");
                } else {
                    // Only the character request starts here; the interest request follows from
                    // setTags' success callback using selectedInterests.
                    setTags(1, selectedCharacters);
                    ToastUtil.showText("正在保存当前修改");
                }
                LogHelperKt.logWarning(TAG, "initListenr :: yBtnSave onClick :: charactersSelected = " + charactersSelected.toString()
                        + ", selectedCharacters = " + selectedCharacters + ", interestsSelected = "
                        + interestsSelected + ", selectedInterests = " + selectedInterests);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void getDataWithRefresh() {
    }

    private void initView() {
        yBtnBack = (ImageButton) findViewById(R.id.mi_navi_left_img);
        // The back arrow appears only when the screen is opened from the profile page.
        if (!"me_page".equals(fromPage)) {
            yBtnBack.setVisibility(View.GONE);
        }

        yTextTitle = (TextView) findViewById(R.id.mi_navi_title);
        yTextTitle.setText("个性标签");
        yListCharacter = (ListView) findViewById(R.id.daltavia_tags_character_list);
        yListHobby = (ListView) findViewById(R.id.daltavia_tags_hobby_list);
        yBtnSave = (Button) findViewById(R.id.daltavia_tags_btn_save);
        yBarLoading = (Loading) findViewById(R.id.daltavia_tags_loading);
        yBarLoading.hide();
        // Sign-up flow shows the progress header and hides the top text; the profile flow instead
        // switches page to its own value.
        if (!"me_page".equals(fromPage)) {
            findViewById(R.id.daltavia_tags_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.daltavia_tags_top_text).setVisibility(View.GONE);
        } else {
            page = "me_page_info_tags";
        }
    }

    private void setTags(final int tagType, final List<Option> tags) {
        final int tagNum = tags.size();
        int[] tagIds = new int[tagNum];
        for (int i = 0; i < tagNum; i++) {
            // Ids sent to the server are the options' integer values, in selection order.
            tagIds[i] = tags.get(i).getValue();
        }
        // flag records the last request: 1 = characters sent, 2 = interests sent
        flag = tagType;

        ApiManager.getInstance().updateUserTags(currentMember.id, currentMember.token, tagType, tagIds)
                .enqueue(new Callback<Void>() {
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Set after either request succeeds, so a character save alone already
                            // marks tags as finished and persists that before the interest request
                            // runs.
                            currentMember.tagsFinished = true;
                            ExtCurrentMember.save(context, currentMember);
                            if (tagType == 1) {
                                // Chains the second request; if it fails, the character tags stay
                                // saved and the screen remains open for another attempt.
                                setTags(2, selectedInterests);
                            }
                            if (tagType == 2) {
                                // Sign-up flow only: records registration once, stores a
                                // preference flag and opens MainActivity before finishing. The
                                // profile flow just finishes.
                                if (!"me_page".equals(fromPage)) {
                                    //注册完成触发
                                    if (once) {
                                        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
                                        if (analytics != null) {
                                            BaseEvent baseEvent = new BaseEvent("member_register_success");
                                            analytics.bindCallback(baseEvent);
                                        }
                                        once = false;
                                    }
                                    PrefUtils.commitBoolean(context, "finish_tags_infos", true);
                                    Intent i = new Intent(context, MainActivity.class);
                                    startActivity(i);
                                }
                                finish();
                            }
                        } else {
                            ApiManager.handleResponseSimple(context, response);
                        }
                    }

                    public void onFailure(Call<Void> call, Throwable t) {
                        // Failures are only reported; nothing is retried and the chain stops at
                        // that step.
                        ApiManager.showNetworkError(context, "请求失败", t);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        SensorsTracker.INSTANCE.trackDefaultEvent();
        // From the profile page back works normally; in sign-up it asks for confirmation before
        // leaving.
        if ("me_page".equals(fromPage)) {
            super.onBackPressed();
        } else {
            // The dialog is built on first use and reused for later back presses. Only the
            // negative choice finishes the activity; the positive handler does nothing.
            if (exitDialog == null) {
                exitDialog = new CustomTextHintDialog(this)
                        .setTitleText("未完成注册，是否退出?")
                        .setNegativeText("狠心离开")
                        .setPositiveText("我再看看")
                        .setOnClickListener(new CustomTextHintDialog.ClickListener() {
                            @Override
                            public void onNegativeClick(CustomTextHintDialog dialog) {
                                finish();
                            }

                            @Override
                            public void onPositiveClick(CustomTextHintDialog dialog) {

                            }
                        });
            }
            exitDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics service may be unavailable, hence the null check before forwarding pause;
        // the same pattern appears in onResume.
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
        // The stay duration is reported from the event count kept under the screen's title.
        int eventCount = SensorsTracker.INSTANCE.getEventCount("个性标签");
        SensorsTracker.INSTANCE.trackScreenStayDuration(eventCount);
        AsmActivityHelper.INSTANCE.recordAtOnPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        // Page and event tracking use the same title string that onPause reads the event count
        // from.
        SensorsTracker.INSTANCE.trackPage("个性标签");
        SensorsTracker.INSTANCE.trackEvent("个性标签");
        AsmActivityHelper.INSTANCE.recordAtOnResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
    }
}
