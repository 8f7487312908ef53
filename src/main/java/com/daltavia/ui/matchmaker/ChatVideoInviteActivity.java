package com.daltavia.ui.matchmaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.me.bean.CurrentMember;

import app.AppUtils;

import app.analytics.Analytics;

import me.daltavia.databinding.ActivityChatVideoInviteBinding;

import app.statistics.SourceTracker;

import app.util5.LiveRoomHelper;
import app.util5.ImageLoader;
import app.misc.VideoInviteManager;
import app.analytics3.AnalyticsSdk;
import app.common2.ToastUtil;

import callback.ApiCallback;
import callback.ViewClickCallback;

/**视频速配－更多活动－聊天-邀请界面
 */
public class ChatVideoInviteActivity extends Activity implements View.OnClickListener {
    private Context context;
    private ActivityChatVideoInviteBinding self;
    private CurrentMember currentMember;
    private VideoInviteManager conversationRequestModule;
    private VideoEvvaNixRequest videoEvvaNixRequest;
    private Handler handler = new Handler();
    private final String ACCEPT = "accept";
    private final String REFUSE = "refuse";
    private final String CANCEL = "cancel";

    public static void show(Context context, VideoEvvaNixRequest videoEvvaNixRequest) {
        Intent intent = new Intent(context, ChatVideoInviteActivity.class);
        // NEW_TASK lets a non-activity context start this screen. NO_HISTORY drops the screen once
        // the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_blind_data_request", videoEvvaNixRequest);
        context.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wakes the screen and shows over the lock screen, so the invite is seen on a locked
        // device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        self = DataBindingUtil.setContentView(this, R.layout.activity_chat_video_invite);
        context = this;
        videoEvvaNixRequest = (VideoEvvaNixRequest) getIntent().getSerializableExtra("video_blind_data_request");
        // Without the request nothing can be shown or answered, so the screen closes at once.
        if (videoEvvaNixRequest == null) {
            finish();
            return;
        }
        conversationRequestModule = new VideoInviteManager(this, "page_chat_video_invite");
        currentMember = ExtCurrentMember.mine(this);
        initView();
        SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.TWO_TOGETHER);
    }

    /**
     * 根据发送给的不同显示不同的界面
     */
    private void initView() {
        // The initiator sees only Cancel and the target's avatar. The other side sees Accept and
        // Refuse and the initiator's avatar.
        if (videoEvvaNixRequest.isInitiator(currentMember.id)) {
            initCallerView();
        } else {
            initReceiverView();
        }
        if (handler == null) {
            handler = new Handler();
        }
        // The first countdown tick comes one second after the screen shows.
        handler.postDelayed(closeTimerRunnable, 1000);
        startWaveView();
    }

    /**
     * 先点后收
     */
    private void initCallerView() {
        self.refuseButton.setVisibility(View.GONE);
        self.acceptButton.setVisibility(View.GONE);
        self.cancelButton.setVisibility(View.VISIBLE);
        self.cancelButton.setOnClickListener(this);
        self.descText.setText(R.string.chat_video_invite_caller_desc);
        ImageLoader.getInstance().loadCircle(this, self.avatar, videoEvvaNixRequest.target.avatar_url, R.drawable.daltavia_img_avatar_bg);
    }

    /**
     * 先收后点
     */
    private void initReceiverView() {
        self.cancelButton.setVisibility(View.GONE);
        self.refuseButton.setVisibility(View.VISIBLE);
        self.acceptButton.setVisibility(View.VISIBLE);
        self.refuseButton.setOnClickListener(this);
        self.acceptButton.setOnClickListener(this);
        self.descText.setText(R.string.chat_video_invite_receiver_desc);
        ImageLoader.getInstance().loadCircle(this, self.avatar, videoEvvaNixRequest.initiator.avatar_url, R.drawable.daltavia_img_avatar_bg);
    }

    /**
     * 点击此处无法取消本界面
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips the default handling, which can close a dialog-style window on an outside touch.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoInviteAccept:
                clickRequestApi(ACCEPT);
                break;
            case R.id.videoInviteRefuse:
                clickRequestApi(REFUSE);
                break;
            case R.id.videoInviteCancel:
                clickRequestApi(CANCEL);
                break;
            default:
                break;
        }
    }

    /**
     * Back is ignored; the screen closes only through a button, the countdown or a server reply.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBackPressed() {
        //取消返回按键事件
    }

    /**
     * 不同操作屏蔽更多操作
     */
    private void clickRequestApi(String action) {
        if (conversationRequestModule == null) {
            return;
        }
        if (ACCEPT.equals(action)) {
            // Accept is sent only when the video permission check passes; otherwise nothing is
            // sent and the screen stays open.
            if (AppUtils.hasVideoPermission(this, new ViewClickCallback() {
                @Override
                public void onClick(View v) {
                }
            })) {
                conversationRequestModule.respondToInvite(videoEvvaNixRequest.id, action, new RequestCallback(action));
            }
        } else {
            if (REFUSE.equals(action)) {
                // Refuse is sent with no callback and the screen closes at once, so its result is
                // never shown.
                conversationRequestModule.respondToInvite(videoEvvaNixRequest.id, action, null);
                finish();
            } else {
                conversationRequestModule.respondToInvite(videoEvvaNixRequest.id, action, new RequestCallback(action));
                // Cancel closes the screen after two seconds, leaving time for the reply, which
                // may report that the other side already accepted.
                delaysFinish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onResumeContext(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (analytics != null) {
            analytics.onPause(this);
        }
    }

    private void delaysFinish() {
        // After finish or onDestroy the handler is null, so the screen closes right away instead
        // of waiting.
        if (handler == null) {
            if (!isFinishing()) {
                finish();
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, 2 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopWaveView();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Clearing the handler also drops the countdown and any pending delayed close. finish can
        // run more than once, and the null check makes later calls skip this step.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopWaveView();
        super.finish();
        // Must come after super.finish to suppress the exit animation.
        overridePendingTransition(0, 0);
    }

    public class RequestCallback implements ApiCallback<VideoEvvaNixRequest> {
        public String requestType;

        public RequestCallback(String requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            self.loading.show();
        }

        @Override
        public void onFinish() {
            self.loading.hide();
        }

        /**
         * Errors leave the screen open until a button or the countdown closes it.
         */
        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onSuccess(VideoEvvaNixRequest request) {
            if (request == null) {
                return;
            }
            // The server's status decides. An accepted invite closes this screen and enters the
            // room even if this side pressed Cancel.
            if (VideoEvvaNixRequest.Status.ACCEPT == request.status) {
                if (CANCEL.equals(requestType)) {
                    ToastUtil.showResId(R.string.chat_video_invite_cancel_return_accept);
                }
                finish();
                if (request.video_room != null) {
                    LiveRoomHelper.enterVideoRoomIfAllowed(context, request.video_room);
                }
            } else {
                // After a failed accept, a toast names the status and the screen closes after two
                // seconds; for other actions it closes at once.
                if (ACCEPT.equals(requestType)) {
                    if (VideoEvvaNixRequest.Status.CANCEL == request.status) {    //被取消状态
                        ToastUtil.showResId(R.string.chat_video_invite_accept_return_cancel);
                    } else if (VideoEvvaNixRequest.Status.FAIL == request.status) {
                        ToastUtil.showResId(R.string.chat_video_invite_live_all_on_video_stage);
                    } else if (VideoEvvaNixRequest.Status.CUPID_REST == request.status) {
                        ToastUtil.showResId(R.string.chat_video_invite_accept_return_cupid_rest);
                    } else {
                        ToastUtil.showText(getString(R.string.chat_video_invite_accept_return_other_status, request.status));
                    }
                    delaysFinish();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * 设置倒计时
     */
    private int closeTime = 30;  //点击接受、拒绝倒计时时间
    /**
     * Ticks once a second starting from 30, so the first tick shows 29s. At 0, the initiator sends
     * Cancel before the screen closes.
     */
    private Runnable closeTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after finish has started does nothing.
            if (isFinishing()) {
                return;
            }
            closeTime--;
            if (closeTime <= 0) {
                if (videoEvvaNixRequest.isInitiator(currentMember.id)) {
                    // The two-second close this schedules is dropped by the finish below, so the
                    // screen closes at once.
                    clickRequestApi(CANCEL);
                }
                finish();
            } else {
                self.countdownText.setText(closeTime + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void startWaveView() {
        // With null attrs, the color comes from the theme or the yellow default. The array must be
        // recycled after use.
        TypedArray ta = obtainStyledAttributes(null, me.daltavia.R.styleable.LiveAvatarView, 0, 0);
        int color = ta.getColor(7, ContextCompat.getColor(this, R.color.daltavia_text_yellow_color));
        self.waveView.setColor(color);
        self.waveView.setVisibility(View.VISIBLE);
        self.waveView.setSpeed(800);
        self.waveView.start();
        ta.recycle();

    }

    private void stopWaveView() {
        // Runs from both finish and onDestroy, so it must tolerate being called twice.
        if (self != null && self.waveView != null) {
            self.waveView.stop();
            self.waveView.setVisibility(View.INVISIBLE);
        }
    }
}
