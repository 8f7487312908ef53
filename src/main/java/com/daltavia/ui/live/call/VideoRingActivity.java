/*
 * Shows a full-screen ringing screen for a one-to-one video call, either to the caller waiting for
 * an answer or to the member receiving an invite. show() packs the call and mode into an Intent,
 * and onCreate reads them back. initView decides the role by comparing the signed-in member's id
 * with the caller's member_id, then fills in the avatar, name, price and invite text. Button taps
 * send cancel or reply requests through CallInviteManager, and the results come back to
 * InviteCallback, which either opens VideoCallActivity or closes this screen. One Handler holds
 * every delayed task, and finish and onDestroy clear it.
 */
package com.daltavia.ui.live.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper;
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper;
import app.analytics2.SensorsTracker;
import com.daltavia.base.utils.ToastUtils;
import com.daltavia.common.utils.ImageUrlUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.interfaces.ActivityCheckListener;
import com.daltavia.interfaces.VideoCallMode;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.live.call.bean.VideoCall;
import com.daltavia.ui.live.call.manager.CallInviteManager;
import com.daltavia.ui.live.call.view.VideoCallInView;
import com.daltavia.ui.me.bean.CurrentMember;
import app.util5.ImageLoader;
import com.daltavia.utils.LogUtils;
import com.daltavia.utils.CallNotificationUtils;
import app.common.utils.SpUtils;
import app.AppUtils;

import me.daltavia.R;
import me.daltavia.databinding.ActivityVideoRingBinding;

public class VideoRingActivity extends Activity implements ActivityCheckListener {
    private ActivityVideoRingBinding binding;
    private CallInviteManager videoCallSendModule;
    private VideoCall videoCall;
    private Context context;
    private CurrentMember currentMember;
    private VideoCallMode videoCallModel;
    private Handler handler;
    private final String TAG = VideoRingActivity.class.getSimpleName();
    /**
     * ACCEPT_TYPE and REFUSE_TYPE double as the reply codes sent by replyCall. All four values
     * also tag an InviteCallback so it knows which request a result belongs to.
     */
    private final int ACCEPT_TYPE = 0;
    private final int REFUSE_TYPE = 1;
    private final int CANCEL_TYPE = 2;
    private final int AUTO_CANCEL_TYPE = 3;

    /**
     * Does nothing when the context is not valid or the call is null. NEW_TASK allows starting
     * from a non-Activity context. NO_HISTORY keeps the screen off the back stack once the user
     * leaves it. NO_ANIMATION, together with overridePendingTransition in finish, removes both the
     * enter and the exit transition.
     */
    public static void show(final Context context, VideoCall videoCall, final VideoCallMode videoCallMode) {
        if (ActivityUtils.isContextValid(context) && videoCall != null) {
            Intent intent = new Intent(context, VideoRingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("videoCallMode", videoCallMode);
            intent.putExtra("videoCall", videoCall);

            context.startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle method wraps its super call between recordStart and recordEnd, passing
        // elapsed-realtime stamps taken just before and after so the helper gets the method's
        // duration.
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoRingActivity", "onStart");
        final long startTime = SystemClock.elapsedRealtime();
        super.onStart();
        final long endTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onStart", startTime, endTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoRingActivity", "onStart");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoRingActivity", "onCreate");
        final long startTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        // Lets the ringing screen show over the lock screen, wake the display and keep it on while
        // the call is pending.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams
                .FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_ring);
        context = this;
        currentMember = ExtCurrentMember.mine(this);
        videoCallSendModule = new CallInviteManager(context);
        Intent intent = getIntent();
        // The mode extra is only logged here; initView replaces it with a role worked out from
        // member ids.
        videoCallModel = (VideoCallMode) intent.getSerializableExtra("videoCallMode");
        LogUtils.d(TAG, "onCreate :: videoCallModel = " + videoCallModel);
        videoCall = (VideoCall) intent.getSerializableExtra("videoCall");
        // Without a call there is nothing to show, and initView would dereference it, so the
        // screen closes at once. The timing end is still recorded before the early return.
        if (videoCall == null) {
            finish();
            {
                final long endTime = SystemClock.elapsedRealtime();
                AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onCreate", startTime, endTime);
                AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoRingActivity", "onCreate");
                return;
            }
        }
        initView();
        {
            final long endTime = SystemClock.elapsedRealtime();
            AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onCreate", startTime, endTime);
            AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoRingActivity", "onCreate");
        }
    }

