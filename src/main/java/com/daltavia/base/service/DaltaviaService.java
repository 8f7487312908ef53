/*
 * Runs as an Android Service that, once a user token is cached, listens for IM login-status
 * changes and custom private messages, then routes each custom message by type to dialogs,
 * activities, event-bus posts and stored preferences. Both onBind and onStartCommand call
 * initialize, which registers the two observers again, logs in to IM, fetches the emoji white list
 * and preloads gift icons. The status observer keeps the need-login and kick-out preference flags
 * in step with the connection, and it logs the user out on a kick. Push_Msg messages pass through
 * a PushMessageQueue built in onCreate; most other types are handled inline, and many are skipped
 * while isWelvoMex is true. onDestroy removes both observers, clears the main handler and shuts
 * the queue down.
 */
package com.daltavia.base.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.iyidui.R;

import com.daltavia.business.moment.view.ClickThrottle;
import com.daltavia.business.moment.view.CustomTextHintDialog;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DateUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus;
import com.daltavia.core.im.bean.MessageBean;
import com.daltavia.event.EventBusManager;
import com.daltavia.event.EventShowMeRedDot;
import com.daltavia.market.dialog.MarketPraiseDialog;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.live.custom.CustomMsgType;
import com.daltavia.model.live.custom.ImPayResult;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftResponse;
import com.daltavia.ui.live.base.BaseLiveRoomActivity;
import com.daltavia.ui.live.love_video.MelveRenActivity;
import com.daltavia.ui.live.love_video.MelveRenInviteDialogActivity;
import com.daltavia.ui.live.love_video.bean.MelveRenRoom;
import com.daltavia.ui.live.love_video.event.EventGravityGif;
import com.daltavia.ui.live.strict.StrictVideo1V1Activity;
import com.daltavia.ui.live.strict.invite.Strict1V1InviteDialogActivity;
import com.daltavia.ui.live.video.LiveInviteDialogActivity;
import com.daltavia.ui.live.video.LiveInviteForLikeActivity;
import com.daltavia.ui.live.video.LiveInviteForMaiActivity;
import com.daltavia.ui.live.video.LiveSevenInviteDialogActivity;
import com.daltavia.ui.live.video.bean.GravityInfoBean;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.login.NimKickoutActivity;
import com.daltavia.ui.login.SplashActivity;
import com.daltavia.ui.matchmaker.ChatVideoInviteActivity;
import com.daltavia.ui.matchmaker.LiveCommentDialogActivity;
import com.daltavia.ui.me.bean.Audit;
import com.daltavia.ui.me.bean.AuditAvatarResult;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.me.events.EventAudit;
import com.daltavia.ui.me.events.EventVideoAuthUpdate;
import com.daltavia.ui.message.bean.Intimacy;
import com.daltavia.ui.message.bean.MsgAbnormal;
import com.daltavia.ui.message.bean.v1.event.EventSystemRecommendMatch;
import com.daltavia.ui.message.bean.v1.event.MsgEvent;
import com.daltavia.ui.message.bean.v2.event.EventIntimacyMsg;
import com.daltavia.ui.message.bussiness.ChatMessage;
import com.daltavia.ui.message.bussiness.MessageManager;
import com.daltavia.ui.message.event.EventAbnormalMsg;
import com.daltavia.ui.pay.CashierWebViewActivity;
import com.daltavia.ui.pay.PayResultActivity;

import welvomex.WelvoMexManager;

import app.InviteDialogGuard;
import app.AppUtils;

import app.im.ListEventCallback;
import app.im.EventListener;
import app.im.ImServiceManager;

import app.message.V2PushLogger;
import app.message.MessageUtil;

import app.common2.ToastUtil;

import im.member.LoginStatus;
import im.member.Provider;

import app.apm.ApmSdk;

import app.findtab.GsonUtil;

import app.gift3.GiftResFlag;

import app.types.RoomType;

import app.source.SourceManager;

import app.util5.DebugFlags;
import app.util5.ImageLoader;
import app.util5.LiveRoomHelper;
import app.util5.LogUploader;
import app.util5.PrefUtils;
import app.util5.PushMessageQueue;
import app.util5.ThreadUtils;

import app.analytics2.EventLogger;
import app.analytics2.SensorsTracker;

import app.statistics.SourceTracker;

import app.misc.BubbleInterceptorRegistry;

import app.valvorix.MelveRenRoomWrapper;


import app.emoji.EmojiGifUtil;

import app.event.CustomMsgBus;

import api.ApiManager;

import cache.CacheStore;

import app.live.report.LiveEventReporter;

import live.gravity.GravityInfoItem;
import live.gravity.TextItem;

import live.group.tag.SyriVelFloatManager;

import livemode.LiveModeConstants;

import task.scheduler.MessageCipherHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static app.util5.LogHelperKt.logAssert;
import static app.util5.LogHelperKt.logForced;
import static app.util5.LogHelperKt.logInfo;
import static app.util5.LogHelperKt.logWarning;

/**
 * 服务
 */
public class DaltaviaService extends Service {
    public final String tag = DaltaviaService.class.getSimpleName();

    /**
     * Set to the service itself in onCreate; used as the Context for preferences, intents and
     * dialogs, and as the anchor when no valid top activity exists.
     */
    public Context context;
    /**
     * Bound to the main looper in onCreate and handed to the push queue; onDestroy removes all its
     * pending callbacks and sets it to null.
     */
    public Handler mainHandler;

    /**
     * The Push_Msg branch of imMsgObserver enqueues into this queue, and its listener set in
     * onCreate turns each queued message into chat events.
     */
    public PushMessageQueue<CustomMsg> pushQueue = null;
    /**
     * Created before the queue because the queue constructor takes it; no other code in this class
     * reads it.
     */
    public CustomMsg pendingMsg = null;

