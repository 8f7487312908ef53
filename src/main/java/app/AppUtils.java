/*
 * Static helpers for the app's Android layer: they find live-room activities to read room state
 * and a member's seat role, check and request microphone, camera and storage permissions with a
 * fallback dialog that opens system or vendor permission screens, size dialog and activity
 * windows, report the device id, and tear down a session on logout. Most lookups go through
 * InviteDialogGuard, either to find an activity by class or to get the top activity, and return
 * null or a default when nothing valid is found. Logout runs a fixed sequence: stop floating views
 * and RTC, finish rooms and activities, wipe preferences while keeping a chosen set of keys, then
 * clear account, database and message state. The shared static map cache is emptied during logout.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import api.ApiManager;
import api.ApiService;

import app.account.AccountCache;
import app.account.AccountInfoManager;
import app.badge.BadgeManager;
import app.im.ImServiceManager;
import app.live.RtcChannelManager;
import app.live.floating.LiveVideoFloatManager;
import app.live.gift.LiveRoomHelper;
import app.live.member.DorraVexManager;
import app.melveren.MelveRenRoomKt;
import app.message.DailyActionCounter;
import app.message.PullMsgQueue;
import app.message.db.AppDatabaseHolder;
import app.misc.BubbleInterceptorRegistry;
import app.misc.ConversationEventDispatcher;
import app.misc.LiveStatusCache;
import app.pklive.room.PkLiveRoomUtilsKt;
import app.util5.GlobalConfigHolder;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import appinfo.AppInfoUtils;
import cache.CacheStore;
import cn.iyidui.R;
import com.daltavia.base.common.utils.DeviceUtil;
import com.daltavia.common.utils.ActivityUtils;
import static com.daltavia.common.utils.ActivityUtils.isValid;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.RomUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.rtc.RtcService;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.gift.widget.BaseGiftSendAndEffectView;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.base.BaseLiveRoomActivity;
import com.daltavia.ui.live.group.LiveGroupActivity;
import com.daltavia.ui.live.group.model.STLiveMember;
import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.love_video.MelveRenActivity;
import com.daltavia.ui.live.love_video.bean.MelveRenRoom;
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.login.SplashActivity;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.ui.me.bean.V2Member;

import com.google.gson.Gson;

import java.util.HashMap;

import callback.ViewClickCallback;

import task.scheduler.DataCleaner;
import privacy.PrivacyManager;

import push.PushHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import router.Router;

import network.ApiClientManager;

import live.group.tag.SyriVelFloatManager;

public class AppUtils {
    /**
     * A process-wide string map; the code here only ever clears it, from clearCache.
     */
    public static final HashMap<String, String> cache = new HashMap<>();

    /**
     * The context argument is unused; the activity is found by class and finished only when the
     * lookup gives a valid instance.
     */
    public static void finishActivity(Context context, Class activityClass) {
        Activity activity = InviteDialogGuard.findActivity(activityClass);
        if (activity != null && isValid(activity)) {
            activity.finish();
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns null when the context is not valid or no valid MelveRenActivity is found, so callers
     * must handle null.
     */
    public static MelveRenRoom getMelveRenRoom(Context context) {
        MelveRenRoom melveRenRoom = null;
        if (isValid(context)) {
            MelveRenActivity melveRenActivity = InviteDialogGuard.findActivity(MelveRenActivity.class);
            if (isValid(melveRenActivity)) {
                melveRenRoom = melveRenActivity.getMelveRenRoom();
            }
        }
        return melveRenRoom;
    }

    /**
     * Checks the rooms in a fixed order and the first match wins: seven room stage, then the
     * matching video room, then the live group, and finally the PK room helper. "off_seat" comes
     * back directly only for an invalid context or an empty id; in every other case the PK
     * helper's string is the final answer.
     */
    public static String getMemberSeatState(Context context, String memberId) {
        String state = "off_seat";
        if (!isValid(context) || StringUtils.isEmptyString(memberId)) {
            return state;
        }
        Room room = getSevenRoom(context);
        if (room != null) {
            // The stage seat index decides the role: 0 is the cupid seat and 1 to 6 are audience
            // seats. For example, seat 3 gives "on_seat_audience", and any value outside 0..6
            // falls through to the next room check.
            int seat = ExtRoomKt.getStageMemberSeat(room, memberId);
            LogHelperKt.logWarning("AppUtils", " memberid = " + memberId + "  seat = " + seat);
            if (seat == 0) {
                return "on_seat_cupid";
            }
            if (seat > 0 && seat < 7) {
                return "on_seat_audience";
            }
        }
        // Only consulted while a matching room is active; inside it cupid is tested before the
        // video invite seats, and both come before the audio mic.
        if (LiveRoomHelper.isMatchingRoom()) {
            VideoRoom vr = LiveRoomHelper.getVideoRoom();
            if (vr != null) {
                if (ExtVideoRoomKt.isCupid(vr, memberId)) {
                    return "on_seat_cupid";
                }
                if (ExtVideoRoomKt.inVideoInvide(vr, memberId) != null) {
                    return "on_seat_audience";
                }
                if (ExtVideoRoomKt.inAudioMic(vr, memberId, true) != null) {
                    return "on_seat_sound";
                }
            }
        }
        // Needs a valid LiveGroupActivity with a non-null group manager before getGroupInfo is
        // called on it.
        LiveGroupActivity liveGroupActivity = InviteDialogGuard.findActivity(LiveGroupActivity.class);
        if (isValid(liveGroupActivity) && liveGroupActivity.getLiveGroupManager() != null) {
            SyriVel syriVel = liveGroupActivity.getLiveGroupManager().getGroupInfo().getSyriVel();
            if (syriVel != null) {
                // A leader or sub-leader of the team on a mic seat is the team's cupid.
                STLiveMember seatMember = syriVel.getSTLiveMemberWithId(memberId);
                if (seatMember != null && (seatMember.checkRole(STLiveMember.Role.LEADER) || seatMember.checkRole(STLiveMember.Role.MANAGER))) {
                    return "on_seat_cupid";
                }
                // Any other member found in the SyriVel seat list, whatever the role, counts as
                // audience.
                if (syriVel.getSTLiveMemberWithId(memberId) != null) {
                    return "on_seat_audience";
                }
            }
        }
        // Fallback for every member not matched above; whatever string the PK room helper returns
        // is passed back unchanged.
        return LiveRoomHelper.getRoleInPkRoom(memberId);
    }

    /**
     * Returns the seven room of a valid BaseLiveRoomActivity, or null when the context or the
     * activity lookup is not valid.
     */
    public static Room getSevenRoom(Context context) {
        Room room = null;
        if (isValid(context)) {
            BaseLiveRoomActivity baseLiveRoomActivity = InviteDialogGuard.findActivity(BaseLiveRoomActivity.class);
            if (isValid(baseLiveRoomActivity)) {
                room = baseLiveRoomActivity.getSevenRoom();
            }
        }
        return room;
    }

    /**
     * Same lookup as getSevenRoom, but reads the single team info; null under the same conditions.
     */
    public static SingleTeamInfo getSingleTeamInfo(Context context) {
        SingleTeamInfo singleTeamInfo = null;
        if (isValid(context)) {
            BaseLiveRoomActivity baseLiveRoomActivity = InviteDialogGuard.findActivity(BaseLiveRoomActivity.class);
            if (isValid(baseLiveRoomActivity)) {
                singleTeamInfo = baseLiveRoomActivity.getSingleTeamInfo();
            }
        }
        return singleTeamInfo;
    }

    /**
     * Null unless the context is valid and a valid LiveGroupActivity has a group manager.
     */
    public static SyriVel getSyriVel2(Context context) {
        SyriVel syriVel = null;
        if (isValid(context)) {
            LiveGroupActivity liveGroupActivity = InviteDialogGuard.findActivity(LiveGroupActivity.class);
            if (isValid(liveGroupActivity) && liveGroupActivity.getLiveGroupManager() != null) {
                syriVel = liveGroupActivity.getLiveGroupManager().getGroupInfo().getSyriVel();
            }
        }
        return syriVel;
    }

    /**
     * The context argument is unused; the guard's top activity is returned as is.
     */
    public static Activity getTopActivity(Context context) {
        return InviteDialogGuard.getTopActivity();
    }

    public static VideoRoom getVideoRoom(Context context) {
        return LiveRoomHelper.getVideoRoom();
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts a request or
     * shows the settings dialog and returns false, so the caller has to act again after the
     * permission result. The callback is used only on the dialog path, where it fires when the
     * dialog is dismissed.
     */
    public static boolean hasAudioPermission(Context context, ViewClickCallback clickCallback) {
        // The permission is queried once just for this log line and again for the decision below.
        LogHelperKt.logWarning("AppUtils", "检查录音权限-hasAudioPermission :: checkSelfPermission result = " + ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO"));
        // A runtime request needs an Activity; from any other context a dialog pointing to
        // settings is shown instead.
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            LogHelperKt.logWarning("AppUtils", "Android6.0以上检测-未开启语音权限-hasAudioPermission ::");
            if (context instanceof Activity) {
                LogHelperKt.logWarning("AppUtils", "hasAudioPermission :: context instanceof activity");
                // Request code 200 is shared with the camera, video and install-unknown-apps
                // requests, so a result handler cannot tell them apart by code alone.
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.RECORD_AUDIO"}, 200);
            } else {
                LogHelperKt.logWarning("AppUtils", "hasAudioPermission :: context not instanceof activity");
                showVideoCallPermissionDialog(context, clickCallback);
            }
            return false;
        }
    }

    /**
     * Same flow as hasAudioPermission, applied to the camera permission.
     */
    public static boolean hasCameraPermission(Context context, ViewClickCallback clickCallback) {
        LogHelperKt.logWarning("AppUtils", "检查相机权限-hasCameraPermission :: checkSelfPermission result = " + ContextCompat.checkSelfPermission(context, "android.permission.CAMERA"));
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            LogHelperKt.logWarning("AppUtils", "Android6.0以上-未开启相机权限-hasCameraPermission ::");
            if (context instanceof Activity) {
                LogHelperKt.logWarning("AppUtils", "hasCameraPermission :: context instanceof activity");
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.CAMERA"}, 200);
            } else {
                showVideoCallPermissionDialog(context, clickCallback);
                LogHelperKt.logWarning("AppUtils", "hasCameraPermission :: context not instanceof activity");
            }
            return false;
        }
    }

    /**
     * If at least one of the two permissions is granted, both single checks run. The && stops
     * after the first false, so with audio denied only audio is requested on this call. For
     * example, with audio granted and camera denied, hasAudioPermission returns true,
     * hasCameraPermission requests the camera, and the result is false. With neither granted, both
     * are requested together in one call.
     */
    public static boolean hasVideoPermission(Context context, ViewClickCallback clickCallback) {
        LogHelperKt.logWarning("AppUtils", "检查视频权限-hasVideoPermission ::");
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            return hasAudioPermission(context, clickCallback) && hasCameraPermission(context, clickCallback);
        } else {
            LogHelperKt.logWarning("AppUtils", "未开启语音和相机权限-hasVideoPermission ::");
            if (context instanceof Activity) {
                LogHelperKt.logWarning("AppUtils", "hasVideoPermission :: context instanceof activity");
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 200);
            } else {
                LogHelperKt.logWarning("AppUtils", "hasVideoPermission :: context not instanceof activity");
                showVideoCallPermissionDialog(context, clickCallback);
            }
            return false;
        }
    }

    /**
     * Uses the current member's id from the app context and checks the video, seven, MelveRen, PK
     * and SyriVel rooms in turn, returning true on the first room that contains the member.
     */
    public static boolean isMemberInRoom(Context context) {
        if (!isValid(context)) return false;
        String memberId = ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id;
        VideoRoom videoRoom = getVideoRoom(context);
        if (videoRoom != null) {
            if (ExtVideoRoomKt.inVideoRoom(videoRoom, memberId) != null) {
                return true;
            }
        }
        Room room = getSevenRoom(context);
        if (room != null) {
            if (ExtRoomKt.getStageMember(room, memberId) != null) {
                return true;
            }
        }
        MelveRenRoom melveRenRoom = getMelveRenRoom(context);
        if (melveRenRoom != null) {
            if (MelveRenRoomKt.findLiveMemberById(melveRenRoom, memberId) != null) {
                return true;
            }
        }
        PkLiveRoom pkLiveRoom = LiveRoomHelper.getPkLiveRoom();
        if (pkLiveRoom != null && PkLiveRoomUtilsKt.findMember(pkLiveRoom, memberId) != null) {
            return true;
        }
        SyriVel syriVel = getSyriVel2(context);
        if (syriVel != null) {
            if (syriVel.getSTLiveMemberWithId(memberId) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when there is no current video room; otherwise the room's unvisible flag.
     */
    public static boolean isVideoRoomHidden() {
        VideoRoom vr = LiveRoomHelper.getVideoRoom();
        if (vr != null) {
            return vr.unvisible;
        }
        return false;
    }

    /**
     * Nothing happens for a null member; otherwise the report-center route is opened with the
     * member id, the member's matchmaker flag sent as is_cupid, and the report source fields.
     */
    public static void jumpToReportCenter(Context context, V2Member v2Member, String reportSource, String reportSourceId) {
        LogHelperKt.logWarning("AppUtils", "jumpToReportCenterActivity ::\nmember = " + v2Member);
        if (v2Member == null) {
            return;
        }

        Router.build2("/report/center")
                .put("member_id", v2Member.id)
                .put("is_cupid", v2Member.is_matchmaker)
                .put("report_source", reportSource)
                .put("report_source_id", reportSourceId)
                .navigate();
    }

    /**
     * Same route as jumpToReportCenter, but it takes the id and matchmaker flag directly and does
     * nothing for an empty id.
     */
    public static void jumpToReportCenterById(String memberId, boolean is_matchmaker, String reportSource, String reportSourceId) {
        if (StringUtils.isEmptyString(memberId)) {
            return;
        }

        Router.build2("/report/center")
                .put("member_id", memberId)
                .put("is_cupid", is_matchmaker)
                .put("report_source", reportSource)
                .put("report_source_id", reportSourceId)
                .navigate();
    }

    /**
     * Sends the hardware UUID at most once a day until an upload succeeds with an id that does not
     * start with "imei". On success the date is always stored, but the uploaded flag is set only
     * for ids without that prefix. For example, an "imei…" id sent successfully today is skipped
     * for the rest of the day and sent again tomorrow. A failed call stores nothing, so the next
     * call tries again.
     */
    public static void postDeviceId() {
        boolean uploadedDeviceId = PrefUtils.getBoolean(InviteDialogGuard.getAppContext(), "uploaded_device_id");
        String checkDate = PrefUtils.getString(InviteDialogGuard.getAppContext(), "checked_phone_permission_date");
        LogHelperKt.logWarning("AppUtils", "postDeviceId :: uploadedDeviceId = " + uploadedDeviceId + ", checkDate = " + checkDate);
        if (!uploadedDeviceId && !DateUtil.isToday(checkDate)) {
            String deviceId = DeviceUtil.getHwUuid(InviteDialogGuard.getAppContext());
            LogHelperKt.logWarning("AppUtils", "postDeviceId :: deviceId = " + deviceId);
            // A pre-logged-in account uses the FULL client type and any other state uses BASIC.
            boolean isLoginEd = AccountCache.INSTANCE.isPreLoggedIn();
            ApiClientManager.createDefaultService(isLoginEd ? ApiClientManager.ClientType.FULL : ApiClientManager.ClientType.BASIC, ApiService.class).registerDevice(deviceId).enqueue(new Callback<ApiResult>() {
                @Override
                public void onFailure(Call<ApiResult> call, Throwable t) {
                    LogHelperKt.logForced("AppUtils", "postDeviceId :: onFailure :: message = " + t.getMessage());
                }

                @Override
                public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                    if (response.isSuccessful()) {
                        if (!deviceId.startsWith("imei")) {
                            PrefUtils.saveBoolean("uploaded_device_id", true);
                        }
                        PrefUtils.saveString("checked_phone_permission_date", DateUtil.today());
                        // The saves above are written only once commit runs.
                        PrefUtils.commit();
                        LogHelperKt.logWarning("AppUtils", "postDeviceId :: onResponse :: is successful!");
                    } else {
                        LogHelperKt.logForced("AppUtils", "postDeviceId :: onResponse :: error = " + ApiManager.getErrorMessage(InviteDialogGuard.getAppContext(), response));
                    }
                }
            });
        }
    }

    /**
     * The dialog argument is unused; the callback receives a null view.
     */
    public static void onDialogDismiss(ViewClickCallback clickCallback, DialogInterface dialog) {
        if (clickCallback != null) {
            clickCallback.onClick(null);
        }
    }

    /**
     * Plain logout: MainActivity is finished, the splash screen is relaunched, and the IM service
     * is released.
     */
    public static void logout(Context context, boolean isCloseAccount) {
        logoutWithOptions(context, isCloseAccount, false, false);
    }

    /**
     * isShowDialog keeps MainActivity open and skips the splash relaunch; isNeedReLogin skips
     * releasing the IM service. The order matters: floating views and RTC stop first, rooms are
     * finished before RtcService is destroyed, IM logs out before activities close, and
     * preferences are wiped before the database and account data.
     */
    public static void logoutWithOptions(Context context, boolean isCloseAccount, boolean isShowDialog, boolean isNeedReLogin) {
        SyriVelFloatManager.INSTANCE.removeFloatView(false);
        LiveVideoFloatManager.INSTANCE.setShowing(false);
        RtcChannelManager mgr = RtcChannelManager.INSTANCE;
        mgr.hideLiveVideo(true);
        DorraVexManager.INSTANCE.destroy(true);
        // The uid has to be read here, before resetCurrentMember near the end clears the current
        // member.
        String user_id = String.valueOf(ExtCurrentMember.mine(context).getUid());
        PushHelper.logout(user_id);
        doNothing();
        cancelNotifications(context);
        clearWebStorage(context);
        if (!isShowDialog) {
            MainActivity mainActivity = InviteDialogGuard.findActivity(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.finish();
            }
        }
        // Each room kind is exited through its own helper before the RTC service is torn down.
        app.util5.LiveRoomHelper.finishSevenRoom(context);
        app.util5.LiveRoomHelper.exitVideoRoomIfNeeded(context);
        app.util5.LiveRoomHelper.exitSyriVelRoom(context);
        app.util5.LiveRoomHelper.stopMelveRen(context);
        app.util5.LiveRoomHelper.finishLiveRoom(context);
        app.util5.LiveRoomHelper.finishLiveRoom(context);
        RtcService.destroy();
        ImServiceManager im = ImServiceManager.INSTANCE;
        im.logout();
        if (!isShowDialog) {
            finishAllActivities(context);
        } else {
            finishAllActivitiesExceptMain(context);
        }
        // clearConfiguration reads the current member's id to keep it as self_id, so it must run
        // before resetCurrentMember below.
        clearConfiguration();
        ApiManager.clearInstance();
        clearCache();
        if (!isNeedReLogin) {
            im.release();
        }
        if (!isShowDialog) {
            try {
                // The splash screen starts with the action "logout_clear_data". The isCloseAccount
                // extra is added only when it is true, so a reader with a default of false sees
                // the same value in both cases.
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setAction("logout_clear_data");
                if (isCloseAccount)
                    intent.putExtra("isCloseAccount", isCloseAccount);

                context.startActivity(intent);
                // Everything except SplashActivity is finished after the splash screen has been
                // started.
                finishAllActivitiesExceptSplash(context);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        DataCleaner.INSTANCE.stopAll();
        AppDatabaseHolder.INSTANCE.getManager().destroyDatabase();
        ExtCurrentMember.resetCurrentMember();
        DailyActionCounter.INSTANCE.clearUid();
        AccountInfoManager.INSTANCE.clearToken();
        AccountInfoManager.INSTANCE.clearMemberInfo();
        BadgeManager.resetBadge();
        ConversationEventDispatcher conv = ConversationEventDispatcher.INSTANCE;
        conv.logout();
        conv.stopWorker();
        PullMsgQueue.INSTANCE.stop();
        LiveStatusCache.INSTANCE.clearAll();
        BubbleInterceptorRegistry.INSTANCE.clear();
    }

    /**
     * The context argument is unused; returns true only when the guard's top activity is a
     * MainActivity.
     */
    public static boolean isMainActivityTop(Context context) {
        Activity topActivity = InviteDialogGuard.getTopActivity();
        if (topActivity == null) {
            return false;
        }
        if (topActivity instanceof MainActivity) {
            return true;
        }
        return false;
    }

    public static void postDeviceIdAsync() {
        // postDeviceId is deferred through PrivacyManager under the key "postDeviceId" rather than
        // called directly.
        PrivacyManager.runWhenAgreedLater("postDeviceId", () -> postDeviceId());
    }

    /**
     * Below API 26 this does nothing. From API 26 it opens the unknown-sources settings screen for
     * this package with request code 200, and only when installs are not already allowed.
     */
    public static void requestInstallPermission(Activity activity) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= 26) {
            boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())), 200);
            }
        }
    }

    /**
     * A size above 1.0 is taken as pixels, and a size in (0, 1] as a fraction of the screen. For
     * example, a height of 0.5 on a 1920 px screen gives 960, while 600.0 gives 600. A height of 0
     * or less leaves the height unchanged. Any width up to 1.0 is scaled, so a width of 0.0 yields
     * 0.
     */
    public static void setWindowSize(Activity activity, double dialogWidth, double dialogHeight, int resId) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (dialogHeight > 1.0d) {
            lp.height = (int) dialogHeight;
        } else if (dialogHeight > 0.0d && dialogHeight <= 1.0d) {
            lp.height = (int) (((double) dm.heightPixels) * dialogHeight);
        }
        if (dialogWidth > 1.0d) {
            lp.width = (int) dialogWidth;
        } else {
            lp.width = (int) (((double) dm.widthPixels) * dialogWidth);
        }
        activity.getWindow().setAttributes(lp);
        // A resId of 0 or less keeps the window's current background.
        if (resId > 0) {
            activity.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(resId));
        }
    }

    /**
     * Does nothing for an invalid context. The positive button opens the permission settings flow,
     * and the negative handler is empty.
     */
    public static void showPermissionDialog(Context context, String msg, ViewClickCallback k) {
        if (!isValid(context)) return;
        CustomTextHintDialog customTextHintDialog = new CustomTextHintDialog(context)
                .setTitleText(msg)
                .setNegativeText("拒绝")
                .setPositiveText("设置")
                .setOnClickListener(new CustomTextHintDialog.ClickListener() {
                    @Override
                    public void onNegativeClick(CustomTextHintDialog dialog) {
                    }

                    @Override
                    public void onPositiveClick(CustomTextHintDialog dialog) {
                        startSystemPermissionActivity(context);
                    }
                });
        customTextHintDialog.show();
        // The dismiss listener is attached after show(). It runs on every dismiss, whichever
        // button was pressed, and forwards to onDialogDismiss.
        customTextHintDialog.setOnDismissListener(dialogInterface -> onDialogDismiss(k, dialogInterface));
    }

    /**
     * Both values are always screen fractions with no pixel branch, and a fixed rounded background
     * drawable is applied. For example, 0.8 by 0.4 on 1080x1920 gives 864x768.
     */
    public static void setVideoInviteDialogSize(Dialog dialog, double dialogWidth, double dialogHeight) {
        DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = (int) (((double) dm.heightPixels) * dialogHeight);
        lp.width = (int) (((double) dm.widthPixels) * dialogWidth);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(dialog.getContext().getResources().getDrawable(R.drawable.daltavia_shape_videoinvite_dialog));
    }

    /**
     * Same rules as setWindowSize, but both sizes are guarded: 0 or less leaves that side
     * unchanged, up to 1.0 is a screen fraction, and above 1.0 is pixels. For example, a width of
     * 0.8 on 1080 px gives 864.
     */
    public static void setDialogSize(Dialog dialog, double dialogWidth, double dialogHeight, int resId) {
        DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (dialogHeight > 0.0d) {
            if (dialogHeight > 1.0d) {
                lp.height = (int) dialogHeight;
            } else {
                lp.height = (int) (((double) dm.heightPixels) * dialogHeight);
            }
        }
        if (dialogWidth > 0.0d) {
            if (dialogWidth > 1.0d) {
                lp.width = (int) dialogWidth;
            } else {
                lp.width = (int) (((double) dm.widthPixels) * dialogWidth);
            }
        }
        dialog.getWindow().setAttributes(lp);
        if (resId > 0) {
            dialog.getWindow().setBackgroundDrawable(dialog.getContext().getResources().getDrawable(resId));
        }
    }

    public static void showVideoCallPermissionDialog(Context context, ViewClickCallback k) {
        // The permission message is formatted with the app's display name.
        showPermissionDialog(context, context.getString(R.string.video_call_dialog_permission, new Object[]{AppInfoUtils.getAppName(context)}), k);
    }

    /**
     * Picks a permission screen by the lowercased manufacturer name, and an empty name opens
     * nothing. Vendor branches start an explicit settings component and fall back to the app
     * details screen when it cannot be started. Unlisted manufacturers go straight to app details.
     */
    public static void startSystemPermissionActivity(Context context) {
        String manufacturer = DeviceUtil.getManufacturer();
        LogHelperKt.logWarning("AppUtils", "手机厂商-startSystemPermissionActivity :: manufacturer = " + manufacturer);
        if (StringUtils.isEmptyString(manufacturer)) return;
        switch (manufacturer.toLowerCase()) {
            case "oppo":
                openOppoPermissionSettings(context);
                break;
            case "xiaomi":
                openXiaomiPermissionSettings(context);
                break;
            case "meizu":
                startAppDetailsSettings(context);
                break;
            case "lg":
                openLgPermissionSettings(context);
                break;
            case "letv":
                openLetvPermissionSettings(context);
                break;
            case "sony":
                openSonyPermissionSettings(context);
                break;
            case "huawei":
                openHuaweiPermissionSettings(context);
                break;
            case "Genymotion":
                break;
            default:
                startAppDetailsSettings(context);
                break;
        }
    }

    /**
     * Opens the standard app details settings for this package; a failed start is printed and
     * ignored.
     */
    public static void startAppDetailsSettings(Context context) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets a vendor permission manager component; any exception, such as the component being
     * absent, falls back to app details.
     */
    public static void openHuaweiPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(context.getPackageName(), "cn.iyidui");
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            startAppDetailsSettings(context);
        }
    }

    /**
     * Same approach for another vendor's settings component, with the MAIN action set.
     */
    public static void openLgPermissionSettings(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(context.getPackageName(), "cn.iyidui");
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            startAppDetailsSettings(context);
        }
    }

    /**
     * Same explicit-component pattern with the app-details fallback.
     */
    public static void openLetvPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(context.getPackageName(), "cn.iyidui");
            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
            context.startActivity(intent);
        } catch (Exception e) {
            startAppDetailsSettings(context);
        }
    }

    /**
     * Same explicit-component pattern with the app-details fallback.
     */
    public static void openOppoPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(context.getPackageName(), "cn.iyidui");
            intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            startAppDetailsSettings(context);
        }
    }

    /**
     * Same explicit-component pattern with the app-details fallback.
     */
    public static void openSonyPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(context.getPackageName(), "cn.iyidui");
            intent.setComponent(new ComponentName("com.sonymobile.cta","com.sonymobile.cta.SomcCTAMainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            startAppDetailsSettings(context);
        }
    }

    /**
     * Reads the ROM UI version property. When it is empty, no screen is opened. A value that
     * cannot be parsed throws NumberFormatException, which is caught and falls back to app
     * details.
     */
    public static void openXiaomiPermissionSettings(Context context) {
        try {
            String miuiVersionCodeStr = RomUtils.getSystemProperty("ro.miui.ui.version.code");
            if (!StringUtils.isEmptyString(miuiVersionCodeStr)) {
                // The permission editor screen differs between MIUI versions
                int versionCode = Integer.parseInt(miuiVersionCodeStr);
                // Versions below 4 use the app details screen, 4 and 5 use the older permissions
                // editor activity, and 6 or higher use the newer one. For example, "5" opens
                // AppPermissionsEditorActivity.
                if (versionCode < 4) {
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                    context.startActivity(intent);
                } else if (versionCode <= 5) {
                    Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent2.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(intent2);
                } else {
                    Intent intent3 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent3.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent3.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(intent3);
                }
            }
        } catch (Exception e) {
            startAppDetailsSettings(context);
        }
    }

    /**
     * Returns true only when storage write access is granted. After an earlier denial, when a
     * rationale should be shown, the settings dialog appears with no callback; otherwise a system
     * request with code 202 is made. Either way the result is false until access is granted.
     */
    public static boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            showPermissionDialog(activity, activity.getString(R.string.permission_dialog_storage_permission, AppInfoUtils.getAppName(activity)), null);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 202);
        }
        return false;
    }

    /**
     * The context argument is unused; null entries in the guard's list are skipped and every
     * non-MainActivity is finished.
     */
    public static void finishAllActivitiesExceptMain(Context context) {
        for (Activity activity : InviteDialogGuard.getActivityList()) {
            if (activity != null) {
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Same loop as above, but it keeps SplashActivity instead.
     */
    public static void finishAllActivitiesExceptSplash(Context context) {
        for (Activity activity : InviteDialogGuard.getActivityList()) {
            if (activity != null) {
                if (!(activity instanceof SplashActivity)) {
                    activity.finish();
                }

            }
        }
    }

    /**
     * Finishes every non-null activity in the guard's list.
     */
    public static void finishAllActivities(Context context) {
        for (Activity activity : InviteDialogGuard.getActivityList()) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static void cancelNotifications(Context context) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE; all of this app's
        // notifications are cancelled.
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Takes a snapshot of the preferences that must outlive logout, clears all preferences, then
     * writes the snapshot back. The daily show-count key is built from today's date, so only
     * today's count is kept. The logout check duration is kept only when it is above 0, saved as
     * two new config objects that carry only that field. self_id is stored so
     * clearFastMomentSaveWithAccountsChanged can later detect an account switch.
     */
    public static void clearConfiguration() {
        Context appContext = InviteDialogGuard.getAppContext();
        // Values read here survive the preference wipe below
        boolean hasShowedLocationTip = PrefUtils.getBoolean(appContext, "showed_location_service_dialog");
        String deviceUuid = PrefUtils.getString(appContext, "e.daltavia.device.uuid");
        String selfId = ExtCurrentMember.mine(appContext).id;
        long fastMomentStartPeriod = PrefUtils.getLongWithDefault(appContext, "fast_moment_start_period", 0L);
        boolean fastMomentHasSentSuccess = PrefUtils.getBoolean(appContext, "fast_moment_sent_success");
        int fastMomentTotalShowCount = PrefUtils.getInt(appContext, "fast_moment_total_show_count");
        String fastMomentTodayShowCountKey = DateUtil.today() + "_fast_moment_today_show_count";
        int fastMomentTodayShowCount = PrefUtils.getInt(appContext, fastMomentTodayShowCountKey);
        LogHelperKt.logWarning("AppUtils", "clearConfiguration ::\nfastMomentStartPeriod = " + fastMomentStartPeriod + ", hasSentSuccess = " + fastMomentHasSentSuccess + ", totalShowCount = " + fastMomentTotalShowCount + ", todayShowCount = " + fastMomentTodayShowCount);
        boolean isKickOut = PrefUtils.getBoolean(appContext, "netease_im_kick_out");
        V3Configuration v3Config = GlobalConfigHolder.getV3Config();
        LogHelperKt.logWarning("AppUtils", "clearConfiguration :: logout_check_duration = " + (v3Config == null ? "null" : Integer.valueOf(v3Config.getLogout_check_duration())));
        V3Configuration config = null;
        V3ModuleConfig moduleConfig = null;
        if (v3Config != null && v3Config.getLogout_check_duration() > 0) {
            config = new V3Configuration();
            moduleConfig = new V3ModuleConfig();
            config.setLogout_check_duration(v3Config.getLogout_check_duration());
            moduleConfig.setLogout_check_duration(v3Config.getLogout_check_duration());
        }
        // From here on only the restored keys remain; the in-memory CacheStore and the gift panel
        // style check flag are reset as well.
        PrefUtils.clearAll(appContext);
        CacheStore.getCache().clear();
        BaseGiftSendAndEffectView.hasCheckGiftPanelStyleTest = false;
        PrefUtils.saveString("e.daltavia.device.uuid", deviceUuid);
        PrefUtils.saveBoolean("showed_location_service_dialog", hasShowedLocationTip);
        PrefUtils.saveLong("fast_moment_start_period", fastMomentStartPeriod);
        PrefUtils.saveBoolean("fast_moment_sent_success", fastMomentHasSentSuccess);
        PrefUtils.saveInt("fast_moment_total_show_count", fastMomentTotalShowCount);
        PrefUtils.saveInt(fastMomentTodayShowCountKey, fastMomentTodayShowCount);
        PrefUtils.saveBoolean("netease_im_kick_out", isKickOut);
        PrefUtils.saveString("self_id", selfId);
        // When the duration was 0 or no config existed, neither config key is written back, so
        // both stay absent.
        if (config != null) {
            PrefUtils.saveString("v3configuration", new Gson().toJson(config));
        }
        if (moduleConfig != null) {
            PrefUtils.saveString("prefutils_v3_moudle_config", new Gson().toJson(moduleConfig));
        }
        PrefUtils.commit();
    }

    /**
     * Despite its name, this clears only the static cache map; exceptions are printed and the
     * context is unused.
     */
    public static void clearConfigurationSafely(Context context) {
        try {
            clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the fast-moment counters only when both ids are non-empty and differ, then records
     * the new id. For example, self_id "A" with login "B" resets them and stores "B"; equal or
     * empty ids leave everything unchanged.
     */
    public static void clearFastMomentSaveWithAccountsChanged(String currentLoginId) {
        String selfId = PrefUtils.getString(InviteDialogGuard.getAppContext(), "self_id");
        LogHelperKt.logWarning("AppUtils", "clearFastMomentSaveWithAccountsChanged ::\nmemberId = " + currentLoginId + ", selfId = " + selfId);
        if (!StringUtils.isEmptyString(currentLoginId) && !StringUtils.isEmptyString(selfId) && !currentLoginId.equals(selfId)) {
            PrefUtils.saveLong("fast_moment_start_period", 0L);
            PrefUtils.saveBoolean("fast_moment_sent_success", false);
            PrefUtils.saveInt("fast_moment_total_show_count", 0);
            PrefUtils.saveInt(DateUtil.today() + "_fast_moment_today_show_count", 0);
            PrefUtils.saveString("self_id", currentLoginId);
            PrefUtils.commit();
        }
    }

    /**
     * Finishes every activity except live rooms, MelveRen and Main, skipping ones already
     * destroyed or finishing. If a matching room is still active, its video room activity is
     * reopened from MainActivity with a fixed source of 0.
     */
    public static void finishOtherActivities(MainActivity mainActivity) {
        for (Activity activity : InviteDialogGuard.getActivityList()) {
            if (activity != null) {
                if (!((activity instanceof BaseLiveRoomActivity) || (activity instanceof MelveRenActivity) || (activity instanceof MainActivity)) && !activity.isDestroyed() && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        if (LiveRoomHelper.isMatchingRoom()) {
            VideoRoom videoRoom = LiveRoomHelper.getVideoRoom();
            VideoRoomExt ext = VideoRoomExt.build().setFromType("系统推荐").setFromSource(0);
            app.util5.LiveRoomHelper.startVideoRoomActivity(mainActivity, videoRoom, ext);
        }
    }

    public static void clearCache() {
        cache.clear();
    }

    /**
     * createInstance must come first, because CookieSyncManager.getInstance throws if it was never
     * created. On API 21 and later, cookies are removed asynchronously with no callback and then
     * flushed. WebStorage data is deleted afterwards, and any exception is printed and ignored.
     */
    public static void clearWebStorage(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
            }
            CookieSyncManager.getInstance().sync();
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Levels 1 and 2 map to online icons, and any other level, including 0 or a negative value,
     * gets the transparent shape.
     */
    public static int getOnlineIconRes(int level) {
        if (level == 1) {
            return R.drawable.uikit_ic_online_1;
        }
        if (level == 2) {
            return R.drawable.uikit_ic_online_2;
        }
        return R.drawable.mi_shape_transparent_bg;
    }

    /**
     * Has an empty body; its call during logout has no effect.
     */
    public static void doNothing() {

    }
}
