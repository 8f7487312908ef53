/*
 * Collects a new member's gender, nickname, age and education and submits them to create the
 * account, then hands off to avatar upload. onCreate builds the views and gender buttons,
 * registers a connectivity receiver, and requests the configuration; the response (or a fallback
 * on failure) fills the block list with nickname, age and education items whose callbacks write
 * into memberCreate and body. The save button checks gender, nickname and age in that order before
 * apiCreateMembers posts body with memberCreate nested inside. On success it persists the member,
 * uploads location, broadcasts a LoginSuccessEvent and opens UploadAvatarActivity; both outcomes
 * report registration results to analytics.
 */
package com.daltavia.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.event.BaseEvent;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.base.common.utils.ConnectivityUtils;
import com.daltavia.base.location.model.LocationModel;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRegisterKt;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.login.bean.MemberCreate;
import com.daltavia.ui.login.bean.MemberCreateResponseBody;
import com.daltavia.ui.login.view.BaseInfoBlockListView;
import com.daltavia.ui.me.UploadAvatarActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Option;
import com.daltavia.ui.me.bean.Register;
import com.daltavia.view.common.Loading;

import events.LoginSuccessEvent;
import api.ApiManager;
import app.apm.ApmSdk;
import app.AppUtils;
import attribution.ChannelUtil;
import app.channel.ChannelManager;
import app.common3.DeviceUtils;
import app.eventbus.EventBusHelper;
import location.LocationPermissions;
import permission2.PermissionModule;
import app.home.MatchingLocationModule;
import location.LocationManager;
import location.api.LocationOptions;
import app.permission5.PermissionCallback;
import app.api.member.RegionsDbLoader;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.analytics3.AnalyticsSdk;
import app.analytics2.SensorsTracker;
import app.analytics.Analytics;
import app.findtab.StatusBarManager;
import app.common2.ToastUtil;
import app.util5.DebugFlags;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.util5.RegionLoaderKt;
import text.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewUIBaseInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String NEW_PAGE = "注册信息填写";

    private static final String TAG = NewUIBaseInfoActivity.class.getSimpleName();
    private ImageView maleImage;
    private ImageView femaleImage;

    /**
     * Top-level request payload; memberCreate is attached as its member field only when
     * apiCreateMembers runs, while the education choice is written to body directly.
     */
    private MemberCreateResponseBody body = new MemberCreateResponseBody();
    private MemberCreate memberCreate = new MemberCreate();
    private CurrentMember currentMember;
    private V3ModuleConfig v3ModuleConfig;
    private Context context;
    private LocationModel mLocation;
    private ConfigurationModel configuration;
    private ImageButton yBtnBack;
    private BaseInfoBlockListView yBlockList;
    private Loading yBarLoading;
    private Button yBtnSave;
    private TextView yTextTitle;
    private View yView3st, yViewRight;
    private TextView yTextRight;
    private CustomTextHintDialog exitDialog;
    private IntentFilter intentFilter;
    /**
     * Set before the create-member call is queued and cleared in both callbacks, so a second tap
     * while a request is in flight is dropped.
     */
    private boolean isCreateMembersApiRequesting = false;

    /**
     * Stays false until a gender image is tapped; the 0 default of sex alone does not count as a
     * choice.
     */
    private boolean hasSelectSex = false;
    private int sex = 0;
    /**
     * Zero means no age picked yet; changeSaveBg and the save handler both treat age <= 0 as
     * incomplete.
     */
    private int age = 0;
    /**
     * Guards only the configuration-driven initData(); the local fallback path does not set or
     * check it.
     */
    private boolean dataInited = false;

    public NewUIBaseInfoActivity() {
        AsmActivityHelper.INSTANCE.recordAtConstructor(this);
    }

    /**
     * Set once checkNickname accepts a typed name, after which switching gender no longer replaces
     * the nickname with the member's gender-specific default.
     */
    private boolean hasModifyNickname = false;
    private String resultString = "";
    private String imei = "";
    private String oaid = "";
    private String androidId = "";

    /**
     * The exit dialog is built lazily on the first back press and reused afterwards; only the
     * negative button finishes the activity, so the default back navigation is never invoked here.
     */
    @Override
    public void onBackPressed() {
        SensorsTracker.INSTANCE.trackDefaultEvent();
        if (exitDialog == null) {
            exitDialog = new CustomTextHintDialog(this)
                    .setTitleText("未完成注册，是否退出?")
                    .setNegativeText("狠心离开")
                    .setPositiveText("我再看看")
                    .setOnClickListener(new CustomTextHintDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick(CustomTextHintDialog dialog) {

                        }

                        @Override
                        public void onNegativeClick(CustomTextHintDialog dialog) {
                            finish();
                        }
                    });
        }
        exitDialog.show();
    }

    /**
     * Inner (non-static) receiver so it can reach yBtnSave; it toggles clickability and the label,
     * which is separate from the enabled state set by changeSaveBg.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkAvailable = ConnectivityUtils.isNetworkAvailable(context);
            if (!isNetworkAvailable) {
                yBtnSave.setClickable(false);
                yBtnSave.setText("请连接网络!");
            } else {
                yBtnSave.setClickable(true);
                yBtnSave.setText("下一步");
            }
        }
    }

    private NetworkChangeReceiver networkChange;

    /**
     * Views and gender buttons are set up before the configuration request so its callback can
     * safely touch yBlockList and yBarLoading, which stays visible until that request finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daltavia_activity_new_ui_base_info);
        currentMember = ExtCurrentMember.mine(this);
        context = this;

        RegionLoaderKt.loadRegions(RegionsDbLoader.RegionsDbCopier, this);

        initView();
        setSexImage();

        yBarLoading.show();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChange = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or unregister throws.
        registerReceiver(networkChange, intentFilter);

        AppUtils.postDeviceIdAsync();
        v3ModuleConfig = PrefUtils.getV3ModuleConfig(this);
        apiGetConfigurations();
        initListener();

        // When DebugFlags.alwaysTrue() returns true, onCreate returns before the location
        // permission request, and the success handler later reads the location from preferences
        // instead.
        if (DebugFlags.alwaysTrue()) {
            AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
            return;
        }
        // Both outcomes start a location request; the granted flag is only logged inside
        // getMyLocation.
        PermissionModule.getLogger().requestPermission(this, LocationPermissions.getPermissions(), new PermissionCallback() {
            @Override
            public boolean onDenied(@Nullable List<String> list) {
                getMyLocation(false);
                return false;
            }

            @Override
            public boolean onGranted(@Nullable List<String> list) {
                getMyLocation(true);
                return false;
            }
        });
        AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
    }

    /**
     * Also closes GuideActivity, since reaching this screen means the guide flow is over.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 结束GuideActivity
        AppUtils.finishActivity(context, GuideActivity.class);
        unregisterReceiver(networkChange);
        AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
    }

    // 判断昵称是否合乎标准
    private boolean checkNickname(String nickname) {
        // Falls back to a limit of 20 when no nickname config is present; a name whose
        // TextUtil.visualLength is 21 would then be rejected with a toast.
        int maxLength = this.v3ModuleConfig != null && this.v3ModuleConfig.getConfig_nickname() != null ? this.v3ModuleConfig.getConfig_nickname().getMax_length() : 20;
        if (TextUtil.visualLength(nickname) > maxLength) {
            ToastUtil.showResIdDefault(R.string.nickname_tip_over_limit);
            return false;
        }
        String specialCharacter = this.v3ModuleConfig != null && this.v3ModuleConfig.getConfig_nickname() != null ? this.v3ModuleConfig.getConfig_nickname().getSpecial_character() : "。？！～：、（）＃＠-＊＆％·.?!~#@:()-*&%）";
        LogHelperKt.logWarning(TAG, "checkNickname :: maxLength" + maxLength + ",specialCharacter" + specialCharacter);
        // The allowed-character set comes from the config when present, otherwise from the literal
        // above; any rejection returns false to the block list without storing the name.
        if (!TextUtil.isAllowedText(nickname, specialCharacter)) {
            ToastUtil.showResIdDefault(R.string.nickname_tip_illegal);
            return false;
        }
        // Only a nickname that passed both checks reaches memberCreate, so the save handler's
        // empty check sees the last accepted value.
        memberCreate.nickname = nickname;
        hasModifyNickname = true;
        return true;
    }


    /**
     * 获取当前位置
     */
    private void getMyLocation(Boolean hashPermission) {
        LogHelperKt.logWarning(TAG, "getMyLocation :: hashPermission = " + hashPermission);
        LocationManager.getLocationService().requestLocation(LocationOptions.DEFAULT, location -> {
            LogHelperKt.logWarning(TAG, "getMyLocation :: onReceivedLocation :: location = " + location);
            NewUIBaseInfoActivity.this.mLocation = location;
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        yBtnBack = findViewById(R.id.mi_navi_left_img);
        yBtnBack.setVisibility(View.GONE);

        yBtnSave = findViewById(R.id.daltavia_infos_btn_save);
        yTextTitle = findViewById(R.id.mi_navi_title);
        yTextTitle.setText("基本信息");
        yBlockList = findViewById(R.id.daltavia_infos_block_list);
        yBlockList.getHeaderLayout().setVisibility(View.GONE);
        yBarLoading = findViewById(R.id.daltavia_infos_loading);
        yView3st = findViewById(R.id.daltavia_infos_progress_3st_view);
        yViewRight = findViewById(R.id.daltavia_infos_progress_right_view);
        yTextRight = findViewById(R.id.daltavia_infos_progress_right_text);
        changeSaveBg();
    }

    // region AB 测试性别选择按钮
    private void setSexImage() {

        final View testChoose = findViewById(R.id.rl_sex_test);
        testChoose.setVisibility(View.VISIBLE);

        maleImage = findViewById(R.id.image_sex_male);
        femaleImage = findViewById(R.id.image_sex_female);

        findViewById(R.id.image_sex_female).setOnClickListener(v -> {
            changeViewStyleTest(v);
            sex = 1;
            PrefUtils.saveInt("user_register_bgender", 1);
            PrefUtils.commit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.image_sex_male).setOnClickListener(v -> {
            changeViewStyleTest(v);
            sex = 0;
            PrefUtils.saveInt("user_register_bgender", 0);
            PrefUtils.commit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Swaps the pressed and normal drawables, reveals the progress views and writes
     * memberCreate.sex. If the user has not edited the nickname, it is replaced by the member's
     * gender-specific default when one exists, e.g. choosing female fills in female_nickname. The
     * height default text becomes 160 for female and 170 otherwise.
     */
    private void changeViewStyleTest(View view) {
        if (view.getId() == R.id.image_sex_male) {
            maleImage.setImageResource(R.drawable.register_sex_male_new_p2);
            femaleImage.setImageResource(R.drawable.register_sex_female_new_n2);
            yView3st.setVisibility(View.VISIBLE);
            yViewRight.setVisibility(View.VISIBLE);
            yTextRight.setVisibility(View.VISIBLE);
            memberCreate.sex = 0;
            if (!hasModifyNickname && !StringUtils.isEmptyString(currentMember.nickname)) {
                memberCreate.nickname = currentMember.nickname;
                yBlockList.updateNickname(memberCreate.nickname);
            }

        } else {
            maleImage.setImageResource(R.drawable.register_sex_male_new_n2);
            femaleImage.setImageResource(R.drawable.register_sex_female_new_p2);
            yView3st.setVisibility(View.VISIBLE);
            yViewRight.setVisibility(View.VISIBLE);
            yTextRight.setVisibility(View.VISIBLE);
            memberCreate.sex = 1;
            if (!hasModifyNickname && !StringUtils.isEmptyString(currentMember.female_nickname)) {
                memberCreate.nickname = currentMember.female_nickname;
                yBlockList.updateNickname(memberCreate.nickname);
            }
        }
        // Marking the choice before changeSaveBg lets the button enable at once when an age is
        // already set.
        hasSelectSex = true;
        changeSaveBg();
        yBlockList.changeHeightDefaultText(true, memberCreate.sex == 1 ? "160" : "170");
    }

    // endregion

    @Override
    public void getDataWithRefresh() {

    }

    /**
     * Enabled only when a gender was tapped, sex is non-negative and an age above zero is set;
     * e.g. gender chosen but age 0 keeps it disabled.
     */
    private void changeSaveBg() {
        yBtnSave.setEnabled(memberCreate.sex >= 0 && hasSelectSex && age > 0);
    }

    /**
     * 初始化配置 api
     */
    private void apiGetConfigurations() {
        ApiManager.getInstance().getConfigurationModel().enqueue(new Callback<ConfigurationModel>() {
            @Override
            public void onResponse(Call<ConfigurationModel> call, Response<ConfigurationModel> response) {
                yBarLoading.hide();
                if (response.isSuccessful()) {
                    configuration = response.body();
                    initData();
                } else {
                    ApiManager.handleResponseSimple(context, response);
                    // 配置接口失败后数据使用提前定义的值
                    initLocalData();
                }
            }

            @Override
            public void onFailure(Call<ConfigurationModel> call, Throwable t) {
                ApiManager.showNetworkError(context, "请求失败", t);
                // 配置接口失败后数据使用提前定义的值
                initLocalData();
                yBarLoading.hide();
            }
        });
    }

    /**
     * Synchronized and guarded by dataInited so the configuration-driven build runs at most once.
     * The first education's text becomes the default only when the list holds at least two
     * entries; a single-entry list leaves the default empty.
     */
    private synchronized void initData() {
        if (this.dataInited) {
            return;
        }

        String defaultEducation = "";
        if (configuration != null) {
            List<Option> educationList = configuration.getEducations();
            if (configuration.getEducations().size() > 1) {
                defaultEducation = configuration.getEducations().get(0).getText();
            }
        }

        initData(true, defaultEducation, configuration != null ? configuration.getEducations() : null);

        this.dataInited = true;
    }

    /**
     * Builds the form with three built-in education options and tracking disabled; it does not
     * touch dataInited.
     */
    private void initLocalData() {
        yBlockList.removeAllViews();
        //gender
        memberCreate.sex = sex;
        memberCreate.nickname = currentMember.nickname;
        // 学历
        List<Option> educations = new ArrayList<>();
        educations.add(new Option(1, "大专以下"));
        educations.add(new Option(2, "大专"));
        educations.add(new Option(3, "大专以上"));

        initData(false, "大专以下", educations);
    }

    /**
     * Rebuilds the block list from scratch, so it restores memberCreate.sex from the sex field
     * (keeping a gender tapped before the response) but resets the nickname to
     * currentMember.nickname regardless of gender. trackEnabled false suppresses the analytics
     * calls in every item callback.
     */
    private synchronized void initData(final boolean trackEnabled, String defaultEducation, List<Option> educationList) {
        yBlockList.removeAllViews();
        //gender
        memberCreate.sex = sex;
        // nickname
        memberCreate.nickname = currentMember.nickname;
        // The lambda's boolean result is checkNickname's verdict, which tells the block list
        // whether the edit was accepted.
        yBlockList.addNicknameItemForAb(memberCreate.nickname, nickname -> {
            if (trackEnabled) {
                SensorsTracker.INSTANCE.trackViewWithTitle(NEW_PAGE, "昵称");
            }
            return checkNickname(nickname);
        });
        // birthday
        yBlockList.addAgeItem(null, age -> {
            NewUIBaseInfoActivity.this.age = age;
            memberCreate.birthday = DateUtil.getYearStartByAge(age);
            if (trackEnabled) {
                SensorsTracker.INSTANCE.trackViewWithTitle(NEW_PAGE, "年龄");
            }
            changeSaveBg();
        });

        // 学历
        yBlockList.addEducationItemForAb(null, defaultEducation, educationList, option -> {
            body.education = option.getValue();
            if (trackEnabled) {
                SensorsTracker.INSTANCE.trackViewWithTitle(NEW_PAGE, "学历");
                changeSaveBg();
            }
        });
    }

    /**
     * The click handler is a NoDoubleClickListener built with 500L. Checks run in order gender,
     * nickname, age; a missing age opens the age dialog and returns, so the user taps again after
     * choosing one before the request is sent.
     */
    private void initListener() {
        yBtnSave.setOnClickListener(new NoDoubleClickListener(500L) {
            @Override
            public void onNoDoubleClick(View v) {
                SensorsTracker.INSTANCE.trackViewWithTitle(NEW_PAGE, "下一步");
                // A sex of -1 is treated as unset even when a gender image was tapped.
                if (!hasSelectSex || memberCreate.sex == -1) {
                    ToastUtil.showTextDefault("先选择性别才能进行下一步");
                    return;
                }
                if (StringUtils.isEmptyString(memberCreate.nickname)) {
                    ToastUtil.showResIdDefault(R.string.mi_toast_infos_save_not_complete);
                    return;
                }
                if (age <= 0) {
                    yBlockList.showNewAgeChoiceDialog(new BaseInfoBlockListView.AgeChangeCallback() {
                        @Override
                        public void onChanged(int age) {
                            NewUIBaseInfoActivity.this.age = age;
                            memberCreate.birthday = DateUtil.getYearStartByAge(age);
                            changeSaveBg();
                        }
                    });
                    return;

                }
                apiCreateMembers();
            }
        });
    }

    /**
     * Fills the request with the API key, channel, auth id and push id from preferences, then
     * enqueues it; nothing resets the in-flight flag except the two callbacks.
     */
    private void apiCreateMembers() {

        if (isCreateMembersApiRequesting) {
            return;
        }
        isCreateMembersApiRequesting = true;

        yBarLoading.show();

        body.api_key = DeviceUtils.getApiKey(this);
        body.channel_key = ChannelManager.Companion.getInstance().getChannel();
        body.auth_id = currentMember.auth_id;
        memberCreate.push_id = PrefUtils.getStringWithDefault(this, "getui_cid", "");
        memberCreate.push_channel = "getui";
        body.member = memberCreate;

        LogHelperKt.logWarning(TAG, "apiCreateMembers :: body = " + body);
        ToastUtil.showTextDefault("正在保存当前修改");

        Callback<Register> f1 = new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response2) {
                isCreateMembersApiRequesting = false;
                if (response2.isSuccessful()) {
                    Register register = response2.body();

                    // A successful response with a null body skips all persistence and navigation
                    // but still records success below.
                    if (register != null) {
                        LogHelperKt.logWarning(TAG, "apiCreateMembers :: onResponse " + register);

                        // Both flags are saved together and committed once below, after the
                        // optional register time is added.
                        PrefUtils.saveBoolean("getui_cid_uploaded", true);
                        PrefUtils.saveBoolean("finish_base_infos", true);

                        String registerTimeUnixMS = register.register_at;
                        if (registerTimeUnixMS != null) {
                            PrefUtils.saveString("user_register_at", registerTimeUnixMS);
                            Log.i(TAG, "apiCreateMembers : register_at :: " + register.register_at);
                        }
                        PrefUtils.commit();

                        // When the flag check returns true, the location saved in preferences
                        // replaces whatever the location request produced.
                        if (DebugFlags.alwaysTrue()) {
                            mLocation = PrefUtils.getLocationModel(context);
                        }
                        new MatchingLocationModule(context)
                                .uploadLocation(mLocation, "newbaseinfo");

                        StatusBarManager.getInstance(NewUIBaseInfoActivity.this).bindUser(NewUIBaseInfoActivity.this, register.user_id);
                        // save member
                        ExtRegisterKt.doSaveFile(register);
                        ExtCurrentMember.save(context, register);


                        // Null user id or token become empty strings so the event never carries
                        // null.
                        EventBusHelper.post(new LoginSuccessEvent(register.user_id == null ? "" : register.user_id, register.token == null ? "" : register.token));

                        HashMap<String, String> params = new HashMap<>();
                        params.put("tag", "NewUIBaseInfoActivity");
                        params.put("action", register.action);
                        params.put("result", "success");
                        // The device token is read back from the header of the request that was
                        // actually sent, not from the response.
                        params.put("device_token", response2.raw().request().header("DeviceToken"));
                        ApmSdk.getCache().record("/action/create_member", params);

                        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
                        if (analytics != null) {
                            analytics.bindCallback(new BaseEvent("create_member_success"));
                        }

                        Intent intent = new Intent(context, UploadAvatarActivity.class);
                        intent.putExtra("app_type", "daltavia");
                        intent.putExtra("upload_avatar_from", "register");
                        intent.putExtra("use_new_ui", true);
                        // The next activity is started before finish so the flow continues to
                        // avatar upload; the registration event is sent afterwards. is_register is
                        // the negation of register.registed.
                        startActivity(intent);
                        finish();
                        SensorsTracker.INSTANCE.trackSensorsEvent("login_register", SensorsModel.Companion.build()
                                .is_register(!register.registed)
                                .is_success(true)
                                .bind_wechat(register.wechat_validate)
                                .bind_phone(register.phone_validate));
                    }
                    resultString = "success";
                } else {
                    // A 408 gets its own timeout toast; every other error code is handed to
                    // ApiManager.handleResponseSimple. Both record the same failure event and an
                    // error string containing the code.
                    if (response2.code() == 408) {
                        ToastUtil.showResIdDefault(R.string.mi_register_request_timeout);
                        SensorsTracker.INSTANCE.trackSensorsEvent("login_register", SensorsModel.Companion.build()
                                .is_register(true)
                                .is_success(false)
                                .bind_wechat(false)
                                .bind_phone(true));
                        resultString = "error::code=" + response2.code();
                    } else {
                        ApiManager.handleResponseSimple(context, response2);
                        SensorsTracker.INSTANCE.trackSensorsEvent("login_register", SensorsModel.Companion.build()
                                .is_register(true)
                                .is_success(false)
                                .bind_wechat(false)
                                .bind_phone(true));
                        resultString = "error::code=" + response2.code();
                    }
                }
                // Runs for successful and error responses alike, but not from onFailure, where no
                // response exists.
                uploadTrackEvent(resultString, response2);
                yBarLoading.hide();
            }

            @Override
            public void onFailure(Call<Register> call, Throwable throwable) {
                isCreateMembersApiRequesting = false;
                LogHelperKt.logDebug(TAG, "apiRegister :: onFailure " + throwable.getMessage());
                ApiManager.showNetworkError(context, "请求失败", throwable);
                yBarLoading.hide();
            }
        };
        // A null or empty channel from ChannelUtil is sent as an empty string.
        String channel = !StringUtils.isEmptyString(ChannelUtil.getChannel(getApplication().getApplicationContext()))
                ? ChannelUtil.getChannel(getApplication().getApplicationContext())
                : "";
        // Header cache is cleared right before the request so its headers are rebuilt for this
        // call.
        ApiManager.clearHeaderCache();
        ApiManager.getInstance().createMember(channel, body).enqueue(f1);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    /**
     * Resumes analytics and records a page view and event for the registration page; onPause
     * reports stay duration using that page's event count.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
        sensorsTracker.trackPage(NEW_PAGE);
        sensorsTracker.trackEvent(NEW_PAGE);

        AsmActivityHelper.INSTANCE.recordAtOnResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
        SensorsTracker sensorsTracker = SensorsTracker.INSTANCE;
        sensorsTracker.trackScreenStayDuration(sensorsTracker.getEventCount(NEW_PAGE));

        AsmActivityHelper.INSTANCE.recordAtOnPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads IMEI, OAID and Android-Id from the headers of the request that produced the response,
     * keeps them in fields, and passes them with the result string to the market registration
     * tracker.
     */
    public void uploadTrackEvent(String resultMode, Response response) {
        imei = response.raw().request().header("IMEI");
        oaid = response.raw().request().header("OAID");
        androidId = response.raw().request().header("Android-Id");
        LogHelperKt.logVerbose(TAG, "resultString=" + resultMode + "::iemi=" + imei + "::oaid=" + oaid + "::androidId=" + androidId);
        SensorsTracker.INSTANCE.trackMarketRegister(resultMode, imei, oaid, androidId);
    }
}
