/*
 * Wraps the network calls a video live room makes: joining and leaving, switching and kicking mic
 * seats, sending video invites, timed rose charges and sending gifts. Most calls report through an
 * ApiCallback's start, success, error and finish hooks, and show toasts or error dialogs on the
 * given context. The constructor captures the current member and configuration once, and later
 * calls read ids and rose prices from them. scheduleRoseConsumption arms a single Timer that later
 * calls consumeRoseVideo or consumePrivateVideoGift on the UI thread, and both cancel that timer
 * when their response arrives. spendRosesForGift may ask for confirmation before consumeGift, and
 * the giftReady and requesting flags each allow one gift or invite request in flight.
 */
package app.live;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics2.SensorsTracker;
import app.apm.ApmSdk;
import app.AppUtils;
import app.InviteDialogGuard;
import app.melveren.MelveRenRoomKt;
import app.api.member.SayHiDialogHelper;
import app.statistics.GiftReporter;
import app.common2.ToastUtil;
import app.util5.AppNavigator;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import api.ApiManager;

import cn.iyidui.R;

import com.daltavia.base.sensors.model.SensorsModel;
import app.core.utils.activity.ActivityHelper;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.common.utils.ThrottleHandler;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.live.LiveMember;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.gift.widget.GiftPageType;
import com.daltavia.ui.gift.widget.GiftRoomType;
import com.daltavia.ui.live.love_video.MelveRenActivity;
import com.daltavia.ui.live.video.bean.VideoInvite;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.widget.view.SingleGiftButton;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.view.common.CustomHintDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoRoomRequestModule {
    /**
     * Values for the type argument of consumeRoseVideo: TYPE_EXPERIENCE_CARD only logs the charge
     * result, TYPE_ADD_TIME gets rose-shortage handling and network error toasts on failure, and
     * TYPE_NONE gets neither.
     */
    public static int TYPE_EXPERIENCE_CARD = 2;
    public static int TYPE_NONE = 0;
    public static int TYPE_ADD_TIME = 1;
    private final String tag = VideoRoomRequestModule.class.getSimpleName();
    private Context context;
    /**
     * Spend-roses confirmation dialog, reused while it is showing and rebuilt otherwise; release
     * dismisses it and clears the field.
     */
    private CustomHintDialog hintDialog;
    /**
     * Captured once in the constructor and never refreshed, so ids and rose prices reflect the
     * moment the module was built.
     */
    CurrentMember currentMember;
    ConfigurationModel configuration;
    /**
     * Holds at most one pending charge timer; null when nothing is scheduled or after
     * cancelDelayTimer.
     */
    private Timer delayTimer;
    private ThrottleHandler throttleHandler = new ThrottleHandler(Looper.getMainLooper());
    /**
     * Cleared when a sendGift request starts and set again in both of its callbacks, so
     * consumeGift drops clicks while a gift is in flight.
     */
    private boolean giftReady = true;
    /**
     * Set while a video invite request is in flight; sendVideoInvite ignores calls made in that
     * window.
     */
    private boolean requesting = false;

    /**
     * Timer.cancel drops any scheduled task and ends the timer's background thread; nulling the
     * field makes a second call a no-op.
     */
    public void cancelDelayTimer() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Stops the pending charge timer and closes the gift confirmation dialog.
     */
    public void release() {
        cancelDelayTimer();
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        hintDialog = null;
    }

    /** The tree names no endpoint for this. */
    public void postInviteOperation(String roomId, String targetId, String inviteMsgId, int action, ApiCallback<ApiResult> callback) {
        LogHelperKt.logWarning(tag, "postInviteOperation :: roomId = " + roomId + ", inviteMsgId = " + inviteMsgId + ", action = " + action);
        if (callback != null) {
            callback.onStart();
            callback.onSuccess(new ApiResult());
            callback.onFinish();
        }
    }

    /**
     * Later methods dereference currentMember.id without a null check, so a current member must be
     * available when the module is created.
     */
    public VideoRoomRequestModule(Context context) {
        this.context = context;
        this.currentMember = ExtCurrentMember.mine(context);
        this.configuration = PrefUtils.getConfigurationModel(context);
    }

    /**
     * Callbacks run onStart, then onSuccess (only with a non-null body) or onError(""), then
     * onFinish; a 2xx response with an empty body yields onFinish alone.
     */
    public void joinVideoRoom(String roomId, int type, String action, ApiCallback<VideoRoom> callback, boolean unvisible, String enter_room_way) {
        if (callback != null) {
            callback.onStart();
        }
        // unvisible is sent as the string "8", otherwise as an empty string; the three trailing
        // arguments are fixed empty values and 0.
        ApiManager.getInstance().joinVideoRoom(roomId, currentMember.id, type, unvisible ? "8" : "", enter_room_way, "", "", 0).enqueue(new Callback<VideoRoom>() {
            @Override
            public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    // The caller's action string is handed to the shared error handler so it can
                    // route the failure, before the callback hears onError.
                    ApiManager.handleResponseWithTarget(context, action, response, true);
                    if (callback != null) {
                        callback.onError("");
                    }
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<VideoRoom> call, final Throwable t) {
                ApiManager.showNetworkError(context, "请求失败:", t);
                if (callback != null) {
                    callback.onFinish();
                    callback.onError("");
                }
            }
        });
    }

    /**
     * 切换麦位状态
     */
    public void switchMicSpeaking(VideoRoom videoRoom, String targetId, ApiCallback callback) {
        // Only the room owner may switch another member's mic; for anyone else, or an empty
        // target, the method returns without calling onStart.
        if (videoRoom == null || videoRoom.member == null) {
            return;
        }
        boolean isRoomOwner = currentMember.id.equals(videoRoom.member.member_id);
        if (isRoomOwner) {
            if (StringUtils.isEmptyString(targetId)) {
                return;
            }
            if (callback != null) {
                callback.onStart();
            }

            // Toggles the target's current state: a member who can speak is sent 0 and muted, a
            // muted member is sent 1 and allowed to speak.
            int can_speak = ExtVideoRoomKt.memberCanSpeak(videoRoom, targetId) ? 0 : 1;

            LogHelperKt.logForced(tag, "上下麦videoRoom id: " + videoRoom.room_id + "    开关麦type: " + can_speak);

            HashMap<String, String> args = new HashMap<>();
            args.put("tag", "VideoLiveRequestModule");
            args.put("target_id", targetId);
            // The performance record logs "true" exactly when can_speak is 1, that is when the
            // target is being unmuted.
            args.put("can_speak", can_speak == 1 ? "true" : "false");
            ApmSdk.getCache().record("/action/switch_video_mic", args);

            ApiManager.getInstance().switchAudioMic(videoRoom.room_id, currentMember.id, targetId, can_speak).enqueue(new Callback<VideoRoom>() {
                @Override
                public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                    // Here onFinish runs before onSuccess, and a non-2xx response only shows the
                    // server's message without calling onError.
                    if (callback != null) {
                        callback.onFinish();
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null && callback != null) {
                            callback.onSuccess(response.body());
                        }
                    } else {
                        ApiManager.showResponseResult(context, response);
                    }
                }

                @Override
                public void onFailure(Call<VideoRoom> call, final Throwable t) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    ApiManager.showNetworkError(context, "请求失败", t);
                }
            });
        }
    }

    /**
     * 消耗麦位玫瑰花
     */
    public void scheduleRoseConsumption(final boolean isMePresenter, final VideoRoom room, final int type, final boolean isFreeInvite, final VideoInvite.PayFee payFee, ApiCallback callback) {
        // Delay in seconds: the configured toast time, or 10 with no configuration; room must be
        // non-null because its unvisible flag is read directly.
        long defaultDelayTime = configuration != null ? configuration.getVideoToastTime() : 10;

        long delayTime = defaultDelayTime;

        // Private (unvisible) rooms replace the delay with private_pay_rose_time when the extra
        // configuration block exists.
        if (room.unvisible && configuration != null && configuration.getConfigurationAdded() != null) {
            delayTime = configuration.getConfigurationAdded().getPrivate_pay_rose_time();
        }
        LogHelperKt.logWarning(tag, "consumeRoseNotice :: defaultDelayTime = " + defaultDelayTime + ", delayTime = " + delayTime + "  type = " + type + " isFreeInvite = " + isFreeInvite);

        // Each call cancels the previous timer before replacing it, so only the newest scheduled
        // charge can fire and be cancelled through this field.
        cancelDelayTimer();
        delayTimer = new Timer();
        long mDelayTime = 0;

        // Recommended-chat invites wait a fixed 60 s (62 s for the presenter); other invites use
        // delayTime, plus 2 s for the presenter. Example: toast time 10 gives 12 s for the
        // presenter and 10 s for the guest, scheduled as 12000 or 10000 ms.
        if (payFee == VideoInvite.PayFee.CHAT_RECOMMEND_INVITE) {
            mDelayTime = isMePresenter ? 62 : 60;
        } else {
            if (isMePresenter) {
                mDelayTime = delayTime + 2;
            } else {
                mDelayTime = delayTime;
            }
        }
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; the charge is skipped when the context is no
                // longer valid, and is also never sent when the context is not an Activity.
                if (!ActivityUtils.isValid(context)) {
                    return;
                }
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(() -> {
                        // Normal rooms go through consumeRoseVideo with its callback and toasts;
                        // private rooms use consumePrivateVideoGift, which reports to no callback.
                        if (!room.unvisible) {
                            consumeRoseVideo(isMePresenter, room.room_id, type, isFreeInvite, payFee, callback);
                        } else {
                            consumePrivateVideoGift(isMePresenter, room.room_id);
                        }
                    });
                }
            }
        }, mDelayTime * 1000);
    }

    /**
     * 消耗玫瑰花
     */
    public void consumeRoseVideo(final boolean isMePresenter, String chatId, int type, final boolean isFreeInvite, VideoInvite.PayFee payFee, ApiCallback callback) {
        LogHelperKt.logWarning(tag, "consumeRoseVideo :: isMePresenter = " + isMePresenter + ", roomId = " + chatId + ", type = " + type + ", isFreeInvite = " + isFreeInvite);

        ApiManager.getInstance().collectFees(chatId).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                // The timer has already fired by the time the charge answers; cancelling here ends
                // the Timer thread and clears the field.
                cancelDelayTimer();

                // 对方
                if (isMePresenter) {
                    return;
                }

                // 成功
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    // Exceptions raised while building the log or toast text below are caught and
                    // printed so that onFinish still runs.
                    try {
                        if (type == TYPE_EXPERIENCE_CARD) {
                            LogHelperKt.logForced(tag, "消耗体验卡成功-collectFees :: status = " + response.body().status);
                        } else if (isFreeInvite) {
                            ToastUtil.showResId(R.string.live_video_consume_free_roses_text);
                            LogHelperKt.logForced(tag, "消耗玫瑰请求成功 :::: 免费邀请");
                        } else {
                            // The toast shows the rose price: videoNeedRose by default, replaced
                            // by the paid single-group mic_rose_count when that privilege exists
                            // and the count is not negative. Example: configured 20 and privilege
                            // count 10 shows 10; a negative final value shows no toast.
                            if (configuration != null && payFee != VideoInvite.PayFee.CHAT_RECOMMEND_INVITE) {
                                int videoCountLimit = configuration.getVideoNeedRose();

                                SingleTeamInfo singleTeamInfo = AppUtils.getSingleTeamInfo(context);

                                if (singleTeamInfo != null && singleTeamInfo.hasPaidSingleGroupPrivilege()) {
                                    SingleTeamInfo.FeeSingleGroup feesingleCfg = singleTeamInfo.payfee_single_cfg;
                                    if (feesingleCfg != null && feesingleCfg.mic_rose_count >= 0) {
                                        videoCountLimit = feesingleCfg.mic_rose_count;
                                    }
                                }
                                if (videoCountLimit >= 0) {
                                    ToastUtil.showText(context.getString(R.string.live_video_consume_roses_text, "" + videoCountLimit));
                                }
                            }
                            LogHelperKt.logForced(tag, "消耗玫瑰请求成功 :::: 付费邀请");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 失败
                } else {
                    // Failure handling depends on type: adding time opens the shared rose-shortage
                    // handling with its source key, experience cards only log the error, and
                    // TYPE_NONE does nothing.
                    if (type == TYPE_ADD_TIME) { // 增加时间
                        ApiManager.handleRoseResponseDefault(context, "click_add_time_using_roses%page_live_video_room", context.getString(R.string.video_call_send_invite_no_roses), response);
                    } else if (type == TYPE_EXPERIENCE_CARD) {
                        LogHelperKt.logForced(tag, "消耗体验卡失败-collectFees :: error = " + ApiManager.getErrorMessage(context, response));
                    }
                }

                if (callback != null) {
                    callback.onFinish();
                }
            }

            // On a network failure the callback receives no hooks at all; only TYPE_ADD_TIME
            // charges show the error.
            @Override
            public void onFailure(Call<ApiResult> call, final Throwable t) {
                cancelDelayTimer();

                // 对方
                if (isMePresenter) {
                    return;
                }
                if (type == TYPE_ADD_TIME) {
                    ApiManager.showNetworkError(context, "请求失败", t);
                }
            }
        });
    }


    /**
     * type 1 means the caller is removing someone and must be the room owner; any other type skips
     * that ownership check and also suppresses error messages.
     */
    public void removeFromMic(VideoRoom videoRoom, String member_id, final int type, ApiCallback callback) {
        if (videoRoom == null || StringUtils.isEmptyString(member_id)) {
            return;
        }

        // 如果是移出麦位
        if (type == 1) {
            LiveMember videoLiveMember = videoRoom.member;
            if (videoLiveMember == null || !currentMember.id.equals(videoLiveMember.member_id)) {
                return;
            }
        }

        // The owner id is read from videoRoom.member, so a room without owner data sends nothing.
        if (videoRoom.member == null) {
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        ApiManager.getInstance().kickVideoMic(videoRoom.room_id, videoRoom.member.member_id, member_id).enqueue(new Callback<VideoRoom>() {
            @Override
            public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                // onFinish comes first, then onSuccess only for a 2xx response with a body;
                // failures never call onError.
                if (callback != null) {
                    callback.onFinish();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null && callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    if (type == 1) {
                        ApiManager.showResponseResult(context, response);
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoRoom> call, final Throwable t) {
                if (callback != null) {
                    callback.onFinish();
                }
                if (type == 1) {
                    ApiManager.showNetworkError(context, "请求失败", t);
                }
            }
        });
    }

    /**
     * 退出视频房间的刷新服务端资料
     */
    public void exitVideoRoom(String room_id, boolean not_perfect, ApiCallback callback) {
        // Unlike the other calls, this one never calls onStart or onFinish; only onSuccess or
        // onError reach the callback.
        LogHelperKt.logForced(tag, "apiExitVideoRoom -  VideoLiveRequestModule");
        if (TextUtils.isEmpty(room_id)) {
            return;
        }

        ApiManager.getInstance().leaveVideoRoom(room_id, currentMember.id, not_perfect).enqueue(new Callback<VideoRoom>() {
            @Override
            public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                // Success needs a 2xx status and a body; any other response reports
                // onError("fail"), and a network failure passes the exception message.
                if (response.isSuccessful() && response.body() != null) {
                    LogHelperKt.logForced(tag, "apiExitVideoRoom-退出房间，房间id : " + room_id);
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    if (callback != null) {
                        callback.onError("fail");
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoRoom> call, Throwable t) {
                LogHelperKt.logWarning(tag, "apiExitVideoRoom :: onFailure :: t = " + t.getMessage());
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * 发送邀请视频
     */
    public void sendVideoInvite(String roomId, String memberId, String from, int reInvite, ApiCallback<ApiResult> callback) {
        // A call made while an invite is pending returns without any callback hooks, so callers
        // get no start or finish signal for it.
        if (requesting) {
            return;
        }

        if (callback != null) {
            callback.onStart();
        }
        requesting = true;
        ApiManager.getInstance().sendVideoInvite(roomId, memberId, from, reInvite).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (callback != null) {
                    callback.onFinish();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null && callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    ApiManager.showResponseResult(context, response);
                }
                // The flag is cleared after the callbacks in both paths, so a new invite can start
                // only once this one has fully answered.
                requesting = false;
            }

            @Override
            public void onFailure(Call<ApiResult> call, final Throwable t) {
                if (callback != null) {
                    callback.onFinish();
                }
                ApiManager.showNetworkError(context, "请求失败", t);
                requesting = false;
            }
        });
    }

    /**
     * Fetches a fresh member to read the current rose_count; if the fetch fails or returns no
     * body, no dialog appears.
     */
    public void promptBuyRoses(final VideoRoom videoRoom, final String creditRecharge, final boolean addTime) {
        if (!ActivityUtils.isValid(context)) {
            return;
        }

        fetchCurrentMember(new MemberFetchCallback() {
            @Override
            public void onMemberFetched(V2Member member) {
                if (member != null) {
                    showBuyRosesDialog(member.rose_count, creditRecharge, videoRoom, addTime);
                }
            }
        });
    }

    private void showBuyRosesDialog(int amount, final String creditRecharge, final VideoRoom videoRoom, final boolean addTime) {
        if (!ActivityUtils.isValid(context)) {
            return;
        }

        // The plain dialog text is used when no configuration exists; otherwise the message
        // carries the room's rose price and the member's balance, and fromHtml(...).toString()
        // removes any markup.
        String title = context.getString(R.string.buy_roses_dialog_content);

        if (configuration != null) {
            String videoCount;
            // Private rooms show the private room rose description instead of the normal video
            // rose price.
            if (videoRoom != null && videoRoom.unvisible) {
                videoCount = configuration.getPrivate_video_room_rose_desc() + "";
            } else {
                videoCount = configuration.getVideoNeedRose() + "";
            }
            title = context.getString(R.string.video_buy_roses_dialog_content_with_amount, videoCount, amount + "");
            title = ActivityHelper.fromHtml(title).toString();
        }

        CustomTextHintDialog createHintDialog = new CustomTextHintDialog(context);
        createHintDialog.setTitleText(title)
                .setNegativeText(context.getString(R.string.buy_roses_dialog_negative))
                .setPositiveText(context.getString(R.string.buy_roses_dialog_positive))
                .setOnClickListener(new CustomTextHintDialog.ClickListener() {
                    @Override
                    public void onNegativeClick(CustomTextHintDialog dialog) {
                    }

                    @Override
                    public void onPositiveClick(CustomTextHintDialog dialog) {
                        // The room is read again at click time rather than using the videoRoom
                        // argument, so the discount check sees the room current when the button is
                        // pressed.
                        VideoRoom videoRoom2 = AppUtils.getVideoRoom(context);

                        if (V3Configuration.UnvisibleBanner.Companion.isDiscountCard4Male(context, videoRoom2)) {
                            // The source key is "click_accept_invite_no_roses%" followed by
                            // creditRecharge, or by "page_live_video_call" when creditRecharge is
                            // empty.
                            String from = "click_accept_invite_no_roses%" + (!StringUtils.isEmptyString(creditRecharge) ? creditRecharge : "page_live_video_call");
                            AppNavigator.buyRoseWithDiscount(context, from, videoRoom2.room_id, true);
                        } else {
                            String from = "click_accept_invite_no_roses%" + (!StringUtils.isEmptyString(creditRecharge) ? creditRecharge : "page_live_video_call");
                            AppNavigator.buyRoseFromAction(context, from);
                        }
                    }
                }).show();

    }

    /**
     * Fetches only when the member's sex is 0, a context exists and force is false; in every other
     * case nothing is requested and the callback is never called.
     */
    public void fetchMemberBySex(boolean force, MemberFetchCallback callback) {
        if (currentMember != null && currentMember.sex == 0 && context != null && !force) {
            fetchCurrentMember(callback);
        }
    }

    /**
     * The callback fires only for a 2xx response with a body; errors and network failures are
     * dropped silently.
     */
    public void fetchCurrentMember(MemberFetchCallback callback) {
        SayHiDialogHelper.fetchCurrentMember(context, new SayHiDialogHelper.MemberCallback() {
            @Override
            public void onResponse(Call<V2Member> call, Response<V2Member> response) {
                V2Member member = response.body();
                if (!response.isSuccessful() || member == null) {
                    return;
                }
                if (callback != null) {
                    callback.onMemberFetched(member);
                }
            }

            @Override
            public void onFailure(Call<V2Member> call, Throwable t) {
            }
        });
    }

    public interface MemberFetchCallback {
        void onMemberFetched(V2Member member);
    }

    /**
     * 发送单个玫瑰
     */
    public void sendSingleGift(VideoRoom videoRoom, Gift gift, String memberId, SingleGiftButton.GiftType giftType, ApiCallback callback) {
        // A single gift is the count-1 case of spendRosesForGift, confirmation dialog included.
        spendRosesForGift(videoRoom, gift, 1, memberId, giftType, callback);
    }

    /**
     * 发送礼物的弹窗
     */
    public void spendRosesForGift(VideoRoom videoRoom, final Gift gift, final int giftCount, String memberId, final SingleGiftButton.GiftType giftType, ApiCallback callback) {
        // Missing room, room id, gift or recipient ends the call quietly, before any dialog or
        // callback.
        if (videoRoom == null || StringUtils.isEmptyString(videoRoom.room_id) || gift == null || StringUtils.isEmptyString(memberId)) {
            return;
        }

        // A dialog that is already showing is reused, and its button handlers still hold the
        // arguments of the call that created it.
        if (hintDialog == null || !hintDialog.isShowing()) {
            hintDialog = new CustomHintDialog(context, new CustomHintDialog.CustomHintDialogCallback() {
                @Override
                public void onPositiveBtnClick(CustomHintDialog dialog) {
                    // Stores the checkbox under the same preference key that showSpendRosesDialog
                    // is given below, tying "don't ask again" to that key.
                    PrefUtils.commitBoolean(context, "no_show_spend_gift_dialog", hintDialog.getCheckBox().isChecked());
                    consumeGift(videoRoom, gift, giftCount, memberId, giftType, callback);
                }

                @Override
                public void onNegativeBtnClick(CustomHintDialog dialog) {
                    trackMutualClick(giftType, videoRoom, false, memberId);
                }
            });
        }
        // Total cost is unit price times count; example: price 10 and count 3 gives 30 roses in
        // the message.
        int consumeRose = gift.price * giftCount;
        String message = context.getString(R.string.spend_roses_hint_dialog_content, consumeRose);
        boolean showDialog = hintDialog.showSpendRosesDialog(message, true, "no_show_spend_gift_dialog");

        // When the dialog reports it was not shown, the gift is sent at once without confirmation.
        if (!showDialog) {
            consumeGift(videoRoom, gift, giftCount, memberId, giftType, callback);
        }
    }

    /**
     * 消耗礼物
     */
    private void consumeGift(VideoRoom videoRoom, final Gift gift, int giftCount, String recipientId, final SingleGiftButton.GiftType giftType, final ApiCallback callback) {
        // Drops the request while another gift is pending; the dropped call gets no callback
        // hooks.
        if (!giftReady) {
            return;
        }
        giftReady = false;

        if (callback != null) {
            callback.onStart();
        }

        final VideoRoom videoRoomObj = videoRoom;
        // recom_id is sent as an empty string when the room has none.
        String recomId = StringUtils.isEmptyString(videoRoomObj.recom_id) ? "" : videoRoomObj.recom_id;
        String roomType = GiftRoomType.VideoRoom.getValue();
        // Inside MelveRenActivity the room type comes from its love video room, and a null room
        // is passed on when the activity cannot be found.
        if (InviteDialogGuard.inActivity(context, MelveRenActivity.class)) {
            MelveRenActivity activity = InviteDialogGuard.findActivity(MelveRenActivity.class);
            roomType = MelveRenRoomKt.getRoomTypeName(activity != null ? activity.getMelveRenRoom() : null);
        }

        // Party rooms report the party page type; every other room reports the interactive scene
        // type.
        String giftPageType = GiftPageType.INTERACT_SCENE.value;
        if (ExtVideoRoomKt.isPartyRoom(videoRoom)) {
            giftPageType = GiftPageType.PARTY_ROOM.value;
        }
        ApiManager.getInstance().sendGift(gift.gift_id, recipientId, roomType, videoRoom.room_id, giftCount, giftPageType, 0, 0L, recomId).enqueue(new Callback<GiftConsumeRecord>() {
            @Override
            public void onResponse(Call<GiftConsumeRecord> call, Response<GiftConsumeRecord> response) {
                // The flag is reset before the validity check, so a closed screen cannot leave
                // later gift sends blocked.
                giftReady = true;
                if (!ActivityUtils.isValid(context)) {
                    return;
                }
                // 赠送成功
                if (response.isSuccessful()) {
                    // 通知停止出现玫瑰特效
                    PrefUtils.commitBoolean(context, "single_rose_effect_stop", true);

                    // 上报礼物信息
                    GiftReporter.Companion.getInstance().reportGift(context, gift);

                    GiftConsumeRecord consumeResponse = response.body();

                    if (consumeResponse != null && callback != null) {
                        // 成功回调
                        callback.onSuccess(consumeResponse);
                    }
                    // 赠送失败
                } else {
                    // Egg-smashing gifts and rose gifts use different source keys for the
                    // rose-shortage handling, both tagged with the live video room page.
                    String key = gift.against ? "click_smash_eggs_no_roses" : "click_send_single_rose";

                    String stringContent = context.getString(R.string.buy_roses_hint);
                    String from = key + "%page_live_video_room";
                    // 赠送失败对应处理
                    ApiManager.handleRoseResponseWithSource(context, from, stringContent, response, videoRoomObj.room_id);
                    if (callback != null) {
                        callback.onError("fail");
                    }
                }

                // Success and server failure are both tracked, with isSuccessful as the success
                // flag; network failures are tracked separately below.
                trackMutualClick(giftType, videoRoomObj, response.isSuccessful(), recipientId);

                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<GiftConsumeRecord> call, final Throwable t) {
                giftReady = true;
                if (!ActivityUtils.isValid(context)) {
                    return;
                }
                if (callback != null) {
                    // Uses "failure" only if the throwable is null; otherwise its message, which
                    // may itself be null, goes to onError.
                    String message = "failure";
                    if (t != null) {
                        message = t.getMessage();
                    }
                    callback.onError(message);
                    callback.onFinish();
                }
                ApiManager.showNetworkError(context, gift.against ? "请求失败" : "赠送失败", t);
                trackMutualClick(giftType, videoRoomObj, false, recipientId);
            }
        });
    }

    /**
     * 神策埋点，集团相互点击模版
     */
    private void trackMutualClick(SingleGiftButton.GiftType giftType, VideoRoom videoRoom, boolean isSuccess, String recipientId) {
        // Null giftType is the bottom-bar rose, ROSE splits by whether the recipient is the
        // presenter, AGAINST_GIFT is the applause gift, and any other type sends empty content.
        String elementContent = "";
        if (giftType == null) {
            elementContent = "玫瑰_直播室底部";
        } else if (giftType == SingleGiftButton.GiftType.ROSE) {
            elementContent = "玫瑰_" + (TextUtils.equals(videoRoom.getPresenterId(), recipientId) ? "红娘" : "女嘉宾");
        } else if (giftType == SingleGiftButton.GiftType.AGAINST_GIFT) {
            elementContent = "鼓掌_男嘉宾";
        }

        // The recipient's online state is looked up in the room and sent as an empty string when
        // they are not found there.
        LiveMember liveMember = ExtVideoRoomKt.inVideoRoom(videoRoom, recipientId);
        SensorsTracker.instance.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .element_content(elementContent)
                .mutual_click_is_success(isSuccess)
                .mutual_object_ID(recipientId)
                .mutual_click_refer_page(SensorsTracker.instance.getCurrentReferPage())
                .mutual_object_status(liveMember != null ? liveMember.getOnlineState() : "")
        );
    }

    //------------------------------------------------------------------------------ 私密房消耗玫瑰 -----------------------------------------------------------------------------------//
    private void consumePrivateVideoGift(final boolean isMePresenter, String roomId) {
        // The private-room charge reports to no callback; it shows only a network error to the
        // guest while the screen is still valid.
        LogHelperKt.logWarning(tag, "privateVideoComsumeGift :: isMePresenter = " + isMePresenter + ", roomId = " + roomId);

        ApiManager.getInstance().collectFees(roomId).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                cancelDelayTimer();

                // The presenter's charge ends silently whatever the outcome, as in
                // consumeRoseVideo.
                if (isMePresenter) {
                    return;
                }
                if (!ActivityUtils.isValid(context)) {
                    return;
                }
                // 成功
                if (response.isSuccessful()) {
                    // A successful charge only writes a log line; a non-2xx response is not shown
                    // to the user.
                    LogHelperKt.logForced(tag, "消耗玫瑰请求成功 :::: 付费邀请");
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, final Throwable t) {
                cancelDelayTimer();

                if (isMePresenter) {
                    return;
                }
                if (!ActivityUtils.isValid(context)) {
                    return;
                }
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }
}
