/*
 * Decides where the app goes at launch and shows an optional timed promotional splash on the way.
 * onCreate resolves the current member, records screen metrics and resets launch state, then calls
 * jump. jump picks a destination into the shared intent field, checks privacy consent, and either
 * navigates at once or after the splash countdown; goActivity gates that on the consent and
 * splash-finished flags. Network and tracking work is queued with
 * PrivacyManager.runWhenAgreedLater so it waits for consent. The privacy dialog's accept path goes
 * through postMarketInfo to the same startActivityByIntent used by normal navigation.
 */
package com.daltavia.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import abtest.ABTestHelper;

import app.account.AccountCache;
import app.account.AccountInfoManager;

import app.analytics3.AnalyticsSdk;

import api.ApiManager;

import app.AppUtils;
import app.InviteDialogGuard;
import app.TrackHelper;

import appinfo.AppInfoUtils;

import app.misc.BubbleManager;

import cache.CacheStore;

import app.channel.ChannelManager;
import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.ScreenDensity;
import com.daltavia.model.config.HomeConfig;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.BaseActivity;
import com.daltavia.ui.guest.GuestHomeActivity;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.login.bean.DemandsCheckBean;
import com.daltavia.ui.login.bean.Splash;
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.member_detail.manager.ThemeManager;

import app.apm.config.ModuleConfigManager;

import env.AppEnv;

import app.event2.ClickEvent;

import app.image.BitmapCallback;
import app.image.GlideImageLoader;

import java.util.Arrays;
import java.util.List;

import app.logout.cancel.LocaleResourcesHelper;

import app.location.UserLocationManager;

import market.core.MarketSdk;

import app.market.Scene;

import patch.PatchStub;

import privacy.PrivacyManager;

import app.login.presenter.ReceptionPresenter;

import app.common2.ConfigLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.scheme.SchemeIntentModule;

import app.util5.ThreadUtils;
import live.group.tag.TeamTagCache;

import welvomex.WelvoMexManager;

import app.analytics2.SensorsTracker;

import usertags.PurposeStore;

import app.util5.GlobalConfigHolder;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

public class SplashActivity extends BaseActivity
{
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Runs both the per-second skip countdown and the delayed navigation after an advert;
     * onDestroy removes both callbacks from it.
     */
    public Handler mHandler;
    private Splash splash;
    /**
     * Advert display length in seconds; starts at 2 and is replaced by the splash config's
     * duration when that is non-zero.
     */
    private int splashDuration;
    /**
     * A one-element array so the anonymous countdown Runnable can decrement the remaining seconds
     * in place.
     */
    private final int[] time;
    /**
     * Set once the advert delay has elapsed, or immediately when no advert is shown; goActivity
     * reads it when consent is missing.
     */
    private boolean isSplashFinish;
    /**
     * Starts true and is overwritten in jump with the real consent state, so goActivity acts on
     * the value read at that time.
     */
    private boolean isAgreedPrivacy;
    private boolean isFinishedPrivacyDialog;
    private boolean isCloseAccount;
    /**
     * Only a permission result with this request code triggers postMarketInfo.
     */
    private final int PHONE_PERMISSION_REQ_CODE;

    private ImageView mSplashImage;
    private TextView mSkipTextView;
    private TextView mVersionTextView;
    private Runnable timeRunnable;
    private Runnable mSplashRunnable;
    private boolean showSplash;
    private CurrentMember currentMember;
    /**
     * Destination prepared by jump and launched later by startActivityByIntent, so jump must fill
     * it before any navigation path runs.
     */
    private Intent intent;

    public SplashActivity()
    {
        mHandler = new Handler();
        showSplash = false;
        splashDuration = 2;
        time = new int[]{2};
        isSplashFinish = false;
        isFinishedPrivacyDialog = false;
        isAgreedPrivacy = true;
        PHONE_PERMISSION_REQ_CODE = 16;
        intent = new Intent();
        AsmActivityHelper.INSTANCE.recordAtConstructor(this);
    }

