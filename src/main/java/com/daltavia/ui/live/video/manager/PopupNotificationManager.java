/*
 * Shows a custom top-of-screen notification inviting the user into a live video room, and handles
 * the click on it. loadAvatarAndNotify is the entry point: buildPopupData picks the name, age and
 * province to show, the avatar bitmap is fetched off the main thread, and postNotification fills a
 * RemoteViews layout and posts it under id 2 on the "subscribe" channel. postNotification also
 * records an exposure event and starts a three-minute timer that calls dismissNotification. The
 * static notificationShowing flag, shared by every instance, decides whether dismissNotification
 * cancels anything. The constructor registers the click receiver and queues channel creation, and
 * release undoes the receiver and timer.
 */
package com.daltavia.ui.live.video.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.iyidui.R;

import app.AppUtils;
import app.InviteDialogGuard;
import app.analytics2.SensorsTracker;
import app.findtab.TabIndexHelper;
import app.scheme.SchemeIntentModule;
import app.util.CommonModule;
import app.util5.DebugFlags;
import app.util5.LogHelperKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.core.account.bean.ClientLocation;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.home.MainActivity;
import com.daltavia.ui.live.video.LiveInviteDialogActivity;
import com.daltavia.ui.live.video.bean.PopupNotificationData;
import com.daltavia.ui.live.video.bean.RecommendInviteModel;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.utils.PopupPushClickListener;

import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import privacy.PrivacyManager;

/**
 * Module:    视频直播间 - 弹窗式邀请通知管理类
 * Description:  消息对象处理
 */
public class PopupNotificationManager {

    /**
     * Context captured at construction and used by every instance method, including registering
     * the receiver and building the notification.
     */
    public Context context;
    /**
     * Receiver for the "popup_push_click_listener" broadcast; set in registerClickReceiver and
     * unregistered in release when non-null.
     */
    public PopupPushClickListener clickReceiver;

    /**
     * Auto-dismiss timer for the current notification; postNotification cancels the previous one
     * before replacing it, so at most one runs per manager.
     */
    public CountDownTimer countDownTimer;

    /**
     * Static, so one manager's dismissNotification sees a notification posted by another; it is
     * set true after notify and reset to false on every dismiss call.
     */
    public static boolean notificationShowing = false;

    /**
     * Computed once at class load from the app name; used as the visible name of the "subscribe"
     * channel.
     */
    public static final String channelName = CommonModule.getAppName() + "通知消息";

