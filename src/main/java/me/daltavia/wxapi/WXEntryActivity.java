/*
 * Receives WeChat OpenSDK callbacks: onCreate and onNewIntent hand the incoming intent to the API
 * object from AppHelper.initWxApi, which calls back onReq or onResp on this activity. onResp
 * branches on the response type. An auth result either rebinds WeChat to the account or logs in
 * through the server, a share result records success, and a pay result opens the payment result
 * screen; most outcomes end in finish(). The registering flag is shared by the auth branch and the
 * network callbacks, and launchPause lets a link opened from a WeChat message close this activity
 * in onPause.
 */
package me.daltavia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.iyidui.R;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRegisterKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.me.bean.Register;
import com.daltavia.ui.pay.PayResultActivity;

import app.account.AccountInfoManager;

import app.analytics.Analytics;

import api.ApiManager;

import app.AppUtils;

import auth.AuthToken;

import app.common2.AppHelper;
import app.common2.ToastUtil;

import app.apm.config.ModuleConfigManager;

import app.common3.DeviceUtils;

import event.EventState;

import java.util.HashMap;
import java.util.Map;

import app.callback2.JPushLoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.scheme.SchemeIntentModule;

import app.analytics3.AnalyticsSdk;

import app.analytics2.SensorsTracker;
import session.SessionManager;

import app.findtab.TabIndexHelper;

import analytics.event.BaseEvent;

