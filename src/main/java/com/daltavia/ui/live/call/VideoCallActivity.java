/*
 * Runs a one-to-one video call screen. On creation it reads a VideoCall from the intent and
 * refetches it from the server. If the call is still accepted and video permission is granted, it
 * registers IM observers, joins the RTC channel and loads the beauty items. RTC engine callbacks
 * are moved onto the UI thread, where they place surface views, track the first local and remote
 * frames, and hang up when the peer goes offline or no remote frame has arrived within
 * CONNECT_TIME seconds. For the paying member, a duration derived from the rose balance drives a
 * countdown and an automatic hang-up. The hang-up and exit paths call leaveChannel, which
 * unregisters the observers, stops the timer, leaves the channel, frees the beauty items and
 * clears delayed tasks.
 */
package com.daltavia.ui.live.call;

import api.ApiManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.faceunity.FUManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper;
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper;
import com.daltavia.base.agora.AgoraEventHandler;
import app.analytics2.SensorsTracker;
import com.daltavia.base.utils.ToastUtils;
import com.daltavia.base.common.utils.IdUtils;
import com.daltavia.base.common.utils.ConnectivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.interfaces.ActivityCheckListener;
import com.daltavia.interfaces.LoadingCallback;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.LiveMember;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.live.custom.CustomMsgType;
import com.daltavia.model.net.ApiResult;
import com.daltavia.preprocessing.VideoPreProcessing;
import errors.AgoraErrorMessages;
import com.daltavia.ui.live.agora.AgoraManager;
import com.daltavia.ui.live.mask.AgoraBaseActivity;
import com.daltavia.ui.live.base.utils.LiveStatHelper;
import com.daltavia.ui.live.base.view.GuestInfoDialog;
import com.daltavia.ui.live.call.bean.VideoCall;
import com.daltavia.ui.live.call.listener.VideoCallActionListener;
import com.daltavia.ui.live.call.manager.CallInviteManager;
import com.daltavia.ui.live.call.manager.PrivateLiveModule;
import com.daltavia.ui.live.call.view.VideoCallCountDownDialog;
import com.daltavia.ui.live.call.view.VideoCallScoreDialog;
import com.daltavia.ui.live.call.view.VideoCallView;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.widget.view.LiveRewardDialog;
import com.daltavia.ui.live.video.widget.view.MyTeamDialog;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.V2Member;
import app.util5.AppNavigator;
import com.daltavia.ui.packets.utils.MoneyUtils;
import com.daltavia.ui.report_center.module.ReportModule;
import app.AppUtils;
import app.common.utils.RoomLogUtils;
import app.common.utils.SpUtils;
import com.daltavia.utils.LogUtils;

import retrofit2.Callback;
import retrofit2.Response;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.ActivityVideoCallBinding;

/**
 * 一对一视频聊天室
 */
public class VideoCallActivity extends AgoraBaseActivity implements VideoCallActionListener {

    /**
     * Used as the log tag, and also passed to the AgoraEventHandler constructor so engine
     * callbacks are logged under the same name.
     */
    private final String TAG = VideoCallActivity.class.getSimpleName();
    /**
     * Data-binding root for activity_video_call. Views are reached through it, including the
     * nested videoChatView binding that holds the video containers and the network quality
     * indicator.
     */
    public ActivityVideoCallBinding self;
    private Context context;
    private VideoCallScoreDialog scoreDialog;
    private VideoCall videoCall;
    private PrivateLiveModule privateLiveModule;
    private GuestInfoDialog editInfoDialog;
    private MyTeamDialog inviteJoinTeamDialog;
    private AgoraManager agoraManager;
    private LiveRewardDialog liveRewardDialog;
    private CallInviteManager videoCallRequestModule;
    /**
     * First-frame flags, set to true by onFirstRemoteVideoFrame and onFirstLocalVideoFrame;
     * nothing in this class sets them back to false. The delayed join check reads the remote flag,
     * and updateVideoView passes both flags ANDed together to refreshView.
     */
    private boolean getRemoteVideoFrame, getLocalVideoFrame;
    private ReportModule reportModule;
    private CurrentMember currentMember;
    /**
     * Call time the payer can afford, in the same unit as the timer progress. It is derived as
     * rose_count / price * 60. For example, 300 roses at a price of 100 gives 3 * 60 = 180. While
     * it is 0, onProgress does nothing, so only the payer gets a countdown.
     */
    private long duration;
    /**
     * Countdown reminder dialog, created lazily the first time the remaining time falls within
     * REMIND_TIME.
     */
    private VideoCallCountDownDialog dialog;
    /**
     * 本地用户通话时长小于1分钟提示
     */
    private final int REMIND_TIME = 1 * 60;
    /**
     * Created while the activity is constructed, so it posts to the main looper. It carries the
     * first-frame check scheduled on join, and leaveChannel clears all of its pending tasks.
     */
    private Handler handler = new Handler();
    /**
     * 视频通话第一帧没显示时间
     */
    private final long CONNECT_TIME = 20;

    /**
     * True while a private room request with a non-empty member id is pending. While it is set,
     * stopVideo refuses to tear the call down, so a hang-up cannot race the room switch.
     */
    private boolean isRequestPrivate;