    public PopupNotificationManager(Context context) {
        this.context = context;
        // Registration failures are only printed, so the manager is still constructed, but
        // clickReceiver may be set while not actually registered.
        try {
            registerClickReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗点击事件
     */
    public static void handlePopupClick(RecommendInviteModel model, Context context) {
        // Null input or a model without a room does nothing: no tracking and no navigation.
        if (model == null || context == null) {
            return;
        }
        VideoRoom room = model.getVideo_room();
        if (room == null) {
            return;
        }
        // 神策 - 点击确定 事件 - inviting_popup_click - 后台pop下领取邀请事件
        String popupType;
        // Audio rooms are classed first, so an audio room that is also unvisible is reported as a
        // voice invite, not an exclusive one.
        if (room.isAudioEvvaNix()) {
            popupType = "语音邀请";
        } else if (room.unvisible) {
            popupType = "专属邀请";
        } else {
            popupType = "公开邀请";
        }
        SensorsTracker sensorsTracker = SensorsTracker.instance;

        sensorsTracker.trackSensorsEvent("inviting_popup_click", SensorsModel.Companion.build()
                .popup_type(popupType)
                .popup_position("top")
                .button_content("确定")
                .title(sensorsTracker.getCurrentPageName())
                .room_type(ExtVideoRoomKt.getdotPage(room))
                .hongniang_ID(ExtVideoRoomKt.getMatchmakerId(room))
                .exp_id(room.expId)
                .recom_id(room.recom_id)
                .same_gender_guest_id(room.same_gender_id)
                .guest_ID(ExtVideoRoomKt.getSourceId(room, context)));
        // The invite dialog is shown before the navigation below, with "out_accept" as its source.
        LiveInviteDialogActivity.InviteDialogHelper.show(context, room, "out_accept");
        // With no app context from InviteDialogGuard, the app is simply launched through its
        // launcher intent and the method returns, so the warning log at the end is skipped.
        if (InviteDialogGuard.getAppContext() == null) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
            return;
        } else {
            Activity activity = AppUtils.getTopActivity(context);
            // Unvisible rooms lead to the "live_love" main tab; other rooms lead to the room
            // itself.
            if (room.unvisible) {
                // Without a top activity, MainActivity is started in a new task and told to reload
                // the tab whose index TabIndexHelper gives for "live_love".
                if (activity == null) {
                    context.startActivity(new Intent(context, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setAction("reload_tab")
                            .putExtra("tab_index", TabIndexHelper.getTabIndex("live_love")));
                } else {
                    // With a foreground activity, navigation goes through the app's own scheme
                    // parser instead of an explicit intent.
                    Uri uri = Uri.parse("daltavia://me.daltavia/main_tab?tag=live_love");
                    new SchemeIntentModule(activity).parseUri(uri);
                }
            } else {
                if (activity == null) {
                    // The room travels as an extra so MainActivity can open it when no activity is
                    // on top.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("video_room", room);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse("daltavia://me.daltavia/video_rooms?id=" + room.room_id);
                    new SchemeIntentModule(activity).parseUri(uri);
                }
            }
        }

        LogHelperKt.logWarning("PopupNotificationMana", "show :: popupPushClick");
    }

    /**
     * 展示 debug 通知
     *
     * @param context 上下文
     * @param room    通知房间
     */
    public static void showNoticeDialog(Context context, VideoRoom room) {
        // 方便调试
        if (room == null || context == null) {
            return;
        }
        // Only debug builds show the dialog here, with "out_notice_show" as its source; otherwise
        // the call is a no-op.
        if (DebugFlags.isDebugMode()) {
            LiveInviteDialogActivity.InviteDialogHelper.show(context, room, "out_notice_show");
        }
    }

    /**
     * Uses the API 26 NotificationChannel class, so callers must check the SDK level first, as
     * createChannelIfNeeded does.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void createNotificationChannel2(String channelId, String channelName, int importance, Context context) {
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, importance);
        // Badges are enabled on the channel; the id passed in must match the one the notification
        // builder uses ("subscribe").
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Undoes the constructor's receiver registration and stops a pending auto-dismiss; a
     * notification already shown is left in place.
     */
    public void release(Context context) {
        if (context == null) {
            return;
        }
        if (clickReceiver != null) {
            context.unregisterReceiver(clickReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 构建通知数据对象
     */
    public final PopupNotificationData buildPopupData(RecommendInviteModel model) {
        // Returns null only for a null model; otherwise a data object is always returned, with
        // empty strings for anything not found.
        if (model == null) {
            return null;
        }
        PopupNotificationData data = new PopupNotificationData();
        VideoRoom room = model.getVideo_room();
        // A missing room leaves the member fields empty; mine(context) is dereferenced
        // directly.
        BaseMemberBean member = ExtCurrentMember.mine(context);
        LiveMember recommendMember = room == null ? null : room.member;
        String age, nickName, avatar, province;
        age = nickName = avatar = province = "";
        // A male current member is shown the room's female, any other member the room's male; when
        // that person is missing, the room's own member is used instead.
        if (member.isMale()) {
            LiveMember nvshen = room == null ? null : room.getFemale();
            if (nvshen == null) {
                if (recommendMember != null) {
                    nickName = recommendMember.nickname;
                    avatar = recommendMember.avatar_url;
                    // Age is formatted as the number followed by "岁", e.g. 25 becomes "25岁".
                    age = recommendMember.age + "岁";
                    ClientLocation location = recommendMember.current_location;
                    if (location != null) {
                        province = location.getProvince();
                    }
                }
            } else {
                nickName = nvshen.nickname;
                avatar = nvshen.avatar_url;
                age = nvshen.age + "岁";
                ClientLocation location = nvshen.current_location;
                if (location != null) {
                    province = location.getProvince();
                }
            }
        } else {
            LiveMember nanshen = room == null ? null : room.getMale();
            if (nanshen == null) {
                if (recommendMember != null) {
                    nickName = recommendMember.nickname;
                    avatar = recommendMember.avatar_url;
                    age = recommendMember.age + "岁";
                    ClientLocation location = recommendMember.current_location;
                    if (location != null) {
                        province = location.getProvince();
                    }
                }
            } else {
                nickName = nanshen.nickname;
                avatar = nanshen.avatar_url;
                age = nanshen.age + "岁";
                ClientLocation location = nanshen.current_location;
                if (location != null) {
                    province = location.getProvince();
                }
            }
        }
        // When no nickname was found, the app name is appended so the title still names someone.
        if (StringUtils.isEmptyString(nickName)) {
            nickName = nickName + context.getString(R.string.mi_app_name);
        }
        // Example: nickname "Lily" in an unvisible room gives "Lily  邀请你专属相亲"; without a room or
        // in a visible room, the plain invitation text is used.
        String title = room != null && room.unvisible ? nickName + "  邀请你专属相亲" : nickName + "  邀请你相亲";
        data.province = province;
        data.age = age;
        data.title = title;
        data.avatarPath = avatar;
        return data;
    }

    /**
     * 注册点击监听器
     */
    public final void registerClickReceiver() {
        // Only broadcasts with the "popup_push_click_listener" action reach this receiver.
        this.clickReceiver = new PopupPushClickListener();
        IntentFilter filter = new IntentFilter("popup_push_click_listener");
        context.registerReceiver(clickReceiver, filter);
        // Channel creation is handed to PrivacyManager.runWhenAgreedLater under the key
        // "NotificationChannelCreate" rather than being run directly here.
        PrivacyManager.runWhenAgreedLater("NotificationChannelCreate", this::createChannelIfNeeded);
    }

    /**
     * 创建通知渠道
     */
    private void createChannelIfNeeded() {
        // Channels only exist from API 26 on; on older releases the builder's channel id is
        // ignored, so nothing is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 配置通知渠道
            String channel = "subscribe";
            createNotificationChannel2(channel, channelName, NotificationManager.IMPORTANCE_DEFAULT, context);
        }
    }

    /**
     * 构建弹窗视图
     */
    public final void fillRemoteViews(Context context, PopupNotificationData data, RemoteViews customRemoteViews, Bitmap bitmap) {
        // A null data object or view leaves the layout untouched, so the notification shows the
        // layout's defaults.
        if (data == null || customRemoteViews == null) {
            return;
        }
        // ---- view
        if (bitmap != null && !bitmap.isRecycled()) {
            // A recycled bitmap cannot be drawn, so it takes the same fallback path as a failed
            // avatar load (null bitmap).
            customRemoteViews.setImageViewBitmap(R.id.iv_popup_notification_avtar, bitmap);
        } else {
            // On API 23 and later the launcher icon is set by resource id; on API 22 and earlier
            // it is decoded into a bitmap, and any decode exception leaves the avatar view unset.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                customRemoteViews.setImageViewResource(R.id.iv_popup_notification_avtar, R.drawable.mi_ic_launcher);
            } else {
                try {
                    customRemoteViews.setImageViewBitmap(R.id.iv_popup_notification_avtar, BitmapFactory.decodeResource(context.getResources(), R.drawable.mi_ic_launcher));
                } catch (Exception e) {

                }
            }
        }
        // ---- view text dataSource
        customRemoteViews.setTextViewText(R.id.tv_popup_push_title, data.title);
        // Age and province are shown as built by buildPopupData, empty strings included.
        customRemoteViews.setTextViewText(R.id.tv_popup_notification_age, data.age);
        customRemoteViews.setTextViewText(R.id.tv_popup_notification_address, data.province);
    }

    /**
     * 加载头像显示通知
     */
    public void loadAvatarAndNotify(RecommendInviteModel model) {
        if (model == null) {
            return;
        }
        // The data is built on the calling thread before the load starts; a non-null model always
        // yields non-null data.
        PopupNotificationData data = buildPopupData(model);

        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The blocking submit().get() is safe here only because subscribeOn moves this
                // work to the io scheduler; the image is sized to 200 by 200.
                Bitmap bitmap = Glide.with(context)
                        .applyDefaultRequestOptions(new RequestOptions().override(200, 200))
                        .asBitmap()
                        .load(data.avatarPath)
                        .submit()
                        .get();
                emitter.onNext(bitmap);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Bitmap>() {

                    // Delivered on the main thread because of observeOn; exceptions from posting
                    // are printed and not passed on.
                    @Override
                    public void onNext(Bitmap bitmap) {
                        try {
                            postNotification(model, data, bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed avatar load still posts the notification, with a null bitmap that
                    // fillRemoteViews replaces with the launcher icon.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            // load bitmap fail
                            postNotification(model, data, null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 显示弹窗
     *
     * @param inviteModel           弹窗推送消息对象
     * @param data                  通知数据
     * @param downloadVideoBitmap   头像
     */
    public final void postNotification(RecommendInviteModel inviteModel, PopupNotificationData data, Bitmap downloadVideoBitmap) {
        // Without a context nothing is posted and no timer starts.
        if (context == null) {
            LogHelperKt.logWarning("PopupNotificationMana", "sendNotification: 发送通知时，application为null");
            return;
        }
        if (countDownTimer != null) {
            // 如果上一个通知任务噶正在执行，则强制退出上一个
            countDownTimer.cancel();
        }
        // Clears any notification still shown, so at most one invite is visible at a time.
        dismissNotification(context);
        // 获得系统服务
        NotificationManager mNotifyManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 自定义弹窗视图
        RemoteViews customRemoteViews;
        // The layout is built with the application's package name, which the system uses to
        // resolve R.layout.layout_popup_push when drawing it.
        customRemoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.layout_popup_push);
        fillRemoteViews(context, data, customRemoteViews, downloadVideoBitmap);
        Notification notification;
        String pushKey = "intent_key_push";
        String pushKeyCode = "live_system_invite";

        // Tapping starts MainActivity with the invite model and the "intent_key_push" =
        // "live_system_invite" marker.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("inviteModel", inviteModel);
        intent.putExtra(pushKey, pushKeyCode);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification overwrite the extras
        // of the earlier pending intent instead of creating a second one.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        String tickerText = "";
        String channel = "subscribe";
        // The channel id must match the one createChannelIfNeeded registers; title and text stay
        // empty because the custom view carries the content.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setContentTitle(tickerText)
                .setContentText(tickerText)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.mi_ic_launcher)
                .setAutoCancel(true)
                .setNumber(2)
                .setCustomContentView(customRemoteViews)
                .setContentIntent(mainPendingIntent);
        notification = builder.build();
        // Id 2 is the same id dismissNotification cancels, so a later post replaces an earlier
        // one.
        mNotifyManager.notify(2, notification);
        // 神策 - 弹窗曝光 - 记录，后台pop下发邀请事件
        VideoRoom videoRoom = inviteModel.getVideo_room();
        // A model without a room still gets its notification, but no exposure event is recorded.
        if (videoRoom != null) {
            String popupType;
            // Same classification as in handlePopupClick: audio first, then unvisible, else
            // public.
            if (videoRoom.isAudioEvvaNix()) {
                popupType = "语音邀请";
            } else if (videoRoom.unvisible) {
                popupType = "专属邀请";
            } else {
                popupType = "公开邀请";
            }
            SensorsTracker sensorsTracker = SensorsTracker.instance;

            sensorsTracker.trackSensorsEvent("inviting_popup_expose", SensorsModel.Companion.build()
                    .popup_type(popupType)
                    .popup_position("top")
                    .button_content("")
                    .title(sensorsTracker.getCurrentPageName())
                    .room_type(ExtVideoRoomKt.getdotPage(videoRoom))
                    .hongniang_ID(ExtVideoRoomKt.getMatchmakerId(videoRoom))
                    .exp_id(videoRoom.expId)
                    .recom_id(videoRoom.recom_id)
                    .same_gender_guest_id(videoRoom.same_gender_id)
                    .guest_ID(ExtVideoRoomKt.getSourceId(videoRoom, context)));
        }
        // 用于调试界面
        PopupNotificationManager.showNoticeDialog(context, inviteModel.getVideo_room());

        // 3分钟结束通知弹窗
        countDownTimer = new CountDownTimer(180000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // 关闭弹窗
                dismissNotification(context);
            }
        };
        countDownTimer.start();
        // Set only after a successful notify and timer start, so an exception earlier in this
        // method leaves dismissNotification treating nothing as shown.
        notificationShowing = true;
    }

    /**
     * 关闭弹窗
     */
    public static void dismissNotification(Context context) {
        // Cancels id 2 and collapses the status bar only when the flag says a notification is up;
        // the flag is cleared either way.
        if (notificationShowing) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(2);
            collapseStatusBar(context);
        }
        notificationShowing = false;
    }

    /**
     * 收缩状态栏
     */
    public static void collapseStatusBar(Context context) {
        // The "statusbar" service is looked up by its string name; with no such service there is
        // nothing to collapse.
        Object statusBarService = context.getSystemService("statusbar");
        if (statusBarService == null) {
            return;
        }
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method method;
            // API 16 and lower use the method "collapse", later releases "collapsePanels"; both
            // are called by reflection and any failure is only printed.
            if (Build.VERSION.SDK_INT <= 16) {
                method = statusbarManager.getMethod("collapse");
            }else{
                method = statusbarManager.getMethod("collapsePanels");
            }

            method.setAccessible(true);
            method.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
