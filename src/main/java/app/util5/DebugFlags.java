/*
 * Static helpers shared by many screens: status bar colors per activity class, a dialog that sends
 * a WeChat authorization request, a manual update check, finding and closing open web-view pages
 * whose URL matches configured addresses, checks on the API base URL, time-window checks, and
 * string and notification checks. Besides the log tag there is no field; lasting state goes
 * through PrefUtils preferences and the not-clear cache. Several methods test an activity or
 * context with ActivityUtils.isActivityValid and stop when it fails.
 */
package app.util5;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.analytics2.SensorsTracker;
import app.channel.ChannelManager;
import app.common2.AppHelper;
import app.common2.ToastUtil;
import app.common3.DeviceUtils;
import app.InviteDialogGuard;
import appinfo.AppInfoUtils;
import api.ApiManager;
import cache.CacheStore;
import config.ApiConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import patch.PatchStub;
import app.track.UpdateScene;

import cn.iyidui.R;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.daltavia.base.sensors.model.SensorsModel;
import build.BuildConfig;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StatusBarUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.model.config.AppVersions;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.ModuleConfiguration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.authentication.BundlingActivity;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.gift.V2GiftGivingDetailActivity;
import com.daltavia.ui.home.CommentReplyActivity;
import com.daltavia.ui.home.LiveLoveListActivity;
import com.daltavia.ui.live.group.EditGroupActivity;
import com.daltavia.ui.live.group.GroupDetailActivity;
import com.daltavia.ui.live.group.InviteFriendListActivity;
import com.daltavia.ui.live.group.LiveGroupMembersActivity;
import com.daltavia.ui.login.PhoneAuthActivity;
import com.daltavia.ui.login.SafetyGuideActivity;
import com.daltavia.ui.logout.AccountSafeActivity;
import com.daltavia.ui.logout.AuditStatusActivity;
import com.daltavia.ui.matchmaker.CupidAgreementActivity;
import com.daltavia.ui.matchmaker.CupidSearchActivity;
import com.daltavia.ui.me.AuthCenterActivity;
import com.daltavia.ui.me.BaseInfoActivity;
import com.daltavia.ui.me.BlackListActivity;
import com.daltavia.ui.me.EditInfoActivity;
import com.daltavia.ui.me.EditSingleInfoActivity;
import com.daltavia.ui.me.InvisibleUserListActivity;
import com.daltavia.ui.me.MsgBubbleShopActivity;
import com.daltavia.ui.me.NotificationSettingActivity;
import com.daltavia.ui.me.QualificationsActivity;
import com.daltavia.ui.me.SettingActivity;
import com.daltavia.ui.me.VipManagerCenterActivity;
import com.daltavia.ui.message.FollowListActivity;
import com.daltavia.ui.message.SayHiCardListActivity;
import com.daltavia.ui.message.activity.EvvaNixRecordActivity;
import com.daltavia.ui.message.activity.ChatMatchActivity;
import com.daltavia.ui.message.activity.FriendsActivity;
import com.daltavia.ui.message.activity.NearbyActivity;
import com.daltavia.ui.message.activity.RecommendActivity;
import com.daltavia.ui.message.activity.TagsInfosActivity;
import com.daltavia.ui.message.activity.VisitorRecordActivity;
import com.daltavia.ui.packets.RoseConsumeActivity;
import com.daltavia.ui.pay.AutoRenewalManagerActivity;
import com.daltavia.ui.pay.CashierWebViewActivity;
import com.daltavia.ui.pay.PayMethodsActivity;
import com.daltavia.ui.pay.PayResultActivity;
import com.daltavia.ui.pay.ProductRosesActivity;
import com.daltavia.ui.report_center.ReportCenterActivity;
import com.daltavia.ui.update.AppUpdateDialog;
import com.daltavia.ui.wallet.BillDetailActivity;
import com.daltavia.ui.wallet.CupidExamCenterActivity;
import com.daltavia.ui.wallet.PlayDetailsActivity;
import com.daltavia.ui.wallet.PupilAssessActivity;
import com.daltavia.ui.wallet.WalletAgreementActivity;
import com.daltavia.ui.wallet.WithdrawActivity;
import com.daltavia.ui.wallet.WithdrawExplainActivity;
import com.daltavia.ui.webview.DetailWebViewActivity;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DebugFlags {

	/**
	 * Simple class name, used as the tag for the debug log lines below.
	 */
	private static final String tag = DebugFlags.class.getSimpleName();

	public static void applyStatusBarColor(Activity a) {
		if (!ActivityUtils.isActivityValid(a)) {
			return;
		}

		// Every branch but the last sets a white status bar; an activity that is none of the
		// listed classes keeps the color it already had.
		if (a instanceof LiveLoveListActivity || a instanceof EvvaNixRecordActivity || a instanceof CommentReplyActivity || a instanceof FriendsActivity || a instanceof FollowListActivity || a instanceof SayHiCardListActivity || a instanceof InvisibleUserListActivity || a instanceof RecommendActivity || a instanceof VisitorRecordActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof V2GiftGivingDetailActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof RoseConsumeActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof BlackListActivity) { // 黑名单
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof WithdrawActivity || a instanceof WalletAgreementActivity || a instanceof WithdrawExplainActivity) { // 我的钱包页面
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof CupidAgreementActivity) { // 月老协议
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof BundlingActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof EditGroupActivity || a instanceof GroupDetailActivity || a instanceof InviteFriendListActivity) { // 群组模块
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof PlayDetailsActivity || a instanceof CupidExamCenterActivity || a instanceof PupilAssessActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof BaseInfoActivity || a instanceof EditSingleInfoActivity || a instanceof ReportCenterActivity || a instanceof CupidSearchActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof DetailWebViewActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof NotificationSettingActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof BillDetailActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof SettingActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof AccountSafeActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof ProductRosesActivity || a instanceof PayMethodsActivity || a instanceof PayResultActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof PhoneAuthActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof EditInfoActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof AuthCenterActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof SafetyGuideActivity || a instanceof NearbyActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof AuditStatusActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof AutoRenewalManagerActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof VipManagerCenterActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof MsgBubbleShopActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof QualificationsActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof LiveGroupMembersActivity) {
			StatusBarUtils.setStatusBarColor(a, Color.WHITE);
		}
		else if (a instanceof TagsInfosActivity || a instanceof ChatMatchActivity) {
			// Only these two screens use the theme color, read through the activity's own
			// resources.
			StatusBarUtils.setStatusBarColor(a, a.getResources().getColor(R.color.color_theme_yellow));
		}
	}


	public static void showBindWechatDialog(final Context context, String text) {
		if (!ActivityUtils.isActivityValid(context)) {
			return;
		}

		// The dialog cannot be cancelled, so it closes through a button; each button sends a
		// common_popup_click event carrying its label, with the page name taken from the tracker
		// at click time.
		CustomTextHintDialog del = new CustomTextHintDialog(context);
		del.setTitleText(text)
				.setIsCancelable(false)
				.setOnClickListener(new CustomTextHintDialog.ClickListener() {
					@Override
					public void onPositiveClick(CustomTextHintDialog dialog) {
						// Sends a WeChat authorization request with the user-info scope through
						// the API object from AppHelper.initWxApi; the state string is sent
						// exactly as written.
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						AppHelper.initWxApi(context).sendReq(req);
						ToastUtil.showText("正在跳转到微信");
						// Stores wxchat_rebind as true in preferences as soon as the request has
						// been sent.
						PrefUtils.commitBoolean(context, "wxchat_rebind", true);
						SensorsTracker tracker = SensorsTracker.INSTANCE;
						tracker.trackSensorsEvent("common_popup_click", SensorsModel.Companion.build()
								.common_popup_position("center")
								.common_popup_type("绑定微信弹窗")
								.common_popup_button_content("确定")
								.title(tracker.getCurrentPageName()));
					}

					@Override
					public void onNegativeClick(CustomTextHintDialog dialog) {
						SensorsTracker tracker = SensorsTracker.INSTANCE;
						tracker.trackSensorsEvent("common_popup_click", SensorsModel.Companion.build()
								.common_popup_position("center")
								.common_popup_type("绑定微信弹窗")
								.common_popup_button_content("取消")
								.title(tracker.getCurrentPageName()));
					}
				}).show();

		// The exposure event is sent once, right after show() and before any click, with the refer
		// event currently held by the tracker.
		SensorsTracker tracker = SensorsTracker.INSTANCE;
		tracker.trackSensorsEvent("common_popup_expose", SensorsModel.Companion.build()
				.common_popup_position("center")
				.common_popup_type("绑定微信弹窗")
				.common_popup_expose_refer_event(tracker.getCurrentReferEvent())
				.title(tracker.getCurrentPageName()));
	}

	public static void checkAppUpdate(final Activity activity) {
		LogHelperKt.logDebug("apiCheckUpdate() :", "begin");

		// Version name, device id and distribution channel go into the update query; the last
		// argument is the literal "1".
		final String appVersion = AppInfoUtils.getVersionName(activity);
		final String deviceId = DeviceUtils.getDeviceId(activity);
		final String channel = ChannelManager.Companion.getInstance().getChannel();

		ApiManager.getInstance().getAppVersions(appVersion, deviceId, channel, "1").enqueue(new Callback<AppVersions>() {
			@Override
			public void onResponse(Call<AppVersions> call, Response<AppVersions> response) {
				// The response arrives asynchronously and the activity may have closed meanwhile,
				// so it is checked again before any UI is shown.
				if (!ActivityUtils.isActivityValid(activity)) {
					return;
				}

				AppVersions versions = response.body();
				// A successful response with a body opens the update dialog in the manual scene,
				// and a successful empty body shows the already-latest toast; unsuccessful
				// responses and failures show nothing.
				if (response.isSuccessful() && versions != null) {
					new AppUpdateDialog(UpdateScene.MANUAL, activity, versions, true, null).show();
				}
				else if (response.isSuccessful() && versions == null) {
					ToastUtil.showText("当前已是最新版");
				}
			}

			@Override
			public void onFailure(Call<AppVersions> call, Throwable t) {

			}
		});
		// Runs right after enqueueing, without waiting for the update response; any exception is
		// printed and swallowed, so the update request is not affected.
		try {
			PatchStub.checkPatch();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean closeBuyVipH5IfOpen(Context context, boolean toFinish) {
		LogHelperKt.logDebug(tag, "checkBuyVipH5Exist :: toFinish = " + toFinish);
		// Looks up a live DetailWebViewActivity; the result is false when none is valid, its URL
		// is empty or no module configuration is stored.
		DetailWebViewActivity activity = InviteDialogGuard.findActivity(DetailWebViewActivity.class);
		if (ActivityUtils.isActivityValid(activity)) {
			String url = activity.getMUrl();
			LogHelperKt.logDebug(tag, "checkBuyVipH5Exist :: H5 activity exist，and url = " + url);
			if (!TextUtils.isEmpty(url)) {
				ModuleConfiguration configuration = PrefUtils.getModuleConfiguration(context);
				LogHelperKt.logDebug(tag, "checkBuyVipH5Exist :: configuration = " + configuration);
				if (configuration != null) {
					// Exact comparison with the configured buy-VIP address, so the same page with
					// extra query text does not match.
					if (url.equals(configuration.getBuyVipH5())) {
						// With toFinish false the method only reports whether the page is open;
						// with true it also finishes it. Either way the result is true once the
						// URL matches.
						if (toFinish) {
							activity.finish();
						}
						return true;
					}
				}
			}
		}

		return false;
	}

	public static boolean closeCashierH5IfOpen(Context context, boolean toFinish) {
		LogHelperKt.logDebug(tag, "checkCashierH5Exist :: toFinish = " + toFinish);
		CashierWebViewActivity activity = InviteDialogGuard.findActivity(CashierWebViewActivity.class);
		if (ActivityUtils.isActivityValid(activity)) {
			String url = activity.getMUrl();
			LogHelperKt.logDebug(tag, "checkCashierH5Exist :: H5 activity exist，and url = " + url);
			if (!TextUtils.isEmpty(url)) {
				ModuleConfiguration configuration = PrefUtils.getModuleConfiguration(context);
				LogHelperKt.logDebug(tag, "checkCashierH5Exist :: configuration = " + configuration);
				if (configuration != null) {
					String h5Url = configuration.getCasherH5();
					// An empty configured address is skipped, since contains("") would hold for
					// every URL.
					if (!TextUtils.isEmpty(h5Url)) {
						// Substring match, unlike the exact comparison in closeBuyVipH5IfOpen, so
						// a cashier URL with added query parameters still counts.
						if (url.contains(h5Url)) {
							if (toFinish) {
								activity.finish();
							}
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public static boolean isTestHost() {
		// Either substring anywhere in the base URL makes it a test host.
		return ApiConfig.MI_API_URL.contains("test") || ApiConfig.MI_API_URL.contains("t.api");
	}

	public static boolean isPreHostTest() {
		// A non-empty "pre_host_mi" entry in the not-clear cache overrides the compiled base URL;
		// the chosen value counts only if it contains "test1".
		String testPreHost = TextUtils.isEmpty(CacheStore.getNotClearCache().getString("pre_host_mi"))
				? ApiConfig.MI_API_URL
				: CacheStore.getNotClearCache().getString("pre_host_mi");
		return testPreHost.contains("test1");
	}

	public static boolean isRealAuthDue(Context context, int day) {
		long currentTime = new Date().getTime();
		// With no stored time the default 0 makes the first call due for any realistic day count.
		long lastAuthTime = PrefUtils.getLongWithDefault(context, "real_auth", 0L);
		long more = currentTime - lastAuthTime;
		// one day in milliseconds
		long gap = day * 86400000L;
		// Checking has a side effect: when due, the current time is stored, so another call within
		// day days returns false. Example: day = 3 gives gap = 259,200,000 ms; a stored time 2
		// days old gives more = 172,800,000, below gap, so the result is false and nothing is
		// written. The int day is widened by the long constant before multiplying.
		if (more >= gap) {
			PrefUtils.commitLong(context, "real_auth", currentTime);
		}
		return more >= gap;
	}

	public static String getOperatorPhone() {
		ConfigurationModel configurationModel = PrefUtils.getConfigurationModel(InviteDialogGuard.getAppContext());
		// Falls back to the fixed number when no configuration is stored or its operator phone
		// field is empty.
		if (configurationModel != null && !TextUtils.isEmpty(configurationModel.getOperator_phone())) {
			return configurationModel.getOperator_phone();
		} else {
			return "4000000000";
		}
	}

	public static String getEnvName() {
		// Tested in this order, so a URL holding both "test1-api" and "api-staging" reports
		// "test"; anything else returns "unknow" as written.
		if (ApiConfig.MI_API_URL.contains("test1-api")) {
			return "test";
		} else if (ApiConfig.MI_API_URL.contains("api-staging")) {
			return "staging";
		} else if (ApiConfig.MI_API_URL.contains("api.app.example")) {
			return "official";
		} else {
			return "unknow";
		}
	}

	public static String copyString(String str) {
		// Returns a new String object with the same characters, a different reference from str.
		return new String(str);
	}

	/**
	 * Takes the "x.y.z-previewN" part after "daltavia-" if present, otherwise the first run of digits
	 * and dots. Examples: "daltavia-7.8.0-preview3" gives "7.8.0-preview3", and "7.9.1" gives
	 * "7.9.1". A name with neither falls back to a fixed version.
	 */
	public static String parseVersionName(String versionName) {
		final String pattern = "(?<=yidui-)[0-9.]+-preview[0-9]*|[0-9.]+";
		Pattern r = Pattern.compile(pattern);
		Matcher matcher = r.matcher(versionName);
		// find() returns the leftmost match, and at each position the preview alternative is tried
		// first; the lookbehind needs the literal prefix written in the pattern and keeps it out
		// of the result.
		if (matcher.find() && !TextUtils.isEmpty(matcher.group())) {
			versionName = matcher.group();
		} else {
			versionName = "7.7.448";
		}

		return versionName;
	}

	public static boolean isWithinRegisterDays(Context context, int limitDays) {
		BaseMemberBean member = ExtCurrentMember.mine(context);
		// Needs a member with a non-empty register_at and a context that passes the validity
		// check; otherwise the answer is false.
		if (ActivityUtils.isActivityValid(context) && member != null && !TextUtils.isEmpty(member.register_at)) {
			long now = new Date().getTime();
			// register_at is in seconds
			long registerDate = Long.valueOf(member.register_at) * 1000L;
			long limitGap = limitDays * 86400000L;
			LogHelperKt.logDebug(tag, "inRegisterLimitDays :: currentTime = " + now + ", registerTime = " + registerDate + ", limitTime = " + limitGap);
			// Inclusive window. Example: limitDays = 7 gives 604,800,000 ms; a register_at three
			// days back gives a difference of 259,200,000, so true. A register_at that is not a
			// plain number makes Long.valueOf throw NumberFormatException.
			return now - registerDate <= limitGap;
		}
		return false;
	}

	/**
	 * Records how the member came in, "l" for a login and "r" for a registration, with the register time.
	 */
	public static void saveLoginType(String registerAt, String type) {
		// Both values are written under the application context, one commit after the other, so no
		// screen needs to be alive.
		PrefUtils.commitString(InviteDialogGuard.getAppContext(), "login_type", type);
		PrefUtils.commitString(InviteDialogGuard.getAppContext(), "login_register_at", registerAt);
	}

	/**
	 * A WeChat id: 6 to 20 letters, digits, "_" or "-", starting with a letter.
	 */
	public static boolean isValidWechat(String wechatNo) {
		return !TextUtils.isEmpty(wechatNo) && wechatNo.matches("^[a-zA-Z][a-zA-Z0-9_-]{5,19}$");
	}

	public static boolean isTestEnv() {
		// Gives the same result as isTestHost.
		return isTestHost();
	}

	public static boolean isDebugMode() {
		return BuildConfig.DEBUG;
	}

	/**
	 * Ignores both arguments and does nothing.
	 */
	public static void noOp(String file, String line) {
	}

	public static boolean isSubscribeEnabled(Context context) {
		// Checks the notification channel with id "subscribe" under the rules of
		// isNotificationChannelEnabled.
		return isNotificationChannelEnabled(context, "subscribe");
	}

	public static boolean isPreviewVersion(String versionName) {
		// Example: "7.8.0-3" ends in digit, dash, digits and matches; "7.8.0-preview3" does not,
		// since a letter follows the dash.
		String pattern = "\\d-\\d+$";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(versionName);
		// Any version counts as preview while the API base URL looks like a test host.
		return m.find() || isTestEnv();
	}

	public static boolean isLengthValid(String s) {
		// Length in UTF-16 chars, 5 to 50 inclusive; null or empty fails.
		return !TextUtils.isEmpty(s) && s.length() <= 50 && s.length() >= 5;
	}

	public static boolean alwaysTrue() {
    return true;
  }

  public static boolean isNotificationChannelEnabled(Context context, @Nullable String channelId) {
    // A null context reports disabled.
    if (context == null) {
      return false;
    }

    boolean areNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
    // The app-wide notification switch comes first: when it is off, no channel counts as enabled.
    if (!areNotificationEnabled) {
      return false;
    }

    // Channels exist from Android 8.0 (API 26); there a named channel must exist and not have
    // importance NONE, so an unknown id gives false. On older systems, or with a null or empty id,
    // the app-wide switch alone decides.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(channelId)) {
      NotificationManager notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
      return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    return true;
  }

  public static boolean isTest1Api() {
    // Narrower than isTestHost: only the "test1-api" substring counts.
    return ApiConfig.MI_API_URL.contains("test1-api");
  }
}