    @Override
    protected void onResume() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoRingActivity", "onResume");
        final long startTime = SystemClock.elapsedRealtime();
        super.onResume();
        MobclickAgent.onResume(this);
        SensorsTracker.INSTANCE.setCurrentPage("");
        final long endTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onResume", startTime, endTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoRingActivity", "onResume");
    }

    @Override
    protected void onPause() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoRingActivity", "onPause");
        final long startTime = SystemClock.elapsedRealtime();
        super.onPause();
        MobclickAgent.onPause(this);
        final long endTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onPause", startTime, endTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoRingActivity", "onPause");
    }

    private void initView() {
        final LiveMember caller = videoCall.caller;
        final LiveMember receiver = videoCall.receiver;
        // The role follows identity, not the intent: if currentMember.id is "12" and
        // caller.member_id is "12", the mode is SEND_CALL, otherwise RECEIVE_CALL.
        videoCallModel = currentMember.id.equals(caller.member_id) ? VideoCallMode.SEND_CALL : VideoCallMode.RECEIVE_CALL;

        binding.videoCallInView.setUp(videoCallModel, this::onClick, videoCall, videoCallModel);
        binding.videoCallInView.setVisibility(View.VISIBLE);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final String imageUrl;

        // The price bar appears only for the member that videoCall.isPayer reports as paying,
        // whichever side they are on.
        binding.layoutPrice.setVisibility(videoCall.isPayer(currentMember.id) ? View.VISIBLE : View.GONE);

        if (VideoCallMode.RECEIVE_CALL == videoCallModel) {
            // 接听来电
            ConfigurationModel configuration = SpUtils.getConfiguration(this);
            // Falls back to 20 when no configuration is stored or its price is 0. A stored 50
            // gives "50" as the format argument, since the int is concatenated into a String.
            int price = 20;
            if (configuration != null && configuration.getVideoBiuniquePrices() != 0) {
                price = configuration.getVideoBiuniquePrices();
            }
            binding.txtPrice.setText(getString(R.string.video_call_price_text, price + ""));

            if (caller != null) {
                // The background uses the caller's avatar resized to the full screen size and
                // loaded blurred. The round avatar is resized to the view's layout-param width and
                // height instead.
                imageUrl = ImageUrlUtils.resize(caller.avatar_url, metrics.widthPixels, metrics.heightPixels);
                ImageLoader.getInstance().loadBlurred(this, binding.imgBg, imageUrl, R.drawable.daltavia_shape_rectangle_black);

                final String iconUrl = ImageUrlUtils.resize(caller.avatar_url,
                        binding.imgAvatar.getLayoutParams().width,
                        binding.imgAvatar.getLayoutParams().height);

                ImageLoader.getInstance().loadPlaceholder(this, binding.imgAvatar, iconUrl, R.drawable.daltavia_shape_rectangle_light_gray);

                // The cupid badge reflects the caller's matchmaker flag. Sex 0 selects the male
                // image and any other value the female one. The send branch below also takes both
                // from the caller, even though it shows the receiver's name.
                binding.imgCupid.setVisibility(caller.is_matchmaker ? View.VISIBLE : View.GONE);
                binding.imgCupid.setImageResource(caller.sex == 0 ? R.drawable.daltavia_img_male_cupid : R.drawable.daltavia_img_female_cupid);
                binding.txtNickname.setText(caller.nickname);
                binding.txtInviteDesc.setText(R.string.video_call_receive_invite_desc);

            }
        } else {
            // 发送视频
            if (receiver != null) {
                // On the caller's side the background is the receiver's avatar, loaded with a
                // placeholder but not blurred.
                imageUrl = ImageUrlUtils.resize(receiver.avatar_url, metrics.widthPixels, metrics.heightPixels);
                ImageLoader.getInstance().loadPlaceholder(this, binding.imgBg, imageUrl, R.drawable.daltavia_shape_rectangle_black);
            }

            if (caller != null && receiver != null) {
                final String iconUrl = ImageUrlUtils.resize(receiver.avatar_url,
                        binding.imgAvatar.getLayoutParams().width,
                        binding.imgAvatar.getLayoutParams().height);

                ImageLoader.getInstance().loadPlaceholder(this, binding.imgAvatar, iconUrl, R.drawable.daltavia_shape_rectangle_light_gray);

                binding.imgCupid.setVisibility(caller.is_matchmaker ? View.VISIBLE : View.GONE);
                binding.imgCupid.setImageResource(caller.sex == 0 ? R.drawable.daltavia_img_male_cupid : R.drawable.daltavia_img_female_cupid);
                binding.txtNickname.setText(receiver.nickname);
                binding.txtInviteDesc.setText(R.string.video_call_send_invite_desc);
            }

            // Only the sending branch creates the Handler. On the receiving side it stays null, so
            // delaysFinish closes immediately there.
            if (handler == null) {
                handler = new Handler();
            }

            // After 30 000 ms of waiting, the caller sees a busy hint if the screen is still
            // alive.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isContextValid(VideoRingActivity.this)) {
                        ToastUtils.show(R.string.video_call_busy_invite);
                    }
                }
            }, 30 * 1000);

            //超过一分钟需要取消该次视频邀请
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isContextValid(context)) {
                        if (videoCallSendModule != null && videoCall != null) {
                            videoCallSendModule.cancelCall(videoCall.call_id, new InviteCallback(AUTO_CANCEL_TYPE));
                        }
                        delaysFinish(getString(R.string.video_call_timeout_invite));
                    }
                }
            }, 6 * 10 * 1000);
        }

    }

    /**
     * With no Handler the screen closes at once and the message is not shown. Otherwise it waits
     * 2000 ms, shows the message if one is present, then finishes.
     */
    private void delaysFinish(final String message) {
        if (handler == null) {
            if (ActivityUtils.isContextValid(this)) {
                finish();
            }
            return;
        }
        // Because finish empties and nulls the Handler, a delayed close that is still pending is
        // dropped when something else closes the screen first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isContextValid(context)) {
                    if (!StringUtils.isEmpty(message)) {
                        ToastUtils.show(message);
                    }
                    finish();
                }
            }
        }, 2 * 1000);
    }

    @Override
    public void finish() {
        if (handler != null) {
            // Removing every queued task stops the busy hint, the auto-cancel and any delayed
            // close from firing after the screen is gone. Nulling the field makes later
            // delaysFinish calls close directly.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (binding != null) {
            // Stops the call view's effect before the activity goes away.
            binding.videoCallInView.stopEffect();
        }
        super.finish();
        // Zero resources suppress the exit animation, matching NO_ANIMATION used on entry.
        overridePendingTransition(0, 0);
    }

    /********************************
     * 邀请操作的callback事件
     *********************************/

    private class InviteCallback implements CallInviteManager.VideoCallRequestListener {

        /**
         * Holds one of the four type constants. It selects which toast and which way of closing
         * apply when the request returns.
         */
        int type;

        InviteCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(VideoCall videoCall) {
            if (!ActivityUtils.isContextValid(context)) {
                return;
            }
            // An ACCEPT status wins over every request type. If a cancel or auto-cancel arrives
            // after the other side accepted, the user is told so and the call connects anyway. The
            // three call notifications are cleared before VideoCallActivity opens.
            if (VideoCall.Status.ACCEPT == videoCall.status) {
                if (type == CANCEL_TYPE || type == AUTO_CANCEL_TYPE) {
                    ToastUtils.show(R.string.video_call_cancel_invite_return_accept);
                }
                CallNotificationUtils.removeInCallNotification(context);
                CallNotificationUtils.removeTimeoutNotification(context);
                CallNotificationUtils.removeCancelNotification(context);

                Intent intent = new Intent(context, VideoCallActivity.class);
                intent.putExtra("videoCall", videoCall);
                startActivity(intent);
                finish();
            } else {
                // If accepting fails, the toast distinguishes a call the caller already cancelled
                // from any other failure, and the screen closes after the delay. A rejected
                // auto-cancel reports the timeout and closes now. Any other type simply closes.
                if (type == ACCEPT_TYPE) {
                    ToastUtils.show(VideoCall.Status.CANCEL == videoCall.status ? R.string.video_call_cancel_invite : R.string
                            .video_call_accept_invite_fail);
                    delaysFinish(null);
                } else if (type == AUTO_CANCEL_TYPE) {
                    ToastUtils.show(R.string.video_call_timeout_invite);
                    finish();
                } else {
                    finish();
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            if (!ActivityUtils.isContextValid(context)) {
                return;
            }
            // On error only the two cancel types close the screen. A failed accept leaves it open,
            // so the receiver can tap again.
            if (type == AUTO_CANCEL_TYPE) {
                ToastUtils.show(R.string.video_call_timeout_invite);
                finish();
            } else if (type == CANCEL_TYPE) {
                finish();
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each branch ends with the analytics click tracking at the bottom. The permission branch
        // calls it itself, because its early return skips that line.
        switch (v.getId()) {
            case R.id.cancelBtn:
                //请求关闭视频
                if (videoCallSendModule != null) {
                    // Cancelling does not wait for the server. The close is scheduled straight
                    // away, and InviteCallback may close sooner or switch to the call if it was
                    // already accepted.
                    videoCallSendModule.cancelCall(videoCall.call_id, new InviteCallback(CANCEL_TYPE));
                }
                delaysFinish(null);
                break;
            case R.id.daltavia_video_accept:

                // 被邀请方同意
                if (!AppUtils.hasVideoPermission(this, null)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (videoCallSendModule != null) {
                    videoCallSendModule.replyCall(videoCall.call_id, ACCEPT_TYPE, new InviteCallback(ACCEPT_TYPE));
                }
                break;
            // This button accepts the same way as daltavia_video_accept but skips the permission
            // check.
            case R.id.btnFemaleOpen2:
                if (videoCallSendModule != null) {
                    videoCallSendModule.replyCall(videoCall.call_id, ACCEPT_TYPE, new InviteCallback(ACCEPT_TYPE));
                }
                break;
            case R.id.daltavia_video_reject:

                // 被邀请方拒绝
                if (videoCallSendModule != null) {
                    // A refusal is sent with no callback and the screen closes immediately, so its
                    // result is never observed here.
                    videoCallSendModule.replyCall(videoCall.call_id, REFUSE_TYPE, null);
                }
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Back is swallowed, so the screen closes only through its buttons, the timers or a request
     * result.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Returns the call read from the intent. It is null before onCreate runs or when the extra was
     * missing.
     */
    public VideoCall getVideoCall() {
        return videoCall;
    }

    @Override
    protected void onDestroy() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.VideoRingActivity", "onDestroy");
        final long startTime = SystemClock.elapsedRealtime();
        // Clears pending tasks again for the case where the activity is destroyed without passing
        // through finish. Unlike finish, it leaves the Handler field set.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (binding != null) {
            binding.videoCallInView.stopEffect();
        }
        super.onDestroy();
        final long endTime = SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onDestroy", startTime, endTime);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.VideoRingActivity", "onDestroy");
    }
}