    /**
     * Read only by doMaiInviteMsg: a mic invite is shown only when more than this many
     * milliseconds have passed since lastTriggerTime.
     */
    public Long minInterval = 1000L; // 最小间隔
    /**
     * Starts at 0, so the first mic invite after the service is created passes the interval check;
     * it changes only when an invite is actually shown.
     */
    public Long lastTriggerTime = 0L; // 上次触发时间

    /**
     * Binding returns no IBinder, so clients cannot call into the service; a bind only runs the
     * same initialize that onStartCommand runs.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        logWarning(tag, "onBind ::");
        initialize();
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logForced(tag, "onCreate ::");
        context = this;
        // Each of the three objects is created only while its field is null, and the queue must
        // come last because its constructor takes both the handler and pendingMsg.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (pendingMsg == null) {
            pendingMsg = new CustomMsg();
        }

        if (pushQueue == null) {
            pushQueue = new PushMessageQueue<>(DaltaviaService.this, mainHandler, pendingMsg);
            pushQueue.setSleepInterval(200);
            // The listener is the only consumer of queued messages: each one becomes a ChatMessage
            // tagged "::nim", which is logged and posted as a MsgEvent, and then a second
            // conversion is published to the bubble registry under "message".
            pushQueue.setListener(new PushMessageQueue.Listener() {
                @Override
                public void onMessage(Object obj) {
                    if (obj == null) {
                        return;
                    }

                    // The cast and the unchecked push_msg.renew_content chain depend on the
                    // enqueue site, which only enqueues a CustomMsg whose push_msg and
                    // renew_content are both non-null.
                    CustomMsg newObj = (CustomMsg) obj;
                    ChatMessage msg = newObj.push_msg.renew_content.newMsg();
                    msg.setFrom("::nim");
                    V2PushLogger.INSTANCE.logPush(msg, "::nim");

                    EventBusManager.post(new MsgEvent(msg));

                    // The payload is converted again with newMsg for the bubble registry instead
                    // of passing msg along, and it gets the same "::nim" source.
                    ChatMessage chatMessage = newObj.push_msg.renew_content.newMsg();
                    chatMessage.setFrom("::nim");
                    BubbleInterceptorRegistry.INSTANCE.publish("message", chatMessage);
                }
            });
            pushQueue.start4();
        }
    }

    @Override
    public void onDestroy() {
        logForced(tag, "onDestroy ::");
        // Removes the two registrations made by initialize before the handler and the queue are
        // torn down.
        ImServiceManager imServiceManager = ImServiceManager.INSTANCE;
        imServiceManager.unregisterLoginStatusListener(imStatusObserver);
        imServiceManager.unregisterTypeListener(imMsgObserver);
        if (mainHandler != null) {
            // Passing null to removeCallbacksAndMessages removes every pending callback and
            // message on the handler.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        pushQueue.shutdown();
        super.onDestroy();
    }

    /**
     * Every start request runs initialize again, so repeated starts register the observers again
     * and repeat the IM login, emoji fetch and gift loading; initialize returns early while no
     * user token is cached.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logForced(tag, "onStartCommand ::");
        initialize();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tracks each login-status change together with its provider, then sets the
     * netease_im_need_login and netease_im_kick_out preferences. Only LOGINED clears the flags.
     * LOGINING and CONNECTING write nothing, a kick logs the user out, and any other status,
     * including null, marks login as needed.
     */
    public EventListener<LoginStatus> imStatusObserver = new EventListener<LoginStatus>() {
        @Override
        public void onEvent(@Nullable LoginStatus status, Provider provider) {
            logForced(tag, "Observer :: IM status = " + status);

            HashMap<String, String> data = new HashMap<>();
            // status is marked @Nullable, so it is read with String.valueOf here and a null status
            // is tracked as "null".
            data.put("im_status", String.valueOf(status));
            data.put("scence", provider.toString());
            data.put("tag", "DaltaviaService");
            ApmSdk.getCache().track("/im/receive/online_observer", data);

            // UNLOGIN, NET_BROKEN and FORBIDDEN each write netease_im_need_login as true at once
            // with commitBoolean.
            if (status == LoginStatus.UNLOGIN) {
                // 未登录状态登录
                PrefUtils.commitBoolean(DaltaviaService.this, "netease_im_need_login", true);
            } else if (status == LoginStatus.NET_BROKEN) {
                // 网络断开
                PrefUtils.commitBoolean(DaltaviaService.this, "netease_im_need_login", true);
            } else if (status == LoginStatus.FORBIDDEN) {
                // 封杀情况
                PrefUtils.commitBoolean(DaltaviaService.this, "netease_im_need_login", true);
            } else if (status == LoginStatus.KICKOUT || status == LoginStatus.KICK_BY_OTHER_CLIENT) {
                // 踢出情况
                CurrentMember mCurrentMember = ExtCurrentMember.mine(DaltaviaService.this);
                // The kick is handled only when a member id is stored; with an empty id no flag is
                // written and no logout happens. The need-login flag, the kick time and the
                // kick-out flag are staged with the save calls and committed before the logout, so
                // a later initialize finds netease_im_kick_out set and shows the kick-out screen.
                if (!StringUtils.isEmptyString(mCurrentMember.id)) {
                    PrefUtils.saveBoolean("netease_im_need_login", true);
                    PrefUtils.saveString("netease_im_kick_out_time", DateUtil.format2(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    PrefUtils.saveBoolean("netease_im_kick_out", true);
                    PrefUtils.commit();
                    AppUtils.logoutWithOptions(context, false, true, false);

                    NimKickoutActivity.Companion.start(DaltaviaService.this);
                }
            } else if (status == LoginStatus.LOGINING || status == LoginStatus.LOGINED || status == LoginStatus.CONNECTING) {
                // Only a completed login clears both flags. LOGINING and CONNECTING also land in
                // this branch but leave the stored values as they are, so a pending kick-out
                // prompt stays until a login succeeds.
                if (status == LoginStatus.LOGINED) {
                    PrefUtils.saveBoolean("netease_im_need_login", false);
                    PrefUtils.saveBoolean("netease_im_kick_out", false);
                    PrefUtils.commit();
                }
            } else {
                PrefUtils.commitBoolean(DaltaviaService.this, "netease_im_need_login", true);
            }
        }
    };

    /**
     * Handles each batch of private IM messages. Non-custom messages and those without a payload
     * are skipped. The rest are reported for delay, routed by msgType through the chain below,
     * dispatched on CustomMsgBus and, for most types, tracked with the data map built along the
     * way.
     */
    public ListEventCallback<CustomMsg> imMsgObserver = new ListEventCallback<CustomMsg>() {
        @Override
        public void onEvent(@Nullable List<MessageBean<CustomMsg>> list) {
            if (list == null) {
                return;
            }

            for (MessageBean<CustomMsg> recentContacts : list) {
                logWarning(tag, "ImObserver :: message inMainThread = " + ActivityUtils.isMainThread());

                logForced(tag, "ImObserver :: message type = " + recentContacts.getMsgType());
                if (recentContacts.getMsgType() != MessageBean.MsgType.CUSTOM) {
                    continue;
                }
                final CustomMsg customMsg = recentContacts.getPayload();
                // A custom message with no payload is skipped with continue, like the non-custom
                // case above, so messages after it in the list are still handled.
                if (customMsg == null)
                    continue;
                // Tracking fields for this one message; later branches may add invite_id,
                // member_id, gift_id or web_url before the map is sent at the end of the
                // iteration.
                HashMap<String, String> data = new HashMap<>();
                // The type name is recorded only when msgType is set; a null type still goes
                // through the chain and matches no branch.
                CustomMsgType customMsgType = customMsg.msgType;
                if (customMsgType != null) {
                    data.put("im_type", customMsgType.name());
                }
                data.put("tag", "DaltaviaService");
                VideoRoom videoRoom = customMsg.getVideoRoom();
                if (videoRoom != null) {
                    data.put("channel_id", videoRoom.channel_id);
                }
                LiveEventReporter.reportMsgDelay(recentContacts.getRemark(), "netease");
                // 青少年模式过滤
                boolean isWelvoMex = WelvoMexManager.isWelvoMex();
                logForced(tag, "ImObserver :: isWelvoMex = " + isWelvoMex);
                if (!isWelvoMex && customMsg.msgType == CustomMsgType.CM_VIDEO_INVITE) {
                    doVideoInviteMsg(customMsg);
                    // invite_id is added after doVideoInviteMsg returns, so it is recorded even
                    // when that method dropped the invite, for example during a payment.
                    if (customMsg.videoRoomMsg != null && customMsg.videoRoomMsg.videoInviteMsg != null) {
                        String inviteId = customMsg.videoRoomMsg.videoInviteMsg.invite_id;
                        if (inviteId != null) {
                            data.put("invite_id", inviteId);
                        }
                    }
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.ASYNC_VIDEO_INVITE) {
                    if (DebugFlags.isDebugMode()) {
                        ToastUtil.showTextDefault("收到喜欢你im消息");
                    }
                    doLikeInviteMsg(customMsg);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.VIDEO_BLIND_DATE_REQUEST) {
                    doEvvaNixMsg(customMsg);
                } else if (customMsg.msgType == CustomMsgType.CM_UPLOAD_LOG) {
                    // The receipt event is committed before the log upload is started.
                    EventLogger.INSTANCE.newEvent("android_local_log_upload")
                            .putString("android_action_name", "receive_im")
                            .putBoolean("is_success", true)
                            .putString("android_err_msg", null)
                            .commit();
                    LogUploader.uploadLog(DaltaviaService.this, null);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.VIDEO_ROOM_PRIVATE) {
                    // The click entry is set before doRecommendRoom opens the room, so it is
                    // already in place when the room activity starts.
                    SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.VIDEO_CALL_TO_PRIVATE);
                    doRecommendRoom(customMsg);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.NEW_VIDEO_INVITE_SCORE) {
                    LiveCommentDialogActivity.Companion.showCommentDialogIfIdle(context, customMsg.commentMsg);
                } else if (customMsg.msgType == CustomMsgType.Push_Msg) {
                    // Both push_msg and renew_content must be non-null before enqueueing, which
                    // lets the queue listener dereference them without checks. The message is also
                    // converted here just to read its type: a ConsumeRecord with a gift adds
                    // member and gift ids to the tracking data, and a "Hint" type is passed as the
                    // flag to the notification tracker.
                    if (customMsg.push_msg != null && customMsg.push_msg.renew_content != null) {
                        pushQueue.enqueue(customMsg);
                        ChatMessage msg = customMsg.push_msg.renew_content.newMsg();
                        if (msg.getMsgType().equals("ConsumeRecord")) {
                            if (msg.getConsumeRecord() != null && msg.getConsumeRecord().gift != null) {
                                data.put("member_id", msg.getSelfMemberId());
                                data.put("gift_id", "" + msg.getConsumeRecord().gift.gift_id);
                            }
                        }
                        boolean hintMsg = "Hint".equals(msg.getMsgType());
                        SensorsTracker.instance.trackOnlineNotification("客户端接收", hintMsg);
                    }
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.SYS_RECOMMEND_MATCH) {
                    EventBusManager.post(new EventSystemRecommendMatch(customMsg));
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.APP_REVIEW) {
                    Activity topActivity = InviteDialogGuard.getTopActivity();
                    // 排除开屏界面
                    if (topActivity != null && !(topActivity instanceof SplashActivity) && !StringUtils.isEmptyString(customMsg.marketPackage)) {
                        new MarketPraiseDialog(topActivity, customMsg.marketPackage).show();
                    }
                } else if (customMsg.msgType == CustomMsgType.Setting_Msg) {
                    // Without push_msg nothing happens; otherwise the red dot for the me tab is
                    // posted and the two VIP values are committed to preferences.
                    if (customMsg.push_msg != null) {
                        // 发送红点通知
                        EventBusManager.post(new EventShowMeRedDot(true, "me"));
                        PrefUtils.commitBoolean(context, "vip_show_dot", customMsg.push_msg.vip_show_dot);
                        PrefUtils.commitString(context, "vip_activity_desc", customMsg.push_msg.vip_active_desc);
                    }
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.POPUP_WINDOW_V2) {
                    // Only a non-empty popup URL opens the cashier page and is recorded as
                    // web_url.
                    if (customMsg.popup != null && !TextUtils.isEmpty(customMsg.popup.getUrl())) {
                        openCashierUrl(customMsg.popup.getUrl());
                        data.put("web_url", customMsg.popup.getUrl());
                    }
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.VIDEO_ROOM_PRIVATE_CARD) {
                    EventBusManager.post(customMsg);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.EXPERIENCE_CONSUME_REMIND) {
                    EventBusManager.postSticky(customMsg);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.NEW_RECEPTION_START_VIDEO_ROOM) {
                    EventBusManager.postSticky(customMsg);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.STANDARD_NOTICE) {

                    // The throttle check runs first, so a notice it rejects shows no toast and
                    // does not close the cashier page. When the text contains both the payment and
                    // success words and a CashierWebViewActivity is open, that page is finished
                    // after the toast.
                    if (ClickThrottle.tryPass(1000L) && !StringUtils.isEmptyString(customMsg.content)) {
                        ToastUtil.showTextLong(customMsg.content, 1);
                        // 关闭支付界面
                        CashierWebViewActivity activity = InviteDialogGuard.findActivity(CashierWebViewActivity.class);
                        if (customMsg.content.contains("支付") && customMsg.content.contains("成功") && activity != null) {
                            activity.finish();
                        }
                    }

                } else if (customMsg.msgType == CustomMsgType.MEMBER_AUDIT) {
                    Audit audit = customMsg.audit;
                    if (audit != null && audit.getAvatar() != null) {
                        // AuditAvatarResult.audit is stored only for an automatic result whose
                        // avatar value is -1. For any non-null avatar, the event is posted both on
                        // the event bus and to the avatar_result live data.
                        if (audit.getAvatar() == -1 && audit.getAuto() != null && audit.getAuto()) {
                            AuditAvatarResult.audit = audit;
                        }

                        EventAudit eventAudit = new EventAudit(audit);
                        EventBusManager.post(eventAudit);
                        LifecycleEventBus.INSTANCE
                                .liveDataFor("avatar_result")
                                .postValue(eventAudit);
                    }
                } else if (customMsg.msgType == CustomMsgType.VIDEO_AUTH_STATUS_UPDATE) {
                    EventVideoAuthUpdate eventUpdate = new EventVideoAuthUpdate();
                    EventBusManager.post(eventUpdate);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.SYS_ABNORMAL_DETECTION) {
                    // Both content and msg_id are required. The single record is wrapped in a list
                    // because updateMsgContent takes a list, and the stored message is updated
                    // before EventAbnormalMsg is posted.
                    if (!StringUtils.isEmptyString(customMsg.content) && !StringUtils.isEmptyString(customMsg.msg_id)) {
                        MsgAbnormal msgAbnormal = new MsgAbnormal();
                        msgAbnormal.setContent(customMsg.content);
                        msgAbnormal.setMsg_id(customMsg.msg_id);
                        ArrayList<MsgAbnormal> msgAbnormals = new ArrayList<>();
                        msgAbnormals.add(msgAbnormal);

                        // 更新消息
                        MessageManager.updateMsgContent(msgAbnormals);
                        EventBusManager.post(new EventAbnormalMsg(msgAbnormal));
                    }
                } else if (customMsg.msgType == CustomMsgType.RECOMMEND_MEMBER_MISS) {
                    CurrentMember mCurrentMember = ExtCurrentMember.mine(context);
                    // The sticky post goes out only for a known member who is not a matchmaker.
                    if (mCurrentMember != null && !mCurrentMember.isMatchmaker) {
                        EventBusManager.postSticky(customMsg);
                    }
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.CHATTOMIC) {
                    doMaiInviteMsg(customMsg);
                } else if (customMsg.msgType == CustomMsgType.REFRESH_DEVICE_TOKEN) {
                    ApiManager.resetDeviceToken();
                } else if (customMsg.msgType == CustomMsgType.LOVE_ROOM) {
                    // A match result is acted on only while a MelveRenActivity exists, is not
                    // finishing and reports inMelveRenMatch. The source is set to audio match only
                    // when love_room is present and its mode equals audioMode; a null love_room or
                    // any other mode is recorded as video match, and the room is then started from
                    // that activity.
                    MelveRenActivity activity = InviteDialogGuard.findActivity(MelveRenActivity.class);
                    if (null != activity && !activity.isFinishing() && activity.inMelveRenMatch()) {
                        if (customMsg.love_room != null && LiveModeConstants.audioMode().equals(customMsg.love_room.getMode())) {
                            SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.LOVE_AUDIO_MATCH);
                            SourceManager.INSTANCE.setSource(SourceManager.SourceType.LOVE_AUDIO_MATCH.getLabel());
                        } else {
                            SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.LOVE_VIDEO_MATCH);
                            SourceManager.INSTANCE.setSource(SourceManager.SourceType.LOVE_VIDEO_MATCH.getLabel());
                        }
                        MelveRenActivity.start(activity, customMsg.love_room);
                    }

                } else if (customMsg.msgType == CustomMsgType.LOVE_VIDEO_INVITE) {
                    // love_video_member takes precedence over member. This room carries only the
                    // mode, unlike the private and strict invite branches below, which also set
                    // room and live ids.
                    V2Member member = customMsg.love_video_member == null ? customMsg.member : customMsg.love_video_member;
                    MelveRenRoom melveRenRoom = new MelveRenRoom();
                    melveRenRoom.setMode(customMsg.mode);
                    MelveRenInviteDialogActivity.Companion.show(context, member, melveRenRoom, customMsg.chat_source, customMsg.is_free, customMsg.consume_type, customMsg.scene);
                } else if (!isWelvoMex && customMsg.msgType == CustomMsgType.INTIMACY_V2) {
                    Intimacy intimacy = customMsg.intimacy;
                    if (intimacy != null) {
                        EventBusManager.post(new EventIntimacyMsg(intimacy));
                    }

                } else if (customMsg.msgType == CustomMsgType.LOVE_ROOM_EXIT) {
                    // The exit text is posted as a TextItem; STRICT_SELECTION_ACTION_REFUSE below
                    // posts its content in the same way.
                    EventBusManager.post(new TextItem(customMsg.content));

                } else if (customMsg.msgType == CustomMsgType.GRAVITY_UP_PROGRESS) {
                    GravityInfoBean gravityInfoBean = new GravityInfoBean();
                    gravityInfoBean.setGravity(customMsg.gravity);
                    gravityInfoBean.setLevel(customMsg.level);
                    gravityInfoBean.setPercent(customMsg.percent);
                    gravityInfoBean.setLeft(customMsg.left);
                    EventBusManager.post(new GravityInfoItem(gravityInfoBean));

                } else if (customMsg.msgType == CustomMsgType.LOVE_VIDEO_PRIVATE_INVITE) {
                    // 私聊邀请
                    V2Member member = customMsg.love_video_member == null ? customMsg.member : customMsg.love_video_member;
                    // Same member choice as above; set_private(true) is what separates this invite
                    // from LOVE_VIDEO_INVITE when the same dialog shows it.
                    MelveRenRoom melveRenRoom = new MelveRenRoom();
                    melveRenRoom.setMode(customMsg.mode);
                    melveRenRoom.setRoom_id(customMsg.room_id);
                    melveRenRoom.setLive_id(customMsg.live_id);
                    melveRenRoom.set_private(true);
                    MelveRenInviteDialogActivity.Companion.show(context, member, melveRenRoom, customMsg.chat_source, customMsg.is_free, customMsg.consume_type, customMsg.scene);

                } else if (customMsg.msgType == CustomMsgType.STRICT_VIDEO_AUTH_INVITE) {
                    // 真实认证视频私聊
                    V2Member member = customMsg.love_video_member == null ? customMsg.member : customMsg.love_video_member;
                    // Built like the private invite but without the private flag. The strict
                    // dialog gets STRICT_VIDEO_AUTH_ROOM, which is the only difference from the
                    // quick-video branch below, where it gets STRICT_VIDEO_FLASH_ROOM.
                    MelveRenRoom melveRenRoom = new MelveRenRoom();
                    melveRenRoom.setMode(customMsg.mode);
                    melveRenRoom.setRoom_id(customMsg.room_id);
                    melveRenRoom.setLive_id(customMsg.live_id);
                    Strict1V1InviteDialogActivity.show(context, member, melveRenRoom, customMsg.chat_source, customMsg.is_free, customMsg.consume_type, customMsg.scene, RoomType.STRICT_VIDEO_AUTH_ROOM);

                } else if (customMsg.msgType == CustomMsgType.STRICT_SELECTION_QUICK_VIDEO_INVITE) {
                    // 真实速配视频私聊
                    V2Member member = customMsg.love_video_member == null ? customMsg.member : customMsg.love_video_member;
                    MelveRenRoom melveRenRoom = new MelveRenRoom();
                    melveRenRoom.setMode(customMsg.mode);
                    melveRenRoom.setRoom_id(customMsg.room_id);
                    melveRenRoom.setLive_id(customMsg.live_id);
                    Strict1V1InviteDialogActivity.show(context, member, melveRenRoom, customMsg.chat_source, customMsg.is_free, customMsg.consume_type, customMsg.scene, RoomType.STRICT_VIDEO_FLASH_ROOM);

                } else if (customMsg.msgType == CustomMsgType.STRICT_ROOM_INVITE) {
                    // 真实私聊
                    if (!app.live.gift.LiveRoomHelper.getIsPkRoom()) {
                        V2Member member = customMsg.love_video_member == null ? customMsg.member : customMsg.love_video_member;
                        MelveRenRoom melveRenRoom = new MelveRenRoom();
                        melveRenRoom.setMode(customMsg.mode);
                        melveRenRoom.setRoom_id(customMsg.room_id);
                        melveRenRoom.setLive_id(customMsg.live_id);
                        melveRenRoom.setCounts(customMsg.count);
                        Strict1V1InviteDialogActivity.show(context, member, melveRenRoom, customMsg.chat_source, customMsg.is_free, customMsg.consume_type, customMsg.scene, RoomType.STRICT_VIDEO_MATCH_ROOM);
                    }

                } else if (customMsg.msgType == CustomMsgType.STRICT_SELECTION_ACTION_REFUSE) {
                    EventBusManager.post(new TextItem(customMsg.content));

                } else if (customMsg.msgType == CustomMsgType.STRICT_ROOM) {
                    // 真实速配视频
                    if (app.live.gift.LiveRoomHelper.getIsPkRoom()) {
                        EventBusManager.post(new MelveRenRoomWrapper(customMsg.love_room));
                    } else {
                        StrictVideo1V1Activity.show(context, customMsg.love_room, null, RoomType.STRICT_VIDEO_FLASH_ROOM, null, null, true);
                    }

                } else if (customMsg.msgType == CustomMsgType.READ_MEMBER_INFO) {
                    MessageUtil.postStatusWithDelayAlt(customMsg.targetId);

                } else if (customMsg.msgType == CustomMsgType.ENTERING_TARGET) {
                    MessageUtil.postStatusWithDelay(customMsg.targetId);
                } else if (customMsg.msgType == CustomMsgType.GENERAL_MSG_POP_WINDOW) {
                    // Shown only when there is a top activity; the title and content come from the
                    // message unchanged, with one fixed button label.
                    Activity activity = InviteDialogGuard.getTopActivity();
                    if (activity != null) {
                        new CustomTextHintDialog(activity).setTitleText(customMsg.title).setContentText(customMsg.content).setSingleBtText("确定").show();
                    }
                } else if (customMsg.msgType == CustomMsgType.PAY_SUCCESS) {
                    // The content is decrypted and parsed as ImPayResult. An agreement result,
                    // with is_agreement equal to 1 and a trade number, is shown at once when the
                    // app is visible; otherwise it is saved under new_vip_pay_result and
                    // out_trade_no. In both cases break then leaves the for loop, so the steps
                    // below, the bus dispatch, the tracking and any later messages in this list
                    // are not run.
                    if (!StringUtils.isEmptyString(customMsg.content)) {
                        try {
                            String value = MessageCipherHelper.INSTANCE.decrypt(customMsg.content);
                            logWarning(tag, "buy_vip -> ImMsgObserver :: PAY_SUCCESS, value = " + value);
                            logWarning(tag, "buy_vip -> ImMsgObserver :: PAY_SUCCESS, isAppVisible = " + InviteDialogGuard.isAppVisibleNow());

                            // 收到支付成功后的消息
                            ImPayResult imPayResult = GsonUtil.INSTANCE.fromJson(value, ImPayResult.class);
                            if (imPayResult != null && imPayResult.is_agreement() == 1 && !StringUtils.isEmptyString(imPayResult.getOut_trade_no())) {
                                if (InviteDialogGuard.isAppVisibleNow()) {
                                    PayResultActivity.showDetail(InviteDialogGuard.getTopActivity(), imPayResult.getOut_trade_no(), null, null, imPayResult.getPay_method());
                                } else {
                                    PrefUtils.saveString("new_vip_pay_result", value);
                                    PrefUtils.saveString("out_trade_no", imPayResult.getOut_trade_no());
                                }
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Reached for empty content, a failed decrypt or parse, or a result that is
                    // not an agreement payment; it sets the gift resource flag, posts the gravity
                    // gif event and sends 1 to pay_result.
                    GiftResFlag.INSTANCE.setEnabled(true);
                    EventBusManager.post(new EventGravityGif());
                    LifecycleEventBus.INSTANCE
                            .liveDataFor("pay_result")
                            .postValue(1);
                } else if (customMsg.msgType == CustomMsgType.PAY_FAIL) {
                    if (customMsg.payFail != null) {
                        // Shows the result page for the failed trade number on the current top
                        // activity; nothing is shown when payFail is missing.
                        PayResultActivity.showDetail(InviteDialogGuard.getTopActivity(), customMsg.payFail.getOut_trade_no(), null, null, null, true);
                    }
                }

                // Apart from the PAY_SUCCESS path that breaks out, every message with a non-null
                // type reaches CustomMsgBus under msgType.toString(), whichever branch ran above
                // and even when isWelvoMex filtered it.
                if (customMsg.msgType != null) {
                    CustomMsgBus.INSTANCE.dispatch(customMsg.msgType.toString(), customMsg);
                }
                // Tracking is skipped only for a Push_Msg whose renew_content meta type is not
                // ConsumeRecord, or whose push_msg or renew_content is missing; every other type,
                // a null msgType included, is tracked. For example, a Push_Msg with meta type Hint
                // is not tracked, but one with ConsumeRecord is.
                if (customMsg.msgType != CustomMsgType.Push_Msg || (customMsg.msgType == CustomMsgType.Push_Msg && customMsg.push_msg != null && customMsg.push_msg.renew_content != null && customMsg.push_msg.renew_content.getMeta_type() != null && customMsg.push_msg.renew_content.getMeta_type().equals("ConsumeRecord"))) {
                    ApmSdk.getCache().track("/core/im/receiver/global", data);
                }
            }
        }
    };

    /**
     * 接听视频邀请请求
     */
    public final void doVideoInviteMsg(final CustomMsg customMsg) {
        // Requires videoRoomMsg with both its invite and its room. recommend_id is copied onto the
        // message's VideoRoom before any early return, so the copy stays on it even when the
        // invite is dropped while a payment is in progress.
        if (customMsg.videoRoomMsg != null && customMsg.videoRoomMsg.videoInviteMsg != null && customMsg.videoRoomMsg.videoRoom != null) {
            final VideoRoom videoRoom = customMsg.videoRoomMsg.videoRoom;
            videoRoom.recom_id = customMsg.videoRoomMsg.videoInviteMsg.recommend_id;
            if (InviteDialogGuard.inPaying(InviteDialogGuard.getAppContext())) {
                return;
            }
            // When the invite names the matching room that is already open, with the same room_id
            // and unvisible value, the floating window is removed and BaseLiveRoomActivity is
            // started with action video_invite and the message, and no dialog is shown.
            if (app.live.gift.LiveRoomHelper.isMatchingRoom()) {
                VideoRoom currentVideoRoom = app.live.gift.LiveRoomHelper.getVideoRoom();
                if (currentVideoRoom != null && videoRoom != null && videoRoom.room_id.equals(currentVideoRoom.room_id) && videoRoom.unvisible == currentVideoRoom.unvisible) {
                    logInfo(tag, "doVideoInviteMsg :: is in current room");
                    if (SyriVelFloatManager.INSTANCE.isFloatShowing()) {
                        SyriVelFloatManager.INSTANCE.removeFloatView(false);
                    }
                    Intent intent = new Intent(context, BaseLiveRoomActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("video_invite");
                    intent.putExtra("videoRoomMsg", customMsg.videoRoomMsg);
                    startActivity(intent);
                    return;
                }
            }

            // The dialog is anchored on the top activity when ActivityUtils judges it valid;
            // otherwise it is anchored on the service context.
            final Context currentActivity = AppUtils.getTopActivity(context);
            final Context anchorContext = ActivityUtils.isValid(currentActivity) ? currentActivity : context;
            LiveInviteDialogActivity.InviteDialogHelper dialogHelper = LiveInviteDialogActivity.InviteDialogHelper;
            dialogHelper.showFromMessage(anchorContext, customMsg.videoRoomMsg, dialogHelper.getCUPID_INVITE_MODEL());
            logInfo(tag, "doVideoInviteMsg :: show invite dialog");
        } else {
            logAssert(tag, "doVideoInviteMsg :: msg is null");
        }
    }

    //喜欢你邀请
    public final void doLikeInviteMsg(final CustomMsg customMsg) {
        // An invite dialog already on top (standard, like or seven invite) is finished so the new
        // like invite replaces it, and the top activity is read again to choose the anchor.
        if (customMsg.videoRoomMsg != null && customMsg.videoRoomMsg.videoInviteMsg != null && customMsg.videoRoomMsg.videoRoom != null) {
            if (InviteDialogGuard.inPaying(InviteDialogGuard.getAppContext())) {
                return;
            }
            final Activity currentActivity = AppUtils.getTopActivity(context);
            if (currentActivity instanceof LiveInviteDialogActivity ||
                    currentActivity instanceof LiveInviteForLikeActivity ||
                    currentActivity instanceof LiveSevenInviteDialogActivity) {
                currentActivity.finish();
            }
            final Activity topActivity = AppUtils.getTopActivity(context);
            final Context anchorContext = ActivityUtils.isValid(topActivity) ? topActivity : context;

            LiveInviteForLikeActivity.Companion.showInviteDialog(anchorContext, customMsg.videoRoomMsg);
        }
    }

    /**
     * 恋人交友盲约请求
     */
    public final void doEvvaNixMsg(final CustomMsg msg) {
        // Acts only when inVideoBlindData finds the current member in the request. The status then
        // chooses one action: WAITING opens the invite screen, ACCEPT enters the video room and
        // closes an open invite screen, REFUSE or CANCEL closes it with a toast, CUPID_REST closes
        // it with a rest toast, and other statuses do nothing.
        CurrentMember mMember = ExtCurrentMember.mine(context);
        final VideoEvvaNixRequest videoEvvaNixRequest = msg.videoEvvaNixRequest;
        if (videoEvvaNixRequest != null && videoEvvaNixRequest.inVideoBlindData(mMember.id) != null) {
            VideoEvvaNixRequest.Status status = VideoEvvaNixRequest.Status.WAITING;
            if (status.equals(videoEvvaNixRequest.status)) {
                // This check applies only to WAITING; the other statuses act only on an invite
                // screen that is already open.
                if (InviteDialogGuard.isForbidRingDialog(context)) {
                    return;
                }
                ChatVideoInviteActivity.show(context, videoEvvaNixRequest);
            } else {
                status = VideoEvvaNixRequest.Status.ACCEPT;
                if (status.equals(videoEvvaNixRequest.status)) {
                    ChatVideoInviteActivity activity = InviteDialogGuard.findActivity(ChatVideoInviteActivity.class);
                    if (activity != null && !activity.isFinishing()) {
                        // The room is entered only while the invite screen is still open, and the
                        // screen is finished after the enter call.
                        LiveRoomHelper.enterVideoRoomIfAllowed(context, videoEvvaNixRequest.video_room);
                        activity.finish();
                    }
                } else {
                    status = VideoEvvaNixRequest.Status.REFUSE;
                    if (status.equals(videoEvvaNixRequest.status) ||
                            VideoEvvaNixRequest.Status.CANCEL.equals(videoEvvaNixRequest.status)) {
                        ChatVideoInviteActivity activity = InviteDialogGuard.findActivity(ChatVideoInviteActivity.class);
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                            // The toast is skipped only when the initiator cancels their own
                            // invite. For example, CANCEL with the current member as initiator
                            // closes silently, CANCEL from the other side shows
                            // video_call_cancel_invite, and REFUSE shows video_call_refuse_invite,
                            // because status holds REFUSE at this point.
                            if (!(VideoEvvaNixRequest.Status.CANCEL.equals(videoEvvaNixRequest.status) &&
                                    videoEvvaNixRequest.isInitiator(mMember.id))) {
                                ToastUtil.showText(getString(status.equals(videoEvvaNixRequest.status) ?
                                        R.string.video_call_refuse_invite : R.string.video_call_cancel_invite));
                            }
                        }
                    } else {
                        status = VideoEvvaNixRequest.Status.CUPID_REST;
                        if (status.equals(videoEvvaNixRequest.status)) {
                            ChatVideoInviteActivity activity = InviteDialogGuard.findActivity(ChatVideoInviteActivity.class);
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                                ToastUtil.showResId(R.string.chat_video_invite_cupid_rest);
                            }
                        } else {
                            status = VideoEvvaNixRequest.Status.ROSE_NO_ENOUGH;
                        }
                    }
                }
            }
        }
    }

    /**
     * 联播推荐房间
     *
     * @param customMsg 自定义消息
     */
    public final void doRecommendRoom(final CustomMsg customMsg) {
        // A message without a video room is ignored; otherwise the room opens with source 0 and
        // the system-recommend type label.
        VideoRoom videoRoom = customMsg.getVideoRoom();
        if (videoRoom != null) {
            LiveRoomHelper.startVideoRoomActivity(context, videoRoom, VideoRoomExt.build().setFromSource(0).setFromType("系统推荐"));
        }
    }

    public final void initialize() {
        // An empty or missing token under pre_local_user_token means no logged-in user, so no
        // observers, IM login or preloads happen until a later start or bind finds a token.
        String userToken = CacheStore.getCache().getString("pre_local_user_token");
        if (StringUtils.isEmptyString(userToken)) {
            logForced(tag, "initialize :: user not login, skipped init");
            return;
        }
        logForced(tag, "initialize :: initializing");
        ImServiceManager imServiceManager = ImServiceManager.INSTANCE;

        // Unregistering first keeps the repeated initialize calls, from onBind and from each
        // onStartCommand, from registering the same status observer twice.
        imServiceManager.unregisterLoginStatusListener(imStatusObserver);
        imServiceManager.registerLoginStatusListener(imStatusObserver);

        // Same reason as above for the private message observer, so repeated initialize calls leave
        // one registration.
        imServiceManager.unregisterTypeListener(imMsgObserver);
        imServiceManager.registerPrivateMsgListener(CustomMsg.class, imMsgObserver);
        // Logs in to IM unless it is already logged in, so the pushed messages observed above arrive.
        LiveRoomHelper.loginImDefault();

        EmojiGifUtil.Companion.getInstance().fetchEmojiWhiteList(context);

        loadGifts();

        // The kick-out flag set by imStatusObserver stays set until a LOGINED status clears it, so
        // the kick-out screen appears on each initialize until then.
        if (PrefUtils.getBooleanWithDefault(DaltaviaService.this, "netease_im_kick_out", false)) {
            // 异常踢出后重新进入时提示用户
            NimKickoutActivity.Companion.start(DaltaviaService.this);
        }
    }

    // 加载礼物列表
    public final void loadGifts() {
        // Skipped when there is no current member id. The audio-scene gift list is fetched
        // asynchronously, icons are preloaded only for a successful, non-empty response, and a
        // failure is only logged.
        CurrentMember currentMember = ExtCurrentMember.mine(context);
        if (currentMember == null || StringUtils.isEmptyString(currentMember.id)) {
            return;
        }

        ApiManager.getInstance().getGiftListByScene("audio", "", 0, "", "").enqueue(new Callback<GiftResponse>() {
            @Override
            public void onResponse(Call<GiftResponse> call, Response<GiftResponse> response) {
                GiftResponse giftResponse;
                if (response.isSuccessful() && (giftResponse = response.body()) != null && giftResponse.gift != null && giftResponse.gift.size() > 0) {
                    preloadGifts(giftResponse.gift);
                }
            }

            @Override
            public void onFailure(Call<GiftResponse> call, Throwable t) {
                logWarning(tag, "apiGetGifts :: onFailure :: fail message = " + t.getMessage());
            }
        });
    }

    // 预加载礼物
    public final void preloadGifts(final List<Gift> mGiftList) {
        // Icon preloading goes through ThreadUtils.runInBackground, so the Retrofit callback
        // returns without walking the list.
        ThreadUtils.runInBackground(() -> cacheGiftIcons(mGiftList), null);
    }

    // 直接缓存礼物图片
    private void cacheGiftIcons(List<Gift> mGiftList) {
        // Each gift's icon_url is preloaded with the service context, one after another; a null or
        // empty list does nothing.
        if (mGiftList != null && mGiftList.size() > 0) {
            for (int i = 0; i < mGiftList.size(); i++) {
                ImageLoader.getInstance().preload(context, mGiftList.get(i).icon_url);
            }
        }
    }

    /**
     * 打开支付页面
     */
    public final void openCashierUrl(String cashierUrl) {
        // Opens the cashier URL in a transparent web view with its H5 title hidden; NEW_TASK is
        // needed because the context is the service and not an activity.
        Intent intent = new Intent(context, CashierWebViewActivity.class);
        intent.putExtra("url", cashierUrl);
        intent.putExtra("web_hide_h5_title", true);
        intent.putExtra("background_transparent", true);
        intent.putExtra("statusbar_transparent", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void doMaiInviteMsg(final CustomMsg customMsg) {

        // The tracking call comes before the null check, so a null message is still recorded, as
        // customMsg_is_null_true.
        ApmSdk.getCache().track("/chat_to_mic/bug", Collections.singletonMap("doMaiInviteMsg", "customMsg_is_null_" + (customMsg == null)));
        if (customMsg == null)
            return;
        Context currentActivity = AppUtils.getTopActivity(context);
        final Context anchorContext = ActivityUtils.isValid(currentActivity) ? currentActivity : context;

        //防抖动, 距上次触发未超过最小间隔的邀请不予响应
        Long curTime = System.currentTimeMillis();
        // With minInterval at 1000, an invite at 10000 ms followed by one at 10800 ms is dropped
        // because 800 is not above 1000, while one at 11001 ms is shown and becomes the new
        // lastTriggerTime; each outcome is tracked.
        if ((curTime - lastTriggerTime) > minInterval) {

            ApmSdk.getCache().track("/chat_to_mic/bug", Collections.singletonMap("doMaiInviteMsg", "timematch_yes"));
            lastTriggerTime = curTime;
            LiveInviteForMaiActivity.Companion.show(anchorContext, customMsg);
        } else {
            ApmSdk.getCache().track("/chat_to_mic/bug", Collections.singletonMap("doMaiInviteMsg", "timematch_not"));
        }
    }
}