    /**
     * Asks the server for reception info; the lambda runs on response and must finish this
     * activity on every branch because jump returned without navigating.
     */
    private void checkGoingReceptionPage()
    {
        ReceptionPresenter presenter = new ReceptionPresenter();
        presenter.getRegisterReceptionInfo("", (isSuccess, registerLiveReceptionBean) -> {
            if (registerLiveReceptionBean != null)
            {
                // A new-style reception is shown by the presenter itself, so this activity only
                // finishes.
                if (registerLiveReceptionBean.isNewReception())
                {
                    presenter.showReception(SplashActivity.this, registerLiveReceptionBean);
                    finish();
                }
                else
                {
                    // An older reception opens the matchmaker page, passing the room mode, or 0
                    // when the response has no video room info.
                    checkGoingSyriVelReceptionPage(true, registerLiveReceptionBean.getVideo_room_info() != null ? registerLiveReceptionBean.getVideo_room_info().mode : 0);
                }
            }
            else
            {
                // No reception data falls back to the main page.
                checkGoingSyriVelReceptionPage(false, 0);
            }
            return null;
        });
    }

    /**
     * isMatchMaker picks MatchMakerReceptionActivity over MainActivity; both receive the room mode
     * and the splash page tag before this activity finishes.
     */
    private void checkGoingSyriVelReceptionPage(boolean isMatchMaker, int videoRoomMode)
    {
        Intent intent = new Intent();
        if (isMatchMaker)
        {
            intent.setClass(SplashActivity.this, MatchMakerReceptionActivity.class);
        }
        else
        {
            intent.setClass(SplashActivity.this, MainActivity.class);
        }
        intent.putExtra("video_room_mode", videoRoomMode);
        intent.putExtra("page_from", "page_splash");
        startActivity(intent);
        finish();
    }

    /**
     * Clears any stale configuration before jump so destination checks start from fresh state.
     */
    private void checkPermissions()
    {
        AppUtils.clearConfigurationSafely(this);
        jump();
    }

    /**
     * Theme and bubble requests are made only for a user already marked as pre-logged-in.
     */
    private void downloadThemeFile()
    {
        if (AccountCache.INSTANCE.isPreLoggedIn())
        {
            (new ThemeManager()).fetchProfileTheme();
            new BubbleManager().requestBubbleList();
        }
    }