    /**
     * Engine event handler given to AgoraManager in onCreate. Each override calls super first, and
     * those that touch views or fields post their work through runOnUiThread, because the engine
     * calls back on its own thread.
     */
    private AgoraEventHandler rtcEngineEventHandler = new AgoraEventHandler(TAG) {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once joined, routes audio to the speakerphone and starts the local preview
                    // before any view work runs.
                    if (agoraManager != null) {
                        agoraManager.setEnableSpeakerphone(true);
                        agoraManager.startPreview();
                        agoraManager.setEnableSpeakerphone(true);
                    }
                    if (videoCallRequestModule != null) {
                        videoCallRequestModule.dismissErrorDialog(VideoCallActivity.this);
                    }
                    // Records a successful join, and shows the network quality indicator that
                    // onLeaveChannel hides again.
                    LiveStatHelper.Companion.getInstance(context).recordSuccess(LiveStatHelper.LiveStatType.VIDEO_CALL, LiveStatHelper.LiveStatChannel.AGORA);
                    self.videoChatView.binding.netQualityView.setVisibility(View.VISIBLE);
                    // The uid here is our own, so setVideoLayout maps it to currentMember.id and
                    // puts the local surface into the small window.
                    setVideoLayout(uid);
                    // Watchdog for the remote stream. If no remote first frame has arrived
                    // CONNECT_TIME seconds after joining, the call is ended without the reward or
                    // score dialogs. Otherwise the view is told the remote frame has loaded.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The activity may have finished during the 20 seconds; in that case
                            // both branches are skipped.
                            if (ActivityUtils.isActivityAlive(context)) {
                                if (!getRemoteVideoFrame) {
                                    // 视频资源异常
                                    ToastUtils.show(R.string.video_call_fail_line);
                                    noDialogFinish(videoCall);
                                } else {
                                    self.videoChatView.setRemoteFrameLoaded(true);
                                }
                            }
                        }
                    }, CONNECT_TIME * 1000);
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After a rejoin, only the error dialog left by an earlier disconnect is
                    // cleared; the layout and preview are not redone.
                    if (videoCallRequestModule != null) {
                        videoCallRequestModule.dismissErrorDialog(VideoCallActivity.this);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ignores uids that are not part of this call, so stray joiners never get a
                    // surface in the layout.
                    if (videoCall != null && videoCall.isInVideoCall(uid)) {
                        setVideoLayout(uid);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int elapsed) {
            super.onUserOffline(uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Converts the numeric RTC uid into the member id string form, the same
                    // conversion setVideoLayout uses, so it can be matched against the call's
                    // member list.
                    String memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER);
                    // 挂断视频聊天
                    if (videoCall != null && videoCall.inVideoCall(memberId) != null) {
                        // The peer left the channel. The call is ended on the server, and
                        // HangUpCallback shows the offline toast and decides whether to finish.
                        hangUpVideoCall(HangUpCallback.offLineReason);
                    }
                }
            });
        }

        @Override
        public void onUserStateChanged(int uid, int elapsed) {
            super.onUserStateChanged(uid, elapsed);
        }

        @Override
        public void onError(final int errorCode) {
            super.onError(errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is looked up before the early return, so even ignored codes are
                    // written to the error log line.
                    String errMsg = AgoraErrorMessages.getErrorMessage(errorCode);
                    LogUtils.e(TAG, "错误-onError:: err = " + errorCode + ", err msg = " + errMsg);

                    // Code 18 returns before the stats record, so it shows nothing to the user and
                    // is not counted by LiveStatHelper.
                    if (errorCode == 18) {
                        return;
                    }
                    // Code 17 only clears the error dialog. Code 1003 leaves the channel and shows
                    // the permission dialog, whose button ends the call. Any other code shows its
                    // message as a toast when the message is non-empty. All of these paths fall
                    // through to recordError.
                    if (errorCode == 17) {
                        if (videoCallRequestModule != null) {
                            videoCallRequestModule.dismissErrorDialog(VideoCallActivity.this);
                        }
                    } else if (errorCode == 1003) {
                        leaveChannel();
                        AppUtils.showVideoCallPermissionDialog(VideoCallActivity.this, new ActivityCheckListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                noDialogFinish(videoCall);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else if (!StringUtils.isEmpty(errMsg)) {
                        ToastUtils.show(errMsg);
                    }
                    // 记录直播错误日志
                    LiveStatHelper.Companion.getInstance(context).recordError(LiveStatHelper.LiveStatType.VIDEO_CALL, LiveStatHelper.LiveStatChannel.AGORA, errorCode + ":" + errMsg);
                }
            });
        }

        // This callback runs on the engine's thread. It leaves the channel, frees the beauty
        // items, and refetches the call info on the UI thread. That fetch starts a new join with a
        // fresh access token if the call is still accepted.
        @Override
        public void onRequestToken() {
            super.onRequestToken();
            if (agoraManager != null) {
                agoraManager.leaveChannel();
            }
            FUManager.getInstance(context).destroyItems();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fetchVideoCallInfo();
                }
            });
        }

        @Override
        public void onFirstLocalVideoFrame(int uid, int width, int height) {
            super.onFirstLocalVideoFrame(uid, width, height);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passing false keeps the loading view up. Only the remote-frame path passes
                    // true, which hides it.
                    getLocalVideoFrame = true;
                    updateVideoView(false);
                }
            });
        }

        @Override
        public void onFirstRemoteVideoFrame(final int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Remote frames count only for uids in this call, so the flag reflects the
                    // peer's stream.
                    if (videoCall != null && videoCall.isInVideoCall(uid)) {
                        getRemoteVideoFrame = true;
                        updateVideoView(true);
                    }
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, final int txQuality, final int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // In this callback uid 0 is the local user, so the indicator shows only our own uplink
            // and downlink quality.
            if (uid == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        self.videoChatView.binding.netQualityView.onNetQuality(txQuality, rxQuality);
                    }
                });
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            LogUtils.d(TAG, "SDK重连未成功-onConnectionLost ::");
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
            super.onLeaveChannel(rtcStats);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the indicator shown on join, so it never stays visible after leaving
                    // the channel.
                    self.videoChatView.binding.netQualityView.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * 服务器链接状态监听：断线重连
     */
    private Observer<StatusCode> imObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            boolean isKickOut = statusCode == StatusCode.KICKOUT || statusCode == StatusCode.KICK_BY_OTHER_CLIENT;
            if (statusCode == StatusCode.LOGINED) {
            } else if (statusCode == StatusCode.NET_BROKEN || isKickOut) {
                LogUtils.i(TAG, "imObserver :: NET_BROKEN :: stop live");
                if (agoraManager != null) {
                    agoraManager.leaveChannel();
                }
                FUManager.getInstance(context).destroyItems();
                if (videoCallRequestModule != null) {
                    videoCallRequestModule.showErrorDialog(VideoCallActivity.this, getString(isKickOut ? R.string.live_error_kickout : R.string.video_call_error_init));
                }
                self.loadLayout.setOnClickListener(new NoDoubleClickListener(1000L) {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // The retry only runs when the network is available. It clears its own
                        // listener first, so repeated taps cannot start several logins and
                        // fetches. It then logs in again and refetches the call, which rejoins the
                        // channel if the call is still accepted.
                        if (ConnectivityUtils.isNetworkAvailable(context)) {
                            self.loadLayout.setOnClickListener(null);
                            self.progressBar.setVisibility(View.VISIBLE);
                            RoomLogUtils.login(VideoCallActivity.this, null);
                            fetchVideoCallInfo();
                        }
                    }
                });
            }
        }

    };

    /**
     * 自定义消息事件
     */
    private Observer<List<IMMessage>> imMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // A null batch is ignored. Messages that are not custom, or that fail to parse, are
            // skipped one by one, so one bad message does not stop the rest of the batch.
            if (messages == null) {
                return;
            }
            // 消息处理
            for (IMMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    CustomMsg customMsg = RoomLogUtils.parseCustomMsg(message);
                    if (customMsg == null) continue;
                    LogUtils.i(TAG, "imMessageObserver :: custom = " + customMsg.msgType);
                    // BREAK_THE_ROLE payloads go to AgoraManager. RESTORE re-renders every uid in
                    // the call, and needs both the manager and the call to exist.
                    if (customMsg.msgType == CustomMsgType.VIDEO_CALL_BREAK_THE_ROLE) {
                        if (agoraManager != null) {
                            agoraManager.handleBreakTheRoleMsg(context, customMsg.break_the_role_msg);
                        }
                    } else if (customMsg.msgType == CustomMsgType.VIDEO_CALL_RESTORE && agoraManager != null && videoCall != null) {
                        agoraManager.refreshRemoteVideos(videoCall.getAllUids());
                    }
                }
            }
        }
    };

    /**
     * Countdown driven by the video view's timer. Example: with duration 180, progress 130 gives
     * rest 50, so the reminder dialog is used; progress 180 gives rest 0, so the call is hung up.
     * hangUpDone keeps the hang-up to a single request, because the timer keeps ticking
     * afterwards.
     */
    private VideoCallView.VideoCallDurationListener durationListener = new VideoCallView.VideoCallDurationListener() {

        // Lives in the single listener instance that both onCreate and apiGetMyInfo attach, so
        // recomputing duration does not re-arm the hang-up.
        private boolean hangUpDone = false;

        @Override
        public void onProgress(long currProgress) {
            LogUtils.d(TAG, "durationListener :: currProgress :: duration = " + duration + ", progress = " + currProgress);
            if (!ActivityUtils.isActivityAlive(context)) {
                return;
            }
            if (duration > 0) {
                // 剩余时长
                long rest = duration - currProgress;
                // 剩余时长<=1分钟且不为0，弹窗提醒
                if (rest <= REMIND_TIME && rest > 0) {
                    if (dialog == null) {
                        dialog = new VideoCallCountDownDialog(VideoCallActivity.this, "page_cupid_video");
                        LogUtils.i(TAG, "显示通话时长不足1分钟提示弹窗 :: rest = " + rest);
                    }
                    // The remaining time is written into the dialog as text, and only while the
                    // dialog is showing.
                    if (dialog.isShowing()) {
                        dialog.refreshContent(rest + "");
                    }
                } else if (rest <= 0 && !hangUpDone) {
                    // 剩余时长为0，关闭弹窗并自动挂断
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // 挂断视频聊天
                    leaveChannel();
                    hangUpVideoCall(HangUpCallback.noRosesReason);
                    hangUpDone = true;
                    LogUtils.i(TAG, "通话时长剩余时长为0，自动挂断 :: rest = " + rest);
                }
            }
        }
    };

    /**
     * 挂断视频聊天
     */
    public void hangUpVideoCall(String reason) {
        // Does nothing unless both the call and the invite manager exist. The outcome is handled
        // by a HangUpCallback that carries the reason.
        if (videoCall != null && videoCallRequestModule != null) {
            videoCallRequestModule.endVideoCall(videoCall.call_id, true, new HangUpCallback(reason));
        }
    }

    /**
     * Result handler for a server-side hang-up. The reason string picks the toast: no_roses and
     * off_line have one each, and any other value, such as the empty string from a report, shows
     * none. After that, stopVideo decides whether to finish now.
     */
    private class HangUpCallback implements CallInviteManager.VideoCallRequestListener {
        protected final static String noRosesReason = "no_roses";
        protected final static String offLineReason = "off_line";
        private String reason;

        HangUpCallback(String reason) {
            this.reason = reason;
        }

        @Override
        public void onSuccess(final VideoCall videoCall) {
            if (videoCall == null) {
                String errorMsg = "请求失败，获取数据为空";
                ToastUtils.show(errorMsg);
                return;
            }
            // Keeps the server's final copy, so that stopVideo reads the settled income and roles.
            VideoCallActivity.this.videoCall = videoCall;
            if (noRosesReason.equals(reason)) {
                ToastUtils.show(R.string.video_call_close_no_roses);
                LogUtils.i(TAG, "通话时长剩余时长为0，自动挂断成功 :: success");
            } else if (offLineReason.equals(reason)) {
                // No offline toast if the page is already closing.
                if (!isFinishing()) {
                    ToastUtils.show(R.string.video_call_off_line);
                }
            }
            // stopVideo returns false when it opened a reward or score dialog, or when a private
            // room request is pending. In those cases the page is not finished here.
            if (stopVideo()) {
                finish();
            }
        }

        @Override
        public void onError(int errCode, String error) {
            // A failed hang-up is only logged, and only for the no_roses case. The page stays
            // open.
            if (noRosesReason.equals(reason)) {
                LogUtils.i(TAG, "通话时长剩余时长为0，自动挂断失败 :: error = " + error);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Timing for onCreate is recorded between this start mark and the end mark below.
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoCallActivity", "onCreate");
        final long start = SystemClock.elapsedRealtime();

        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        self = DataBindingUtil.setContentView(this, R.layout.activity_video_call);
        context = this;
        currentMember = ExtCurrentMember.mine(context);
        // May be null. fetchVideoCallInfo then shows a no-data error dialog instead of requesting
        // anything.
        videoCall = (VideoCall) getIntent().getSerializableExtra("videoCall");
        // Created before the fetch, because the fetch callback goes on to startVideo, which needs
        // the manager and its event handler.
        agoraManager = new AgoraManager(this, AgoraManager.AgoraSceneType.VIDEO_CALL, rtcEngineEventHandler);
        videoCallRequestModule = new CallInviteManager(VideoCallActivity.this);
        // Asynchronous; joining the channel happens later, in the response callback.
        fetchVideoCallInfo();
        // 本地用户可通话时长
        if (videoCall != null) {
            // The duration is computed only when the current member is the payer and a
            // configuration is stored. apiGetMyInfo recomputes it from a fresh balance on each
            // resume.
            final LiveMember seatMember = videoCall.inVideoCall(currentMember.id);
            final ConfigurationModel configurationModel = SpUtils.getConfiguration(context);
            // 付费者赠送时长&&显示时长不足1分钟提示
            if (videoCall.isPayer(currentMember.id) && configurationModel != null) {
                // Example: with rose_count 300 and a price of 100, duration = 3 * 60 = 180.
                duration = (seatMember.rose_count / configurationModel.getVideoBiuniquePrices()) * 60L;
                self.videoChatView.setVideoCallDurationListener(durationListener);
                LogUtils.i(TAG, "可通话时长-onCreate :: duration = " + duration);
            }
        }

        final long end = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onCreate", start, end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoCallActivity", "onCreate");
    }

    @Override
    protected void onResume() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoCallActivity", "onResume");
        final long start = SystemClock.elapsedRealtime();

        super.onResume();
        // Only the payer refetches the balance, so roses bought while paused raise the remaining
        // time.
        if (videoCall != null && videoCall.isPayer(currentMember.id)) {
            apiGetMyInfo();
        }
        // 使用友盟SDK
        MobclickAgent.onResume(this);
        // 页面自动追踪
        SensorsTracker.INSTANCE.trackPageView("");

        final long end = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onResume", start, end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoCallActivity", "onResume");
    }

    @Override
    protected void onPause() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoCallActivity", "onPause");
        final long start = SystemClock.elapsedRealtime();

        super.onPause();
        MobclickAgent.onPause(this);

        final long end = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onPause", start, end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoCallActivity", "onPause");
    }

    /**
     * 视频聊天初始化
     */
    private void fetchVideoCallInfo() {
        if (videoCall == null) {
            videoCallRequestModule.showErrorDialog(VideoCallActivity.this, getString(R.string.live_video_join_failed) + "暂无数据");
            return;
        }
        self.textLoadingView.setVisibility(View.VISIBLE);
        ApiManager.getInstance().getVideoCall(videoCall.call_id, currentMember.id).enqueue(new Callback<VideoCall>() {
            @Override
            public void onResponse(retrofit2.Call<VideoCall> call, Response<VideoCall> response) {
                if (response.isSuccessful()) {
                    VideoCall requestVideoCall = response.body();
                    // 视频聊天室ID一致，刷新视频聊天室信息
                    if (requestVideoCall != null && videoCall.call_id.equals(requestVideoCall.call_id) && requestVideoCall.status == VideoCall.Status.ACCEPT) {
                        videoCall = requestVideoCall;
                        self.videoChatView.refreshView(videoCall, false, VideoCallActivity.this);
                        // 校验当前状态
                        boolean startResult = AppUtils.hasVideoPermission(VideoCallActivity.this, new ActivityCheckListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                noDialogFinish(videoCall);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                        if (startResult) {
                            startVideo();
                        }
                    } else if (requestVideoCall == null) {
                        self.textLoadingView.setVisibility(View.GONE);
                        videoCallRequestModule.showErrorDialog(VideoCallActivity.this, "请求失败, 获取数据为空");
                    } else if (requestVideoCall.status != VideoCall.Status.ACCEPT) {
                        // 视频聊天已经结束
                        ToastUtils.show(R.string.video_call_hang_up);
                        noDialogFinish(requestVideoCall);
                    } else {
                        self.textLoadingView.setVisibility(View.GONE);
                        videoCallRequestModule.showErrorDialog(VideoCallActivity.this, "聊天室初始化错误, 聊天室ID不匹配" + "\ncall_id：" + videoCall.call_id);
                    }
                } else {
                    self.textLoadingView.setVisibility(View.GONE);
                    videoCallRequestModule.showErrorDialog(VideoCallActivity.this, "聊天室初始化错误\n" + ApiManager.getErrorMessage(VideoCallActivity.this, response));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VideoCall> call, Throwable t) {
                self.textLoadingView.setVisibility(View.GONE);
                videoCallRequestModule.showErrorDialog(VideoCallActivity.this, "聊天室初始化错误\n" + t.getMessage());
            }
        });
    }

    /**
     * Fetches the member's current rose balance and recomputes duration from it. A failure or an
     * empty body keeps the previous duration.
     */
    private void apiGetMyInfo() {
        ApiManager.getInstance().getMyMember().enqueue(new Callback<V2Member>() {
            @Override
            public void onResponse(retrofit2.Call<V2Member> call, Response<V2Member> response) {
                if (response.isSuccessful()) {
                    V2Member result = response.body();
                    if (result == null) {
                        return;
                    }
                    ConfigurationModel configurationModel = SpUtils.getConfiguration(VideoCallActivity.this);
                    if (configurationModel != null) {
                        // 可通话时长
                        duration = (result.rose_count / configurationModel.getVideoBiuniquePrices()) * 60L;
                        self.videoChatView.setVideoCallDurationListener(durationListener);
                        LogUtils.i(TAG, "可通话时长-onResume :: apiGetMyInfo :: duration = " + duration);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<V2Member> call, Throwable t) {

            }
        });
    }

    /**
     * 开始直播
     */
    public void startVideo() {
        if (videoCall == null || agoraManager == null) {
            self.textLoadingView.setVisibility(View.GONE);
            String errorText = videoCall == null ? "暂无数据" : "初始化错误";
            videoCallRequestModule.showErrorDialog(VideoCallActivity.this, getString(R.string.live_video_join_failed) + errorText);
            return;
        } else if (self.textLoadingView.getVisibility() == View.GONE) {
            self.textLoadingView.setVisibility(View.VISIBLE);
        }

        // Unregistering first keeps repeated starts, such as token renewal or a reconnect retry,
        // from registering the same observer twice.
        RoomLogUtils.unregisterOnlineStatusObserver(imObserver); // 监听 im 连接情况，不成功重新初始化
        RoomLogUtils.registerOnlineStatusObserver(imObserver); // 监听 im 连接情况，不成功重新初始化

        // 自定义消息监听
        RoomLogUtils.unregisterImMessageObserver(imMessageObserver);
        RoomLogUtils.registerImMessageObserver(imMessageObserver);

        LogUtils.d(TAG, "startVideo :: push_url = " + videoCall.push_url + ", channel_id = " + videoCall.channel_id);

        // A non-empty push_url selects PRESENT mode, and an empty one selects MIC_SPEAKER. The
        // token, push_url and channel id are passed either way.
        if (!StringUtils.isEmpty(videoCall.push_url)) {
            agoraManager.joinChannel(videoCall.access_token, videoCall.push_url, videoCall.channel_id, AgoraManager.AgoraStreamMode.PRESENT);
        } else {
            agoraManager.joinChannel(videoCall.access_token, videoCall.push_url, videoCall.channel_id, AgoraManager.AgoraStreamMode.MIC_SPEAKER);
        }
        // Pre-processing is enabled and the beauty items are loaded after the join request. The
        // loadItems result is only logged.
        VideoPreProcessing videoPreProcessing = new VideoPreProcessing();
        videoPreProcessing.enablePreProcessing(true);
        String errorCode = FUManager.getInstance(this).loadItems();
        LogUtils.i(TAG, "faceUnity: errorCode:" + errorCode);
    }

    /**
     * 更新视频
     */
    private void updateVideoView(boolean localFrame) {
        if (localFrame) {
            self.textLoadingView.setVisibility(View.GONE);
        }
        if (videoCallRequestModule != null) {
            videoCallRequestModule.dismissErrorDialog(VideoCallActivity.this);
        }

        if (videoCall.isCameraOperator(currentMember.id)) {
            self.videoChatView.binding.remoteCameraOffLayout.setVisibility(View.GONE);
            self.videoChatView.binding.localCameraOffLayout.setVisibility(videoCall.camera ? View.GONE : View.VISIBLE);
            agoraManager.getEngineController().enableLocalVideo(videoCall.camera);
        } else {
            self.videoChatView.binding.localCameraOffLayout.setVisibility(View.GONE);
            self.videoChatView.binding.remoteCameraOffLayout.setVisibility(videoCall.camera ? View.GONE : View.VISIBLE);
        }
        LogUtils.d(TAG, "视频画面第一帧显示状态-updateVideoView :: getLocalVideoFrame = " + getLocalVideoFrame + ", getRemoteVideoFrame = " + getRemoteVideoFrame);
        self.videoChatView.refreshView(videoCall, getLocalVideoFrame && getRemoteVideoFrame, this);
        agoraManager.refreshRemoteVideos(videoCall.getAllUids());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the same call only refreshes the state. One for a different call, or
        // without an extra, is ignored.
        VideoCall newVideoCall = (VideoCall) intent.getSerializableExtra("videoCall");
        // 视频聊天室ID一致，刷新视频聊天室信息
        if (newVideoCall != null && newVideoCall.call_id.equals(videoCall.call_id)) {
            videoCall = newVideoCall;
            LogUtils.d(TAG, "--------------onNewIntent------------");
            updateVideoView(false);
        }
    }

    /**
     * Places the surface for a uid. Our own uid goes into the small window and any other uid into
     * the big one. Each container is emptied first, so it holds one surface at a time.
     */
    private void setVideoLayout(final int uid) {
        LogUtils.i(TAG, "setVideoLayout :: uid = " + uid);
        if (!ActivityUtils.isActivityAlive(context)) return;

        String memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER);
        // Returns without change if the uid does not convert to a member id, or if the call or
        // manager is gone.
        if (StringUtils.isEmpty(memberId) || videoCall == null || agoraManager == null) {
            return;
        }

        final SurfaceView surfaceV = agoraManager.getSurfaceView(uid);
        if (surfaceV == null) {
            return;
        }
        // 本地流放小窗口,远端流放大窗口
        if (memberId.equals(currentMember.id)) {
            //  管理本地视频
            self.videoChatView.binding.smallVideoLayout.removeAllViews();
            // Media overlay z-order draws the small local surface above the full-size remote
            // surface.
            surfaceV.setZOrderMediaOverlay(true);
            self.videoChatView.binding.smallVideoLayout.addView(surfaceV);
        } else {
            // 管理远端视频
            self.videoChatView.binding.bigVideoLayout.removeAllViews();
            self.videoChatView.binding.bigVideoLayout.addView(surfaceV);
        }

        agoraManager.refreshRemoteVideos(videoCall.getAllUids());
    }

    @Override
    public void onClickBaseInfo() {
    }

    @Override
    public void onClickCameraSwitch() {
        // The result arrives in the listener field below, which adopts the returned call and
        // reapplies the camera overlays.
        videoCallRequestModule.switchCamera(videoCall, listener);
    }


    @Override
    public void onClickClosePage() {
        // The close button uses the same path as the back key, so the server is told the call
        // stopped.
        onBackPressed();
    }

    @Override
    public void onClickHangUp() {
        noDialogFinish(videoCall == null ? null : videoCall);
    }

    @Override
    public void onClickBugRoses() {
        // The action string pairs the buy-rose click with this page's source tag.
        AppNavigator.buyRoseFromAction(context, "click_buy_rose%page_cupid_video");
    }

    @Override
    public void onClickReport() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (videoCall != null) {
            // The report target is built from the other participant's member id and matchmaker
            // flag, and the report center is opened with the "VideoCall" source and this call id.
            LiveMember liveMember = videoCall.getOthers(VideoCallActivity.this, ExtCurrentMember.mine(this));
            if (liveMember != null) {
                if (reportModule == null) {
                    reportModule = new ReportModule(this);
                }
                V2Member member = new V2Member();
                member.id = liveMember.member_id;
                member.is_matchmaker = liveMember.is_matchmaker;
                AppUtils.jumpToReportCenter(context, member, "VideoCall", videoCall.call_id);
            }
        }
    }

    @Override
    public void onClickProstitution() {
        if (videoCall == null) {
            return;
        }
        LiveMember liveMember = videoCall.getOthers(VideoCallActivity.this, ExtCurrentMember.mine(this));
        if (liveMember == null) {
            return;
        }
        if (reportModule == null) {
            reportModule = new ReportModule(this);
        }
        String content = "一对一视频涉黄";
        // Files a report against the other member for this call. On success the call is hung up
        // with an empty reason, so no toast is shown. A failed report leaves the call running.
        reportModule.report(liveMember.member_id, "VideoCall", videoCall.call_id, content, new ReportModule.ReportCallback() {
            @Override
            public void onSuccess(ApiResult result) {
                hangUpVideoCall("");
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    @Override
    public void onClickPrivateLive() {
        if (videoCall != null) {
            LiveMember liveMember = videoCall.getOthers(VideoCallActivity.this, ExtCurrentMember.mine(this));
            if (liveMember == null) {
                return;
            }
            if (privateLiveModule == null) {
                privateLiveModule = new PrivateLiveModule(this);
            }
            if (!StringUtils.isEmpty(liveMember.member_id)) {
                // The pending flag is set only for a non-empty member id. PrivateRoomListener
                // clears it on success or at the end of loading.
                isRequestPrivate = true;
            }
            privateLiveModule.requestPrivateRoom(liveMember.member_id, new PrivateRoomListener());
        }
    }

    @Override
    public void onClickEditInfo() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (videoCall != null) {
            LiveMember liveMember = videoCall.getOthers(VideoCallActivity.this, ExtCurrentMember.mine(this));
            if (liveMember == null) {
                return;
            }
            // Only one info dialog at a time. A new one is built only when there is none or the
            // previous one has closed.
            if (editInfoDialog == null || !editInfoDialog.isShowing()) {
                editInfoDialog = new GuestInfoDialog(this);
                editInfoDialog.show();
                editInfoDialog.getMemberInfo(liveMember.member_id);
            }
        }
    }

    @Override
    public void onClickInviteJoinTeam() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (videoCall != null) {
            LiveMember liveMember = videoCall.getOthers(VideoCallActivity.this, ExtCurrentMember.mine(this));
            if (liveMember == null) {
                return;
            }
            if (inviteJoinTeamDialog == null || !inviteJoinTeamDialog.isShowing()) {
                inviteJoinTeamDialog = new MyTeamDialog(this, liveMember.member_id);
                inviteJoinTeamDialog.show();
            }
        }

    }

    /**
     * Accepts an update only for the current call_id.
     */
    public void setVideoCall(VideoCall videoCall) {
        if (videoCall != null && videoCall.call_id.equals(this.videoCall.call_id)) {
            this.videoCall = videoCall;
        }
    }

    public VideoCall getVideoCall() {
        return videoCall;
    }

    /**
     * Handles the private room request. Its inherited start and end callbacks toggle loadLayout.
     * When the data is a VideoRoom, it leaves the call, opens that room and finishes.
     */
    private class PrivateRoomListener extends LoadingListener {

        @Override
        public void onSuccess(Object data) {
            // The flag is cleared before stopVideo runs, otherwise stopVideo would refuse while
            // the request still looked pending.
            isRequestPrivate = false;
            if (data instanceof VideoRoom) {
                stopVideo();
                RoomLogUtils.openRoom(context, (VideoRoom) data, null);
                finish();
            }
        }

        @Override
        public void onEnd() {
            super.onEnd();
            isRequestPrivate = false;
        }
    }

    /**
     * Stops media and tells the caller whether to finish now. With a private request pending it
     * shows a toast and stops nothing. When the page is already finishing it returns true. A
     * collector with income above 0 gets the reward dialog, which finishes the page on dismiss. A
     * collector with no income returns true. A payer gets the score dialog and false. Anyone else
     * returns true.
     */
    public boolean stopVideo() {
        if (isRequestPrivate) {
            ToastUtils.show("正在跳转专属相亲房间，请稍后");
            return false;
        }
        leaveChannel();
        if (videoCallRequestModule != null && videoCallRequestModule.getHandler() != null) {
            // Clears the invite manager's pending messages as well, so none of its delayed work
            // runs after the call ends.
            videoCallRequestModule.getHandler().removeCallbacksAndMessages(null);
        }
        if (!isFinishing()) {
            //收钱方
            if (videoCall.isCollectFees(currentMember.id)) {
                if (videoCall.income != null && videoCall.income.money > 0) {
                    String reward = MoneyUtils.format(videoCall.income.money);
                    showLiveRewardDialog(reward);
                    return false;
                }
                return true;
                //付费方
            } else if (videoCall.isPayer(currentMember.id)) {
                if (scoreDialog == null) {
                    scoreDialog = new VideoCallScoreDialog(this, videoCall);
                }
                scoreDialog.show();
                scoreDialog.hideScoreButton();
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Reward popup for the member who collected fees. It is reused across calls and ignored if
     * already showing. Outside touches do not close it. Opening the envelope shows the amount and
     * schedules a close after 5000 ms, and any dismissal finishes the page if it is still alive.
     */
    private void showLiveRewardDialog(final String reward) {
        if (liveRewardDialog == null) {
            liveRewardDialog = new LiveRewardDialog(context);
        }
        if (liveRewardDialog.isShowing()) {
            return;
        }
        liveRewardDialog.setCanceledOnTouchOutside(false);
        liveRewardDialog.show();
        liveRewardDialog.binding.redEnvelopeView.setOpenBeforeView(getString(R.string.live_video_blind_red_envelopes_title), null, true, new ActivityCheckListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                liveRewardDialog.binding.redEnvelopeView.setOpenAfterView(getString(R.string.live_video_blind_red_envelopes_title2), reward, "已存入钱包");
                liveRewardDialog.setHandlerCloseTime(5000L);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        liveRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ActivityUtils.isActivityAlive(context)) {
                    finish();
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // While in the call and not loading, the server is asked to stop the call, then stopVideo
        // decides between finishing and showing a dialog. A failed stop still closes the page,
        // without a server end request.
        if (videoCall != null && self.loadLayout.getVisibility() != View.VISIBLE) {
            int netQuality = self.videoChatView.binding.netQualityView.getNetQuality();
            LogUtils.d(TAG, "本地网络质量-onBackPressed :: netQuality = " + netQuality);
            videoCallRequestModule.stopVideoCall(videoCall, new CallInviteManager.VideoCallRequestListener() {
                @Override
                public void onSuccess(VideoCall vCall) {
                    if (vCall == null) {
                        String errMsg = "请求失败，获取数据为空";
                        ToastUtils.show(errMsg);
                        return;
                    }
                    videoCall = vCall;
                    if (stopVideo()) {
                        finish();
                    }
                }

                @Override
                public void onError(int errCode, String error) {
                    noDialogFinish(null);
                }
            });
        } else {
            // When loadLayout is visible and a call exists, the call is ended on the server
            // without a callback before the default back handling.
            if (self.loadLayout.getVisibility() == View.VISIBLE && videoCall != null) {
                videoCallRequestModule.endVideoCall(videoCall.call_id, false, null);
            }
            leaveChannel();
            super.onBackPressed();
        }
    }

    @Override
    protected void setPermissionResult(boolean permissionResult) {
        if (permissionResult) {
            startVideo();
        } else {
            noDialogFinish(videoCall);
        }
    }

    /**
     * 退出页面不弹出其他弹窗
     */
    private void noDialogFinish(VideoCall videoChat) {
        if (videoChat != null) {
            videoCallRequestModule.endVideoCall(videoChat.call_id, false, null);
        }
        leaveChannel();
        finish();
    }

    /**
     * 退出视频聊天
     */
    private void leaveChannel() {
        try {
            RoomLogUtils.unregisterOnlineStatusObserver(imObserver); // 取消服务器监听事件
            RoomLogUtils.unregisterImMessageObserver(imMessageObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i(TAG, "leaveChannel");
        self.videoChatView.stopTimer();
        try {
            if (agoraManager != null) {
                agoraManager.leaveChannel();
            }
            FUManager.getInstance(this).destroyItems();
        } catch (Exception e) {
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        self.textLoadingView.setVisibility(View.GONE);
    }

    /**
     * Loading callback base. onStart shows loadLayout with the spinner and hides the text, and
     * onEnd reverses both. onBackPressed reads the loadLayout visibility to tell whether a request
     * is in progress.
     */
    private class LoadingListener implements LoadingCallback {

        @Override
        public void onStart() {
            self.loadText.setVisibility(View.GONE);
            self.loadLayout.setVisibility(View.VISIBLE);
            self.progressBar.show();
        }

        @Override
        public void onEnd() {
            self.loadLayout.setVisibility(View.GONE);
            self.loadText.setVisibility(View.VISIBLE);
            self.progressBar.hide();
        }

        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(String msg) {
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoCallActivity", "onDestroy");
        final long start = SystemClock.elapsedRealtime();

        // Stops the view timer again in case the page is destroyed without going through
        // leaveChannel.
        self.videoChatView.stopTimer();
        super.onDestroy();

        final long end = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onDestroy", start, end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoCallActivity", "onDestroy");
    }

    /**
     * 视频邀请结果监听器
     */
    private CallInviteManager.VideoCallRequestListener listener = new CallInviteManager.VideoCallRequestListener() {
        @Override
        public void onSuccess(VideoCall video) {
            if (video == null) {
                String errorMsg = "请求失败，获取数据为空";
                ToastUtils.show(errorMsg);
                return;
            }
            videoCall = video;
            updateVideoView(false);
        }

        @Override
        public void onError(int errCode, String error) {

        }
    };
}
