/*
 * Builds the settings screen, an Activity that inflates one layout, binds its rows and switches,
 * and opens other screens either through Router paths or through explicit Intents, depending on
 * ModuleConfigManager flags. onCreate reads the mode extra into mCurrModel. initView then looks up
 * the views, loads the current member and runs the init steps in a fixed order, and
 * notifyItemsWithModel shows or hides whole groups of rows for that mode. Switch states are kept
 * in MmkvPrefs, with a per-member key for the invite dialog. The agreement and policy rows get a
 * red dot when the cached version differs from the configured one. Between onCreate and onDestroy
 * the activity is registered on EventBusManager to show top notifications, and it reports page and
 * click events to SensorsTracker and the Analytics service.
 */
package com.daltavia.ui.me;

import static app.util5.LogHelperKt.logWarning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.analytics.Analytics;
import app.analytics2.EventLogger;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.apm.config.ModuleConfigManager;
import app.AppUtils;
import app.common2.StorageUtils;
import app.common2.ToastUtil;
import app.me.SecretRedDotPresenter;
import app.util5.AppNavigator;
import build.BuildConfig;
import app.util5.DebugFlags;
import app.util5.GlobalConfigHolder;
import app.util5.LogUploader;
import app.util5.MmkvPrefs;
import app.web.url.H5UrlConfig;
import cache.CacheStore;
import appinfo.AppInfoUtils;
import patch.PatchStub;
import router.Router;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper;
import com.daltavia.core.permission.moduleSetting.SystemModulePermissionActivity;
import com.daltavia.event.EventBusManager;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.base.view.TopNotificationQueueView;
import com.daltavia.ui.live.group.view.SwitchButton;
import com.daltavia.ui.live.video.bean.EventABPost;
import com.daltavia.ui.login.SafetyGuideActivity;
import com.daltavia.ui.logout.AccountSafeActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.widget.FragSettingLineItem;
import com.daltavia.ui.me.widget.HintLocationSwitchButton;
import com.daltavia.ui.teen_mode.WelvoMexDetailActivity;
import com.daltavia.ui.webview.DetailWebViewActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The bound views live in fields that initView fills once, and the listeners attached afterwards
 * read those fields, so no handler here can work before initView has finished.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * Intent extra key read in onCreate; a caller puts DEFAULT_MODEL or TEEN_MODE_MODEL under it
     * to choose which groups of rows the screen shows.
     */
    public static final String INTENT_KEY_SETTINGS_MODEL = "settings_model";
    public static final int DEFAULT_MODEL = 0;
    public static final int TEEN_MODE_MODEL = 1;
    private final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Loaded from ExtCurrentMember.mine in initView. Its id keys the invite-dialog preference, its
     * isMatchmaker flag gates the upload-log row and the complaint call, and its current_location
     * feeds the location switch.
     */
    private CurrentMember currentMember;
    private HintLocationSwitchButton switchButton;
    private FragSettingLineItem lineAuth, lineComplaint, lineLogout, lineUpdate, lineGuide, lineAccountSafe, lineWelvoMex;
    private FragSettingLineItem mMemberInfoCollect, mMemberPrivacy, mPrivacyPolicy, mServiceAgreement, mThirdSDKList, mPermissionConfigList, mModulePermissionListV2;
    private FragSettingLineItem lineUploadLog, lineNotification, lineBlackList, lineSecretSetting, welvoMexSetting;
    private FragSettingLineItem actionGuide;
    private View welvoMexSettingsView, rlInviteSwitch, mAudioSwitchDivide, mAudioSwitchItem, mBeepSwitchDivide, mBeepSwitchItem, rlNotification, safeGuideDivide, rlSafeGuide, blackListDivide, rlBlackList, rlSecret, welvoMexDivide, rlWelvoMex;
    private ImageButton mBtnBack;
    private RelativeLayout rlUploadLog;
    private SwitchButton mSwitchButton, mSwitchButtonChangePlayBg, mSwitchButtonChangeBeep;
    private Handler mLogHandler = new Handler();
    /**
     * Set to this activity in onCreate before initView runs, because initView, the web-view
     * helpers and the listeners use it to start activities and read colors.
     */
    private Context context;
    private TextView mTextTitle;
    /**
     * Starts null and is replaced by whatever receiveTopNotificationMessage returns, so later
     * notifications are handed the same queue view.
     */
    private TopNotificationQueueView topNotificationQueueView;
    /**
     * Any value other than DEFAULT_MODEL makes notifyItemsWithModel take its reduced branch, not
     * just TEEN_MODE_MODEL; an extra of 2 hides exactly the same rows as 1.
     */
    private int mCurrModel = DEFAULT_MODEL;

    /**
     * Reports construction to AsmActivityHelper; the lifecycle overrides below make the matching
     * recordAt calls for onCreate, onPause, onResume and onDestroy.
     */
    public SettingActivity() {
        AsmActivityHelper.INSTANCE.recordAtConstructor(this);
    }

    /**
     * Opens url as a web page with JavaScript off on both paths: the /webview route when
     * ModuleConfigManager.isWebviewEnabled() is true, otherwise an explicit Intent to
     * DetailWebViewActivity carrying the url and load_js extras. The fallback starts from the
     * context field, so onCreate must have set it.
     */
    private void goToWebView(String url) {
        if (ModuleConfigManager.isWebviewEnabled()) {
            Router.build2("/webview").withParam("page_url", url).withParam("javascript_enable", false).start();
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("load_js", false);
            intent.setClass(context, DetailWebViewActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Chooses between the /settings/module_permission route and an explicit Intent to
     * SystemModulePermissionActivity using the same isWebviewEnabled flag that goToWebView checks.
     */
    private void gotoSystemModulePermissionSetting() {
        if (ModuleConfigManager.isWebviewEnabled()) {
            Router.build2("/settings/module_permission").start();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, SystemModulePermissionActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Puts the installed version name into the right-hand text, formatted through
     * R.string.mi_app_version, and wires both tap and long-press on the update row.
     */
    private void initCheckUpdateItem() {
        String version = AppInfoUtils.getVersionName(this);
        lineUpdate.txtRight.setText(getString(R.string.mi_app_version, version));
        lineUpdate.txtRight.setTextColor(getResources().getColor(R.color.orange_color));
        lineUpdate.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("设置", "检查更新");
            // A tap records the event, then hands the update check to DebugFlags.checkAppUpdate
            // with this activity.
            DebugFlags.checkAppUpdate(SettingActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        lineUpdate.setOnLongClickListener(v -> {
            // Long-press logs the version info together with PatchStub.getDisabledReason(), opens
            // the bundled logs.html asset page when BuildConfig.DEBUG is false, and returns true
            // so the long-press counts as consumed.
            Log.i(TAG, "versionInfo :: codeTag = daltavia-7.7.448, patch = " + PatchStub.getDisabledReason());
            if (!BuildConfig.DEBUG) {
                Intent intent = new Intent(SettingActivity.this, DetailWebViewActivity.class);
                intent.putExtra("url", "file:///android_asset/logs.html");
                startActivity(intent);
            }
            return true;
        });
    }

    /**
     * Reads the per-member flag stored under is_show_recommend_dialog_in_center followed by
     * currentMember.id, and treats a missing value as open. For a member id of 42 the key is
     * is_show_recommend_dialog_in_center42. currentMember has to be loaded first, which initView
     * does before calling this.
     */
    private void initInviteSwitch() {
        if (MmkvPrefs.getBooleanWithDefault(SettingActivity.this, "is_show_recommend_dialog_in_center" + currentMember.id, true)) {
            mSwitchButton.setOpened(true);
        } else {
            mSwitchButton.setOpened(false);
        }
        // Each toggle delegates to setDialogStyle, passing 1 for off and 0 for on, which both sets
        // the switch and writes the flag synchronously under the same key.
        mSwitchButton.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton switchButton) {
                setDialogStyle(1);
                SensorsTracker.instance.trackViewWithTitle("设置", "允许中间邀请弹窗_关");
            }

            @Override
            public void toggleToOn(SwitchButton switchButton) {
                setDialogStyle(0);
                SensorsTracker.instance.trackViewWithTitle("设置", "允许中间邀请弹窗_开");
            }
        });
        mSwitchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the click handlers for the navigation rows and works out the red-dot state of the
     * agreement and policy rows. v3ModuleConfig is read once here and captured by the handlers, so
     * a click caches the version that was configured when the screen was built.
     */
    private void initListener() {
        V3ModuleConfig v3ModuleConfig = GlobalConfigHolder.getV3ModuleConfig();

        // 青少年模式引导
        lineWelvoMex.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(View v) {
                // The second argument tells the two entry points apart: true from the lineWelvoMex
                // row, false from the welvoMexSetting row further down.
                WelvoMexDetailActivity.startWelvoMexDetailActivity(context, true);
            }
        });
        // 认证中心
        lineAuth.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(context, AuthCenterActivity.class));
            }
        });
        // 投诉与反馈
        lineComplaint.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the member's isMatchmaker flag to AppNavigator.fetchGhbToken, then tracks
                // the click under the 我的 page title rather than the settings title.
                AppNavigator.fetchGhbToken(context, currentMember.isMatchmaker);
                SensorsTracker.instance.trackViewWithTitle("我的", "投诉与反馈");
            }
        });
        // 消息通知
        lineNotification.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("设置", "消息通知");
            if (ModuleConfigManager.isRouterEnabled()) {
                Router.navigate2("/settings/notification");
            } else {
                startActivity(new Intent(SettingActivity.this, NotificationSettingActivity.class));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 安全指南
        lineGuide.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("设置", "安全指南");
            if (ModuleConfigManager.isRouterEnabled()) {
                // Both paths pass the same safe_guide_from_page value, so the guide page sees the
                // same origin whichever path is taken.
                Router.build2("/settings/safeguide").withParam("safe_guide_from_page", "设置页").start();
            } else {
                Intent intent = new Intent(SettingActivity.this, SafetyGuideActivity.class);
                intent.putExtra("safe_guide_from_page", "设置页");
                startActivity(intent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 账号安全
        lineAccountSafe.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("设置", "安全中心");
            if (ModuleConfigManager.isRouterEnabled()) {
                Router.navigate2("/settings/accountsafety");
            } else {
                startActivity(new Intent(SettingActivity.this, AccountSafeActivity.class));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 黑名单
        lineBlackList.setOnClickListener(v -> {
            SensorsTracker.instance.trackViewWithTitle("设置", "黑名单");
            if (ModuleConfigManager.isRouterEnabled()) {
                Router.navigate2("/settings/blacklist");
            } else {
                startActivity(new Intent(context, BlackListActivity.class));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 隐私设置
        lineSecretSetting.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(View v) {
                SensorsTracker.instance.trackViewWithTitle("设置", "隐私设置");
                // Reads the red-dot state before navigating and, when a dot was due, records it
                // through saveReddot(true); onResume reads shouldShowReddot again when the user
                // comes back.
                boolean hasReddot = SecretRedDotPresenter.shouldShowReddot();
                if (hasReddot) {
                    SecretRedDotPresenter.saveReddot(true);
                }

                if (ModuleConfigManager.isRouterEnabled()) {
                    Router.navigate2("/settings/secret");
                } else {
                    startActivity(new Intent(context, SecretActivity.class));
                }
                logWarning(TAG, "lineSecretSetting.setOnClickListener, hasReddot = " + hasReddot);
            }
        });
        // 青少年模式设置
        welvoMexSetting.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(View v) {
                WelvoMexDetailActivity.startWelvoMexDetailActivity(context, false);
            }
        });
        // 服务协议
        mServiceAgreement.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                SensorsTracker.instance.trackViewWithTitle("设置", "用户服务协议");
                goToWebView(H5UrlConfig.getAgreementUrl());
                // The dot is cleared at once, and the configured protocol version is cached only
                // when non-empty, so an empty config never overwrites a version already stored.
                mServiceAgreement.showReddot(false);
                if (!com.daltavia.common.utils.StringUtils.isEmptyString(v3ModuleConfig.getProtocolVersion())) {
                    CacheStore.getCache().putString("service_agreement_version", v3ModuleConfig.getProtocolVersion());
                }
            }
        });
        // The dot shows only when the configured and cached versions are both non-empty and
        // differ. With 3 cached and 4 configured the dot shows; after a click caches 4, it stays
        // hidden next time. With nothing cached yet, as on a first visit, no dot shows.
        if (!com.daltavia.common.utils.StringUtils.isEmptyString(v3ModuleConfig.getProtocolVersion())) {
            String service_agreement_version = CacheStore.getCache().getString("service_agreement_version");
            if (!com.daltavia.common.utils.StringUtils.isEmptyString(service_agreement_version)
                    && !service_agreement_version.equals(v3ModuleConfig.getProtocolVersion())) {
                mServiceAgreement.showReddot(true);
            }
        }

        // 用户隐私政策
        mPrivacyPolicy.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                SensorsTracker.instance.trackViewWithTitle("设置", "用户隐私政策");
                goToWebView(H5UrlConfig.getPrivacyUrl());
                mPrivacyPolicy.showReddot(false);
                if (!com.daltavia.common.utils.StringUtils.isEmptyString(v3ModuleConfig.getPolicyVersion())) {
                    CacheStore.getCache().putString("privacy_policy_version", v3ModuleConfig.getPolicyVersion());
                }
            }
        });
        // Same rule as the service agreement, but using the policy version and the
        // privacy_policy_version cache key.
        if (!com.daltavia.common.utils.StringUtils.isEmptyString(v3ModuleConfig.getPolicyVersion())) {
            String privacy_policy_version = CacheStore.getCache().getString("privacy_policy_version");
            if (!com.daltavia.common.utils.StringUtils.isEmptyString(privacy_policy_version)
                    && !privacy_policy_version.equals(v3ModuleConfig.getPolicyVersion())) {
                mPrivacyPolicy.showReddot(true);
            }
        }

        // 用户隐私简明版
        mMemberPrivacy.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                SensorsTracker.instance.trackViewWithTitle("设置", "用户隐私政策简明版");
                goToWebView(H5UrlConfig.getPrivacyBriefUrl());
            }
        });
        // 个人信息收集清单
        mMemberInfoCollect.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                SensorsTracker.instance.trackViewWithTitle("设置", "个人信息收集清单");
                goToWebView(H5UrlConfig.getCollectionDataUrl());
            }
        });
        // 三方 SDK 共享清单
        mThirdSDKList.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                SensorsTracker.instance.trackViewWithTitle("设置", "三方SDK共享清单");
                goToWebView(H5UrlConfig.getSdkUrl());
            }
        });
        // 系统权限申请列表
        mPermissionConfigList.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                // Unlike the neighbouring web rows, this one opens its page without sending a
                // tracking event.
                goToWebView(H5UrlConfig.getPermissionUrl());
            }
        });
        // 系统模块权限设置
        mModulePermissionListV2.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                gotoSystemModulePermissionSetting();
            }
        });
        // 指南
        actionGuide.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(@Nullable View v) {
                goToWebView(H5UrlConfig.getActionUrl());
            }
        });
    }

    /**
     * Copies the hide flag of current_location into the switch and treats a missing location as
     * not hidden, so a null current_location gives false and an unchecked switch. Only the
     * starting state is set here; no listener is attached.
     */
    private void initLocationSwitch() {
        final boolean switchStatus = currentMember.current_location != null ? currentMember.current_location.getHide() : false;
        logWarning(TAG, "initView :: switchStatus = " + switchStatus);
        switchButton.setChecked(switchStatus);
        // 控制 isHidden，再展示出来是否选中。
    }

    /**
     * Styles the logout row as a centred text line with no right arrow. A tap opens the
     * confirmation dialog through logout() before the tap is tracked, so the tracking happens
     * whether or not the user confirms.
     */
    private void initLogoutButton() {
        lineLogout.txtCenter.setTextSize(14);
        lineLogout.txtCenter.setTextColor(ContextCompat.getColor(context, R.color.color_303030));
        lineLogout.imgRight.setVisibility(View.GONE);
        lineLogout.setOnClickListener(v -> {
            logout();
            SensorsTracker.instance.trackViewWithTitle("设置", "退出登录");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Restores the background-play switch from setting_play_background, treating a missing value
     * as on. Each toggle writes the new value and then sets the switch to match it.
     */
    private void initSetPlayBackground() {
        boolean background_status = MmkvPrefs.getBooleanWithDefault(this, "setting_play_background", true);
        mSwitchButtonChangePlayBg.setOpened(background_status);
        // 后台播放按钮
        mSwitchButtonChangePlayBg.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton switchButton) {
                MmkvPrefs.putBoolean("setting_play_background", false);
                mSwitchButtonChangePlayBg.setOpened(false);
                SensorsTracker.instance.trackViewEvent("后台播放_关");
            }

            @Override
            public void toggleToOn(SwitchButton switchButton) {
                MmkvPrefs.putBoolean("setting_play_background", true);
                mSwitchButtonChangePlayBg.setOpened(true);
                SensorsTracker.instance.trackViewEvent("后台播放_开");
            }
        });
    }

    private void initSetPlayBeep() {
        // Same pattern as the background-play switch, except that setting_play_beep treats a
        // missing value as off.
        boolean background_status = MmkvPrefs.getBooleanWithDefault(this, "setting_play_beep", false);
        mSwitchButtonChangeBeep.setOpened(background_status);
        // 音视频播放按钮
        mSwitchButtonChangeBeep.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton switchButton) {
                MmkvPrefs.putBoolean("setting_play_beep", false);
                mSwitchButtonChangeBeep.setOpened(false);
                SensorsTracker.instance.trackViewEvent("音视频播放_关");
            }

            @Override
            public void toggleToOn(SwitchButton switchButton) {
                MmkvPrefs.putBoolean("setting_play_beep", true);
                mSwitchButtonChangeBeep.setOpened(true);
                SensorsTracker.instance.trackViewEvent("音视频播放_开");
            }
        });
    }

    /**
     * The back arrow finishes the activity and sends the same default tracking event as
     * onBackPressed, so both ways of leaving the screen are reported alike.
     */
    private void initTitleBar() {
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(view -> {
            finish();
            SensorsTracker.instance.trackDefaultEvent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mTextTitle.setText("设置");
    }

    /**
     * 上传日志
     */
    private void initUploadLogItem() {
        // The row shows only for matchmakers in DEFAULT_MODEL. notifyItemsWithModel runs later and
        // only ever sets it VISIBLE for matchmakers in that mode, so the GONE set here is what
        // keeps it hidden for other members.
        if (currentMember.isMatchmaker && mCurrModel == DEFAULT_MODEL) {
            rlUploadLog.setVisibility(View.VISIBLE);
        } else {
            rlUploadLog.setVisibility(View.GONE);
        }
        lineUploadLog.setOnClickListener(new NoDoubleClickListener(1000L) {
            @Override
            public void onNoDoubleClick(View v) {
                // LogUploader reports a success flag and a response string. The callback shows a
                // toast, then commits one android_local_log_upload event holding the result, the
                // response as the error message, and the total and available storage in KB.
                LogUploader.uploadLog(SettingActivity.this, (success, resp) -> {
                    ToastUtil.showText(success ? "上传成功" : "上传失败");
                    EventLogger.INSTANCE.newEvent("android_local_log_upload")
                            .putString("android_action_name", "api_upload")
                            .putBoolean("is_success", success)
                            .putString("android_err_msg", resp)
                            .putLong("android_all_storage_size", StorageUtils.INSTANCE.getTotalStorageKb())
                            .putLong("android_available_storage_size", StorageUtils.INSTANCE.getAvailableStorageKb())
                            .commit();
                });
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Views are looked up first because the init calls below read these fields; an id missing
        // from the layout set in onCreate makes findViewById return null.
        mBtnBack = findViewById(R.id.daltavia_navi_left_img);
        mTextTitle = findViewById(R.id.daltavia_navi_title);
        welvoMexSettingsView = findViewById(R.id.ll_teen_mode_settings);
        lineWelvoMex = findViewById(R.id.item_settings_teen_mode);
        lineAuth = findViewById(R.id.item_settings_auth);
        lineComplaint = findViewById(R.id.item_settings_complaint);
        rlInviteSwitch = findViewById(R.id.rl_settings_invite_switch); // 邀请弹窗父容器
        mSwitchButton = findViewById(R.id.sb_set_dialog); // 允许中间邀请弹窗开关
        mAudioSwitchDivide = findViewById(R.id.fl_settings_audio_switch_divide);
        mAudioSwitchItem = findViewById(R.id.rl_settings_audio_switch);
        mSwitchButtonChangePlayBg = findViewById(R.id.sb_set_play_background);
        mBeepSwitchDivide = findViewById(R.id.fl_settings_beep_switch_divide);
        mBeepSwitchItem = findViewById(R.id.rl_settings_beep_switch);
        mSwitchButtonChangeBeep = findViewById(R.id.sb_set_beep_switch);
        rlNotification = findViewById(R.id.rl_settings_notification);
        lineNotification = findViewById(R.id.notification_item);
        safeGuideDivide = findViewById(R.id.fl_settings_safe_guide_divide);
        rlSafeGuide = findViewById(R.id.rl_settings_safe_guide);
        lineGuide = findViewById(R.id.guide_item);
        lineAccountSafe = findViewById(R.id.safe_item);
        blackListDivide = findViewById(R.id.fl_settings_black_list_divide);
        rlBlackList = findViewById(R.id.rl_settings_black_list);
        lineBlackList = findViewById(R.id.black_list);
        rlSecret = findViewById(R.id.rl_settings_secret);
        lineSecretSetting = findViewById(R.id.secret_setting);
        welvoMexDivide = findViewById(R.id.fl_settings_teen_mode_divide);
        rlWelvoMex = findViewById(R.id.rl_settings_teen_mode);
        welvoMexSetting = findViewById(R.id.teen_mode_setting);
        switchButton = findViewById(R.id.switchButton);
        rlUploadLog = findViewById(R.id.rl_upload_log);
        lineUploadLog = findViewById(R.id.upload_log_item);

        mServiceAgreement = findViewById(R.id.settings_service_agreement); // 用户服务协议
        mPrivacyPolicy = findViewById(R.id.settings_privacy_policy);
        mMemberPrivacy = findViewById(R.id.settings_member_privacy);
        mMemberInfoCollect = findViewById(R.id.settings_member_info_collect);
        mThirdSDKList = findViewById(R.id.settings_third_sdk_list);

        lineUpdate = findViewById(R.id.update_item);
        lineLogout = findViewById(R.id.logout);
        mPermissionConfigList = findViewById(R.id.permission_config_list);
        mModulePermissionListV2 = findViewById(R.id.module_permission_config_list);
        actionGuide = findViewById(R.id.action_item);
        // The member has to be loaded before the init calls, since they read its id, isMatchmaker
        // and current_location.
        currentMember = ExtCurrentMember.mine(context);
        initTitleBar();
        initInviteSwitch();
        initLocationSwitch();
        initUploadLogItem();
        initCheckUpdateItem();
        initLogoutButton();
        // Runs after initUploadLogItem, so that in the reduced mode its GONE for the upload-log
        // row is the final state. It also has to follow the view lookups whose visibility it sets.
        notifyItemsWithModel();
        initListener();
        initSetPlayBackground();
        initSetPlayBeep();
    }

    private void logout() {
        // Shows a confirmation dialog; only the positive button calls AppUtils.logout with this
        // activity and false, and the negative button does nothing.
        new CustomTextHintDialog(this).setTitleText("是否退出当前账号？")
                .setOnClickListener(new CustomTextHintDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(CustomTextHintDialog dialog) {
                        AppUtils.logout(SettingActivity.this, false);
                    }

                    @Override
                    public void onNegativeClick(CustomTextHintDialog dialog) {
                    }
                }).show();
    }

    /**
     * Switches whole groups of rows, with their divider views, between the two modes.
     * DEFAULT_MODEL hides welvoMexSettingsView and shows the invite, audio, beep, notification,
     * safety guide, black list, secret and welvoMex rows. Any other mode does the reverse and also
     * hides the upload-log row.
     */
    private void notifyItemsWithModel() {
        if (mCurrModel == DEFAULT_MODEL) {
            welvoMexSettingsView.setVisibility(View.GONE);
            rlInviteSwitch.setVisibility(View.VISIBLE);
            mAudioSwitchDivide.setVisibility(View.VISIBLE);
            mAudioSwitchItem.setVisibility(View.VISIBLE);
            mBeepSwitchDivide.setVisibility(View.VISIBLE);
            mBeepSwitchItem.setVisibility(View.VISIBLE);
            rlNotification.setVisibility(View.VISIBLE);
            safeGuideDivide.setVisibility(View.VISIBLE);
            rlSafeGuide.setVisibility(View.VISIBLE);
            blackListDivide.setVisibility(View.VISIBLE);
            rlBlackList.setVisibility(View.VISIBLE);
            rlSecret.setVisibility(View.VISIBLE);
            welvoMexDivide.setVisibility(View.VISIBLE);
            rlWelvoMex.setVisibility(View.VISIBLE);
            // Here the upload-log row is only ever turned on, not off, so it relies on
            // initUploadLogItem having already hidden it for non-matchmakers.
            if (currentMember.isMatchmaker) {
                rlUploadLog.setVisibility(View.VISIBLE);
            }
        } else {
            rlInviteSwitch.setVisibility(View.GONE);
            mAudioSwitchDivide.setVisibility(View.GONE);
            mAudioSwitchItem.setVisibility(View.GONE);
            rlNotification.setVisibility(View.GONE);
            mBeepSwitchDivide.setVisibility(View.GONE);
            mBeepSwitchItem.setVisibility(View.GONE);
            safeGuideDivide.setVisibility(View.GONE);
            rlSafeGuide.setVisibility(View.GONE);
            blackListDivide.setVisibility(View.GONE);
            rlBlackList.setVisibility(View.GONE);
            rlSecret.setVisibility(View.GONE);
            welvoMexDivide.setVisibility(View.GONE);
            rlWelvoMex.setVisibility(View.GONE);
            rlUploadLog.setVisibility(View.GONE);
            welvoMexSettingsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SensorsTracker.instance.trackDefaultEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initView, which looks views up in this layout. context
        // has to be set before initView passes it to ExtCurrentMember.mine.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daltavia_activity_setting);
        context = this;
        // Pairs with the unregister in onDestroy, so receiveAppBusMessage can only be called while
        // the activity is alive.
        EventBusManager.register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The mode must be read before initView, because notifyItemsWithModel and
            // initUploadLogItem branch on it; a missing extra leaves DEFAULT_MODEL.
            mCurrModel = intent.getIntExtra(INTENT_KEY_SETTINGS_MODEL, DEFAULT_MODEL);
        }
        logWarning(TAG, "onCreate :: mCurrModel = " + mCurrModel);
        initView();
        AsmActivityHelper.INSTANCE.recordAtOnCreate(this);
    }

    @Override
    public void onDestroy() {
        mLogHandler.removeCallbacksAndMessages(null);
        // Unregisters before super.onDestroy, so no bus message is delivered to the activity while
        // it is being torn down.
        EventBusManager.unregister(this);
        super.onDestroy();
        AsmActivityHelper.INSTANCE.recordAtOnDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Analytics service is looked up again on each pause and may be absent, hence the null
        // check; onResume does the same with onResumeContext.
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
        // Reports time spent on the screen, passing the event count kept under the same 设置 title
        // that onResume passes to trackPage and trackEvent.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount("设置"));
        AsmActivityHelper.INSTANCE.recordAtOnPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
        SensorsTracker.instance.trackPage("设置");
        SensorsTracker.instance.trackEvent("设置");

        // Re-reads the secret-settings red dot on each resume, so the row reflects anything
        // saveReddot recorded while the user was on that page.
        lineSecretSetting.showReddot(SecretRedDotPresenter.shouldShowReddot());

        AsmActivityHelper.INSTANCE.recordAtOnResume(this);
    }

    /**
     * Runs on the main thread for each EventABPost. It acts only when context and the event are
     * non-null and this activity is on top. It passes the previous queue view to EventBusManager
     * and keeps the returned one for reuse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppBusMessage(EventABPost eventAbPost) {
        logWarning(TAG, "receiveAppBusMessage :: context = " + context + ", eventAbPost = " + eventAbPost);
        if (context != null && eventAbPost != null && AppUtils.getTopActivity(this) == this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost, topNotificationQueueView, findViewById(R.id.baseLayout));
        }
    }

    /**
     * 切换弹窗样式
     */
    public void setDialogStyle(int tag) {
        // The toast appears for any tag, but only 0 and 1 change state. 0 opens the switch and
        // stores true, and 1 closes it and stores false, both under the per-member key read by
        // initInviteSwitch. A tag of 2 only shows the toast.
        ToastUtil.showText("设置成功");
        if (tag == 0) {
            // 弹窗
            mSwitchButton.setOpened(true);
            MmkvPrefs.putBooleanSync(context, "is_show_recommend_dialog_in_center" + currentMember.id, true);
        } else if (tag == 1) {
            // 关闭
            mSwitchButton.setOpened(false);
            MmkvPrefs.putBooleanSync(context, "is_show_recommend_dialog_in_center" + currentMember.id, false);
        }
    }
}