    private void fullScreenAdapt()
    {
        try
        {
            int uiOptions = 5894;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void getAbExperimentList()
    {
        ABTestHelper.fetchExperiments(null);
    }

    /**
     * Fetches the user's purpose once: it is skipped when not logged in or when a purpose key is
     * already stored. Only a successful response with a non-null show value is saved; failures are
     * ignored.
     */
    private void getPurposeResult() {
        if (!AccountCache.INSTANCE.isPreLoggedIn()) {
            LogHelperKt.logAssert(SplashActivity.TAG, "getPurposeResult :: use is not login");
            return;
        }
        if (!TextUtils.isEmpty(PurposeStore.INSTANCE.getPurposeKey())) {
            return;
        }
        ApiManager
                .getInstance()
                .checkDemandsReport()
                .enqueue(new Callback<DemandsCheckBean>() {
                    @Override
                    public void onResponse(Call<DemandsCheckBean> call, Response<DemandsCheckBean> response) {
                        if (response.isSuccessful()) {
                            DemandsCheckBean bean = response.body();
                            if (bean != null && bean.getShow() != null) {
                                PurposeStore.INSTANCE.savePurpose(bean.getShow());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DemandsCheckBean> call, Throwable t) {}
                });
    }

    /**
     * Reads the platform status bar dimension by name; returns 0 when the resource is not found.
     */
    private int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void getDataWithRefresh()
    {
    }

    /**
     * With consent, navigation happens at once. Without it, navigation needs both the splash to be
     * finished and the privacy dialog to be done, so any one of them alone does nothing.
     */
    private void goActivity()
    {
        LogHelperKt.logWarning(SplashActivity.TAG, "goActivity :: isAgreePrivacy = " + isAgreedPrivacy
                + ", isSplashFinish = " + isSplashFinish);
        if (!isAgreedPrivacy)
        {
            if (isSplashFinish && isFinishedPrivacyDialog)
            {
                goNextActivity();
            }
        }
        else
        {
            goNextActivity();
        }
    }

    /**
     * Clears the cached static configuration before opening the guide, so the next screen reloads
     * it.
     */
    private void goLoginGuide()
    {
        LogHelperKt.logWarning(SplashActivity.TAG, "goLoginGuide ::");
        GlobalConfigHolder.v3Configuration = null;
        GlobalConfigHolder.v3ModuleConfig = null;
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Launches the prepared intent and always finishes the splash so it is not left on the back
     * stack.
     */
    private void goNextActivity()
    {
        LogHelperKt.logWarning(SplashActivity.TAG, "goNextActivity()");
        startActivityByIntent();
        finish();
    }

    /**
     * Only inspects the launching intent: an http or https VIEW link whose host matches the
     * environment's link host fires one tracking event; everything else is just logged.
     */
    private void handleIntent()
    {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (uri != null)
        {
            String host = uri.getHost();
            String schema = uri.getScheme();
            List<String> urlSchemes = Arrays.asList("http", "https");
            if (urlSchemes.contains(schema) && Intent.ACTION_VIEW.equals(action))
            {
                String linkHost = "";
                // The expected host differs between release and test builds, so a link from the
                // other environment is not counted.
                if (AppEnv.isRelease)
                    linkHost = "s.app.example";
                else
                    linkHost = "test1-st.app.example";

                if (linkHost.equals(host))
                {
                    SensorsTracker.instance.trackEventOnly("app_link_open_app");
                }
            }

            LogHelperKt.logWarning(SplashActivity.TAG, "handleIntent-> action:" + action + ",host:" + host + ",schema:" + schema);
        }
        else
        {
            LogHelperKt.logWarning(SplashActivity.TAG, "handleIntent-> action:" + action);
        }
    }

    /**
     * Chooses the destination in order: guide for incomplete sessions, base-info or guide when
     * there is no member id, phone binding for qualifying females, then main (possibly after a
     * daily reception check or an advert). It then handles privacy consent and either navigates
     * now or schedules navigation after the advert.
     */
    private void jump()
    {
        V3ModuleConfig v3ModuleConfig = PrefUtils.getV3ModuleConfig(this);
        boolean phoneStatus = PrefUtils.getBoolean(this, "phone_status");
        LogHelperKt.logDebug("SplashActivity", "phonestatus=" + phoneStatus);
        String user_id = CacheStore.getCache().getString("pre_local_user_id");
        String user_token = CacheStore.getCache().getString("pre_local_user_token");
        if (TextUtils.isEmpty(user_id)
                || TextUtils.isEmpty(user_token)
                || TextUtils.isEmpty(currentMember.nickname)
                || (PrefUtils.getBoolean(this, "register_status") && !PrefUtils.getBoolean(this, "phone_status"))
                )
        {  //新装，更新不全的去引导页
            if (!TextUtils.isEmpty(currentMember.getEncryptId()))
            { //之前有过登陆数据， 清除所有数据
                AppUtils.logoutWithOptions(this,false,true,false);
            }
            intent.putExtra("isCloseAccount", isCloseAccount);
            intent.setClass(SplashActivity.this, GuideActivity.class);
        }
        else
        {
            // Session tokens exist but no member id: a verified phone with unfinished base info
            // resumes profile setup; otherwise the guide is shown.
            if (TextUtils.isEmpty(currentMember.id))
            {
                if (phoneStatus && !PrefUtils.getBoolean(this, "finish_base_infos"))
                {
                    intent.setClass(SplashActivity.this, NewUIBaseInfoActivity.class);
                }
                else
                {
                    intent.setClass(SplashActivity.this, GuideActivity.class);
                }
            }
            else
            {
                // Phone binding is required for a female member who registered without binding and
                // has no validated phone, unless the module config exists and turns the switch off
                // (any value but 1).
                if (PrefUtils.getBooleanWithDefault(this, "register_unbind_phone", false) && currentMember.isFemale() && !currentMember.phoneValidate
                        && (v3ModuleConfig == null || v3ModuleConfig.getSwitch_female_bind_phone() == 1))
                {
                    intent.setClass(SplashActivity.this, PhoneAuthActivity.class);
                    intent.putExtra("is_from_register", true);
                    intent.putExtra("page_from", "register");
                }
                else
                {
                    // A member with sex 1 who has both phone status and finished base info goes
                    // straight to main, skipping the reception check and the advert.
                    if (currentMember.sex == 1 && PrefUtils.getBoolean(this, "phone_status")
                            && PrefUtils.getBoolean(this, "finish_base_infos"))
                    {
                        intent.setClass(SplashActivity.this, MainActivity.class);
                    }
                    else
                    {
                        String today = DateUtil.today();

                        //检查是否去红娘招募接待页，每天一次
                        if (!WelvoMexManager.isWelvoMex() && currentMember.sex == 1 && !currentMember.isMatchmaker)
                        {
                            // The pref key includes today's date, so the reception check runs at
                            // most once per calendar day. It returns early because the reception
                            // callback does its own navigation and skips the privacy and advert
                            // handling below.
                            boolean isThemeToday = PrefUtils.getBoolean(this, "match_maker_reception" + today);
                            if (!isThemeToday)
                            {
                                PrefUtils.commitBoolean(this, "match_maker_reception" + today, true);
                                checkGoingReceptionPage();
                                return;
                            }
                        }


                        // Resets the daily advert counter when the stored date is not today, so
                        // the count limit applies per day.
                        if (!DateUtil.isToday(PrefUtils.getString(this, "show_splash_date")))
                        { // 处理一天多次启动
                            PrefUtils.commitInt(this, "show_splash", 0);
                            PrefUtils.commitString(this, "show_splash_date", today);
                        }

                        int showSplash = PrefUtils.getInt(this, "show_splash");
                        // The advert shows only with an image and while today's count is below the
                        // configured count. For example, with a count of 3 the first three
                        // launches of a day show it and the fourth does not.
                        if (splash != null
                                && !TextUtils.isEmpty(splash.getImage())
                                && showSplash < splash.getCount())
                        { // 动态启动页
                            PrefUtils.commitInt(this, "show_splash", showSplash + 1);
                            // Sets the field rather than the local copy above; the field decides
                            // below whether navigation waits for the advert.
                            this.showSplash = true;
                            showAdvertiseView(splash);
                        }

                        intent.setClass(SplashActivity.this, MainActivity.class);
                    }
                }
            }
        }

        // Assigns the current consent state and tests it in one step; without consent the dialog
        // is shown, and navigation then depends on goActivity's extra conditions.
        if (!(isAgreedPrivacy = PrivacyManager.isAgreed())) // “隐私政策&个人信息保护协议”不同意
        {
            showPrivacyDialog();
        }

        if (showSplash)
        {
            if (mHandler == null)
            {
                return;
            }
            // The liveness check keeps a delayed callback from navigating from an activity that is
            // already gone.
            mSplashRunnable = () -> {
                if (ActivityUtils.isActivityAlive(SplashActivity.this))
                {
                    SplashActivity.this.isSplashFinish = true;
                    goActivity();
                }
            };
            // Waits for the whole advert duration; with the default 2 seconds this fires at 2000
            // ms, the same moment the countdown reaches 0.
            mHandler.postDelayed(mSplashRunnable, splashDuration * 1000L);
        }
        else
        {
            isSplashFinish = true;
            goActivity();
        }
    }

    /**
     * Posts the device id, then reports activation one second later with push parameters from the
     * launching intent. Navigation starts right away, so the report runs after this activity has
     * begun finishing.
     */
    private void postMarketInfo()
    {
        LogHelperKt.logForced("SplashActivity", "postMarketInfo");
        AppUtils.postDeviceIdAsync();
        ThreadUtils.runDelayed(1000L, () -> {
            LogHelperKt.logWarning("SplashActivity", "reportActive ::");
            MarketSdk.getCache().reportActive(SchemeIntentModule.buildSystemPushParams(getIntent()), Scene.SPLASH);
        });
        goNextActivity();
    }

    /**
     * Initialises screen density only when the width is still 0, then saves the current width,
     * height and status bar height for other screens to read.
     */
    private void saveMetricsSize()
    {
        if (ScreenDensity.screenWidth == 0)
        {
            ScreenDensity.init(this);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PrefUtils.saveInt("screen_width", metrics.widthPixels);
        PrefUtils.saveInt("screen_height", metrics.heightPixels);
        PrefUtils.saveInt("statusbar_height", getStatusBarHeight());
        LogHelperKt.logWarning(SplashActivity.TAG, "onCreate :: width = " + metrics.widthPixels + ", height = " + metrics.heightPixels);
    }

    private void setAppPageViewSensor(String appPageUrl)
    {
        SensorsTracker tracker = SensorsTracker.instance;
        tracker.trackSensorsEvent("AppPageView",
                SensorsModel.Companion
                        .build()
                        .title("开屏页")
                        .common_refer_event(tracker.getCurrentReferEvent())
                        .refer_page(tracker.getCurrentReferPage())
                        .app_page_url(appPageUrl));
    }

    private void setOnClickSensor(String url)
    {
        SensorsTracker.instance.trackViewWithTitle("开屏页", url);
    }

    /**
     * Every resource lookup in this activity, including the status bar height, goes through the
     * locale wrapper.
     */
    @Override
    public Resources getResources() {
        return LocaleResourcesHelper.wrap(super.getResources());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
            if (LocaleResourcesHelper.shouldUpdate(newConfig)) {
                    getResources();
                }
            super.onConfigurationChanged(newConfig);
        }

    /**
     * The early exit stops a second splash when the app is already running and the launcher icon
     * is tapped again. Order matters afterwards: currentMember must be resolved before
     * checkPermissions calls jump, which reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handleIntent();
        LogHelperKt.logWarning(SplashActivity.TAG, "onCreate :: ");
        // 当前 activity 不是 task root，且是从系统 icon 唤起，则关闭当前 activity
        if (!isTaskRoot()
                && getIntent() != null) {
            String action = getIntent().getAction();
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
                return;
            }
        }
        splash = GlobalConfigHolder.getSplashConfig();
        // Fetches the splash config for a later launch only after consent; the splash used now is
        // the cached one read just above.
        PrivacyManager.runWhenAgreedLater("ConfigInit", () -> ConfigLoader.getConfigSplash(SplashActivity.this));
        ConfigLoader.getV3ModuleConfig2();
        isCloseAccount = getIntent().getBooleanExtra("isCloseAccount", false);
        ChannelManager.Companion.getInstance().readChannel(SplashActivity.this);

        // With the account module enabled, a cached member missing id or token is replaced by the
        // locally stored member, which is then saved back; otherwise only the local member is
        // used.
        if(ModuleConfigManager.isAccountEnabled()) {
            currentMember = AccountInfoManager.INSTANCE.getMemberInfoAs(CurrentMember.class);
            if (currentMember == null || TextUtils.isEmpty(currentMember.id) || TextUtils.isEmpty(currentMember.token)) {
                currentMember = ExtCurrentMember.mine(this);
                AccountInfoManager.INSTANCE.saveUserInfo(currentMember);
            }
        }else
            currentMember = ExtCurrentMember.mine(this);

        saveMetricsSize();
        fullScreenAdapt();

        UserLocationManager.reset();

        InviteDialogGuard.resetAllState();
        InviteDialogGuard.setEnterAppTime();
        InviteDialogGuard.setInLogging(true);

        TeamTagCache.clearTagsData();

        CacheStore.getCache().put("moment_from_live", false);

        checkPermissions();

        // These tasks are queued under names and run only once privacy consent is given, so they
        // never run before the user agrees.
        PrivacyManager.runWhenAgreedLater("preloadTheme", this::downloadThemeFile);
        PrivacyManager.runWhenAgreedLater("getAbExperimentList", this::getAbExperimentList);// 启动先拉取AB测试实验的接口

        // 安装补丁完成上报结果
        PrivacyManager.runWhenAgreedLater("trackPatchLoaded", PatchStub::trackPatchLoaded);
        PrivacyManager.runWhenAgreedLater("getPurposeResult", this::getPurposeResult);

        AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
    }

    /**
     * Removes both pending callbacks so neither the countdown nor the delayed navigation runs
     * after destruction.
     */
    @Override
    public void onDestroy()
    {
        if (timeRunnable != null) {
            mHandler.removeCallbacks(timeRunnable);
            timeRunnable = null;
        }
        if (mSplashRunnable != null){
            mHandler.removeCallbacks(mSplashRunnable);
            mSplashRunnable = null;
        }

        super.onDestroy();
        AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHONE_PERMISSION_REQ_CODE)
        {
            postMarketInfo();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AsmActivityHelper.INSTANCE.recordAtOnPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SensorsTracker.instance.updatePageTitle("");
        TrackHelper.trackResume(TrackHelper.getCurrentPage());
        AsmActivityHelper.INSTANCE.recordAtOnResume(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Builds the advert screen: version label, optional clickable advert button, skip button and
     * countdown. The skip and advert taps both open main and finish, so they can beat the delayed
     * navigation scheduled by jump.
     */
    @SuppressLint("SetTextI18n")
    private void showAdvertiseView(final Splash splash)
    {
        if (splash == null)
        {
            return;
        }

        setContentView(R.layout.mi_activity_splash);
        mVersionTextView = findViewById(R.id.mi_splash_version);
        String version = AppInfoUtils.getVersionName(this);
        mVersionTextView.setText(getString(R.string.mi_app_version, version));
        mSplashImage = findViewById(R.id.mi_splash_img);

        ImageView ivGoAd = findViewById(R.id.iv_go_ad);
        final String url = splash.getUrl();
        String order = String.valueOf(splash.getOrder());
        // The advert tap handler and page-view event are set only when a target url exists and the
        // advert is actually being shown.
        if (!TextUtils.isEmpty(url) && showSplash && ActivityUtils.isActivityAlive(this))
        {
            ivGoAd.setOnClickListener(v -> {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // Main receives the url as an extra instead of this screen opening it.
                intent.putExtra("splash_webview_url", url);
                startActivity(intent);
                finish();
                setOnClickSensor(order);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            setAppPageViewSensor(order);
        }

        mSkipTextView = findViewById(R.id.text_skip);
        mSkipTextView.setOnClickListener(v -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reads the duration from the field, which jump also passes in, and keeps the default when
        // the config gives 0.
        if (this.splash != null && this.splash.getDuration() != 0)
        {
            splashDuration = this.splash.getDuration();
        }
        time[0] = splashDuration;

        // This reschedules itself every second while the activity is alive and the count is above
        // zero, decreasing the shown count. onDestroy removes it, and so does the liveness check.
        timeRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (!ActivityUtils.isActivityAlive(SplashActivity.this))
                {
                    return;
                }
                // From a start of 2, the label shows 2, then 1 after one second with a reschedule,
                // then 0 after two seconds with no further reschedule.
                time[0] -= 1;
                mSkipTextView.setText(time[0] + "  跳过");
                if (time[0] > 0)
                {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };

        // The image loads asynchronously; the advert button image is loaded only after the main
        // bitmap is ready.
        GlideImageLoader.loadBitmapFromUrl(this, splash.getImage(), new BitmapCallback()
        {
            @Override
            public void onBitmapReady(Bitmap bitmap)
            {
                mSplashImage.setImageBitmap(bitmap);
                GlideImageLoader.loadUrlIntoView(ivGoAd, splash.getButton_image());
            }
        });

        // The first label is drawn here, and the first decrement is posted one second later.
        mSkipTextView.setVisibility(View.VISIBLE);
        mSkipTextView.setText(time[0] + "  跳过");
        mHandler.postDelayed(timeRunnable, 1000);
    }

    /**
     * 显示隐私协议弹窗
     */
    private void showPrivacyDialog()
    {
        // Skips everything if the activity is already finishing.
        if (!SplashActivity.this.isFinishing())
        {
            boolean flag = CacheStore.getNotClearCache().getBoolean("privacy_dialog_showed", false);
            HomeConfig home_config = GlobalConfigHolder.getV3ModuleConfig().home_config;
            // Guest mode counts as enabled when home_config is missing. With guest mode on and the
            // dialog shown before, the user goes straight to the guide instead of seeing it again.
            boolean enable_guest_mode = home_config != null ? home_config.enable_guest_mode : true;
            if (enable_guest_mode && flag)
            { // 已弹出该弹窗，直接到LoginGuide页面
                LogHelperKt.logWarning(SplashActivity.TAG, "showPrivacyDialog :: dialog has showed before, skipped");
                goLoginGuide();
            }
            else
            { // 未弹出该弹窗，展示弹窗
                LogHelperKt.logWarning(SplashActivity.TAG, "showPrivacyDialog :: showing");
                // Accepting runs postMarketInfo, which navigates to the intent prepared by jump.
                PrivacyManager.showPrivacyDialog2(this, () -> {
                    postMarketInfo();
                    return null;
                }, () -> {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(SplashActivity.this, GuestHomeActivity.class);
                    startActivity(intent);
                    AnalyticsSdk.getLoginService().track(new ClickEvent("游客模式",null,null));
                    finish();
                    return null;
                });

                // 第一次展示完弹窗，写一个缓存cache记录该弹窗已显示
                CacheStore.getNotClearCache().put("privacy_dialog_showed", true);
            }
        }
    }

    /**
     * Starts the destination chosen by jump, after adding push extras from the launching intent.
     */
    private void startActivityByIntent()
    {
        LogHelperKt.logWarning(SplashActivity.TAG, "startActivityByIntent: Intent data: " + getIntent().getData() + ", scheme:" + getIntent().getScheme());
                // Falls back to the guide, carrying the close-account flag, when no destination
                // was prepared.
                if(intent == null) {
                    intent = new Intent();
                    intent.putExtra("isCloseAccount", isCloseAccount);
                    intent.setClass(SplashActivity.this, GuideActivity.class);
                }
                SchemeIntentModule.attachSystemPushExtra(intent, getIntent());
                startActivity(intent);
    }
}