import app.util5.AppNavigator;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Pay result codes, compared against errCode only in the pay branch of onResp; the auth and
     * share branches use the SDK's BaseResp.ErrCode constants.
     */
    private static final int WX_PAY_SUCCESS = 0;
    private static final int WX_PAY_ERROR = -1;
    private static final int WX_PAY_CANCEL = -2;
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Assigned in onCreate before handleIntent runs, so a callback path that reaches
     * showCancelLogoutDialog, the API error display or AppUtils.finishActivity finds it set.
     */
    private Context context;
    /**
     * Built on first use by showCancelLogoutDialog and reused afterwards.
     */
    private CustomTextHintDialog mCancelLogoutDialog;
    /**
     * True while a login or rebind request is in flight; it is set before the request starts and
     * cleared first thing in each of its network callbacks.
     */
    private boolean registering = false;
    /**
     * Set only by goToShowMsg after a link is handed to the scheme module; the next onPause clears
     * it and finishes this activity.
     */
    private boolean launchPause = false;

    /**
     * Fetched again at the start of each onResp and may be null, so every use is null-checked; the
     * login callbacks read whatever value the latest onResp stored.
     */
    private Analytics umService;

    @Override
    public void onCreate(@Nullable Bundle data) {
        super.onCreate(data);
        context = this;
        // The API object parses the WeChat intent and calls onReq or onResp on this activity.
        AppHelper.initWxApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles an intent delivered to a running instance like the first one; getIntent() still
        // returns the original, since setIntent is not called.
        AppHelper.initWxApi(this).handleIntent(intent, this);
    }

    @Override
    public void onPause() {
        LogHelperKt.logWarning(TAG, "onPause ::");
        super.onPause();
        // Analytics may be absent, in which case both page-end and pause reporting are skipped.
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPageEnd(TAG);
            analytics.onPause(this);
        }
        // The flag is cleared before finishing, so the deferred close happens once per link.
        if (launchPause) {
            launchPause = false;
            finish();
        }
    }

    @Override
    public void onResume() {
        LogHelperKt.logWarning(TAG, "onResume ::");
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            // Paired with onPageEnd in onPause under the same page name, TAG.
            analytics.onPageStart(TAG);
            analytics.onResumeContext(this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq :: req = " + baseReq);
        // Only show-message requests are acted on; other request types are just logged.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            goToShowMsg((ShowMessageFromWX.Req) baseReq);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp :: resp = " + resp);
        Log.i(TAG, "onResp :: errCode = " + resp.errCode);
        umService = AnalyticsSdk.getService(Analytics.class);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Guards the SendAuth.Resp casts below.
                    if (resp instanceof SendAuth.Resp) {
                        // A successful auth result that arrives while a request is in flight is
                        // ignored, so two results never start overlapping requests.
                        if (registering) {
                            return;
                        }
                        // The stored wxchat_rebind preference, false by default, chooses rebinding
                        // over a login; rebindWechat resets it to false however its request ends.
                        if (PrefUtils.getBooleanWithDefault(this, "wxchat_rebind", false)) {
                            String code = ((SendAuth.Resp) resp).code;
                            rebindWechat(code);
                        } else {
                            registering = true;
                            String code = ((SendAuth.Resp) resp).code;
                            String state = ((SendAuth.Resp) resp).state;
                            // A state of wechat_sdk_demo_test hands the code and state to
                            // listeners as a guide EventState and closes without a transition
                            // animation, instead of calling the server.
                            if ("wechat_sdk_demo_test".equals(state)) {
                                EventBusManager.post(new EventState("guide", code, state));
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                loginAccountByWx(code, state);
                            }
                        }
                    }
                    break;
                // A user cancel shows a toast, reports a login error and posts a user_cancel
                // EventState before finishing.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showText("取消授权");
                    if (umService != null) {
                        umService.bindCallback(new BaseEvent("error_wechat_login"));
                    }
                    EventBusManager.post(new EventState("user_cancel", "0", "0"));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // 授权拒绝
                    LogHelperKt.logDebug(TAG, "auth deny");
                    // Unlike a cancel, a denied auth posts no EventState, only the analytics
                    // event.
                    if (umService != null) {
                        umService.bindCallback(new BaseEvent("error_wechat_login"));
                    }
                    finish();
                    break;
                // Any other error code posts the same user_cancel event as a cancel, but with no
                // toast or analytics.
                default:
                    EventBusManager.post(new EventState("user_cancel", "0", "0"));
                    finish();
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A successful share stores true under a preference key taken from
                    // DateUtil.nowTimestamp().
                    PrefUtils.commitBoolean(this, DateUtil.nowTimestamp(), true);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showText("取消分享");
                    break;
                default:
                    break;
            }
            // Share results of every code close the activity.
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Code 0 shows the success toast and opens PayResultActivity with the order number
                // kept in the out_trade_no preference and the channel weixin. Any code other than
                // 0, -1 and -2 only finishes.
                case WX_PAY_SUCCESS:
                    ToastUtil.showResId(R.string.mi_wx_pay_success);
                    PayResultActivity.showDetail(this, PrefUtils.getString(this, "out_trade_no"), null, null, "weixin");
                    break;
                case WX_PAY_ERROR:
                    ToastUtil.showResId(R.string.mi_wx_pay_error);
                    break;
                case WX_PAY_CANCEL:
                    ToastUtil.showResId(R.string.mi_wx_pay_cannel);
                    break;
                default:
                    break;
            }
            finish();
        }

    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXAppExtendObject obj = (WXAppExtendObject) showReq.message.mediaObject;
        Log.i(TAG, "onReq :: goToShowMsg LaunchMiniToApp obj.extInfo = " + (obj != null ? obj.extInfo : null));
        // Only extInfo starting with "daltavia:" is treated as an in-app link; anything else opens
        // the main live tab.
        if (!StringUtils.isNull(obj) && !StringUtils.isEmpty(obj.extInfo) && obj.extInfo.startsWith("daltavia:")) {
            // launchPause is set only after parseUri has been given the link, so the close waits
            // for onPause instead of happening at once as in the else branch.
            SchemeIntentModule schemeIntentModule = new SchemeIntentModule(this);
            if (schemeIntentModule.checkLogin(this)) {
                ToastUtil.showText("正在准备进入中...");
                schemeIntentModule.parseUri(Uri.parse(obj.extInfo));
                launchPause = true;
            }
        } else {
            // Any other message opens the main screen on the tab index TabIndexHelper gives for
            // live_love, then closes at once.
            AppNavigator.openMainTab(this, TabIndexHelper.getTabIndex("live_love"));
            finish();
        }
    }

    /**
     * Posts the auth code with the device's api key and WeChat app id to loginWithWechat; only the
     * parameter names are logged, not their values.
     */
    private void loginAccountByWx(String code, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("api_key", DeviceUtils.getApiKey(this));
        params.put("wx_app_id", DeviceUtils.getWxAppId(this));
        Log.i(TAG, "loginAccountByWx :: params = " + params.keySet());
        Callback<Register> callback = new Callback<Register>() {

            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                // Cleared first, so later auth results are accepted again whatever this response
                // holds.
                registering = false;
                if (response.isSuccessful()) {
                    Register body = response.body();
                    // Member data, session and navigation change only when the body is present and
                    // ExtRegisterKt.authSuccess accepts it.
                    if (body != null && ExtRegisterKt.authSuccess(body)) {
                        if (umService != null) {
                            umService.bindCallback(new BaseEvent("success_wechat_login"));
                        }
                        ExtRegisterKt.doSaveFile(body);
                        LogHelperKt.logWarning(TAG, "loginAccountByWx :: onResponse :: action = " + body.action);
                        ExtCurrentMember.save(WXEntryActivity.this, body);
                        if (ModuleConfigManager.isAccountEnabled()) {
                            AccountInfoManager.INSTANCE.saveUserInfoJson(body.toString());
                        }
                        String registerTime = body.register_at;
                        // register_at is stored only when present; otherwise any earlier value is
                        // left in place.
                        if (registerTime != null) {
                            PrefUtils.commitString(WXEntryActivity.this, "user_register_at", registerTime);
                            Log.i(TAG, "loginAccountByWx :: onResponse :: register_at = " + body.register_at);
                        }
                        Intent intent = new Intent();
                        // For the login action, preferences mark registration as done,
                        // SessionManager logs in with the user id and token (each null replaced by
                        // an empty string), and MainActivity opens. Any other action opens the
                        // login page through JPushLoginManager.
                        if ("login".equals(body.action)) {
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                            PrefUtils.saveBoolean("register_status", false);
                            PrefUtils.saveBoolean("finish_base_infos", true);
                            PrefUtils.commit();
                            SessionManager.login(new AuthToken(body.user_id != null ? body.user_id : "", body.token != null ? body.token : ""));
                            if (umService != null) {
                                umService.bindCallback(new BaseEvent("on_wechat_login_ok"));
                            }
                            startActivity(intent);
                            //神策-登录注册
                            SensorsModel sensorsModel = SensorsModel.Companion.build()
                                    .is_register(false)
                                    .is_success(true)
                                    .bind_wechat(true)
                                    .bind_phone(body.phone_validate);
                            SensorsTracker.INSTANCE.trackSensorsEvent("login_register",sensorsModel);
                        } else {
                            if (umService != null) {
                                umService.bindCallback(new BaseEvent("on_wechat_auth_ok"));
                            }
                            JPushLoginManager.Companion.getInstance().gotoLoginPage(WXEntryActivity.this, false);
                        }
                        // Closes once either navigation has been started.
                        finish();
                    }
                    //神策-授权
                    SensorsModel sensorsModel = SensorsModel.Companion.build().fail_reason("").is_success(true);
                    SensorsTracker.INSTANCE.trackSensorsEvent("usr_auth",sensorsModel);
                } else {
                    LogHelperKt.logWarning(TAG, "loginAccountByWx :: onResponse :: errorBody = " + response.errorBody());
                    if (umService != null) {
                        umService.bindCallback(new BaseEvent("error_wechat_login"));
                    }
                    ApiResult apiResult = ApiManager.parseResponse(response);
                    // ApiManager.parseResponse turns the error response into an ApiResult. Code
                    // 50105 shows the cancel-logout dialog, whose dismissal finishes the activity;
                    // any other code shows the error and closes through AppUtils.finishActivity.
                    if (apiResult.code == 50105) {
                        showCancelLogoutDialog();
                    } else {
                        ApiManager.showApiResultError(context, null, apiResult);
                        AppUtils.finishActivity(context, WXEntryActivity.class);
                    }
                    //神策-授权
                    SensorsModel sensorsModel = SensorsModel.Companion.build().fail_reason(apiResult.code+"").is_success(false);
                    // fail_reason carries the result code as a string, for example "50105".
                    SensorsTracker.INSTANCE.trackSensorsEvent("usr_auth",sensorsModel);
                }
            }


            @Override
            public void onFailure(Call<Register> call, Throwable throwable) {
                // A transport failure clears the flag, shows a network error, reports a login
                // error and closes.
                registering = false;
                LogHelperKt.logWarning(TAG, "loginAccountByWx :: onFailure :: message = " + throwable.getMessage());
                ApiManager.showNetworkError(WXEntryActivity.this, "请求失败", throwable);
                if (umService != null) {
                    umService.bindCallback(new BaseEvent("error_wechat_login"));
                }
                finish();
            }
        };
        // Retrofit runs the call asynchronously and on Android delivers both callbacks on the main
        // thread.
        ApiManager.getInstance().loginWithWechat(params).enqueue(callback);
    }

    /**
     * Sends the WeChat app id and the auth code to bindWechat. Both callbacks reset wxchat_rebind
     * to false, clear registering and finish, so the next auth result takes the login path.
     */
    private void rebindWechat(String code) {
        String appId = DeviceUtils.getWxAppId(this);
        LogHelperKt.logWarning(TAG, "rebindWechat ::  appId  = " + appId);
        registering = true;
        Callback<ApiResult> callback = new Callback<ApiResult>() {

            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                // Only a non-2xx response is reported, through handleResponseSimple; a 2xx body is
                // not read.
                if (!response.isSuccessful()) {
                    ApiManager.handleResponseSimple(WXEntryActivity.this, response);
                }
                PrefUtils.commitBoolean(WXEntryActivity.this, "wxchat_rebind", false);
                registering = false;
                finish();
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable throwable) {
                ApiManager.showNetworkError(WXEntryActivity.this, "请求失败", throwable);
                PrefUtils.commitBoolean(WXEntryActivity.this, "wxchat_rebind", false);
                registering = false;
                finish();
            }
        };
        ApiManager.getInstance().bindWechat(appId, code).enqueue(callback);
    }

    private void showCancelLogoutDialog() {
        // Nothing is shown when ActivityUtils.isValid rejects the context.
        if (!ActivityUtils.isValid(context)) {
            return;
        }
        if (mCancelLogoutDialog == null) {
            mCancelLogoutDialog = new CustomTextHintDialog(context)
                    .setTitleText(context.getString(R.string.dialog_cancel_wechat_logout_content))
                    .setSingleBtText(context.getString(R.string.dialog_cancel_wechat_logout_single));
        }
        // The listener is set on every call, so any dismissal of the dialog finishes this
        // activity.
        mCancelLogoutDialog.setOnDismissListener(dialog -> finish());
        // Avoids a second show() while the dialog is already up.
        if (!mCancelLogoutDialog.isShowing()) {
            mCancelLogoutDialog.show();
        }
    }
}
