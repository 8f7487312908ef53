/*
 * Drives one team live room from a single object. fetchSyriVelRoom loads the team detail, stores
 * it in the shared SyriVelHolder and syncs the live members. When asked, it also joins the IM chat
 * room and registers customMsgObserver. Incoming custom messages pass through that observer into
 * handleCustomMessage, which updates the holder and tells the LiveRoomView what to redraw. The
 * other public methods each wrap one server call (mic, chat, gift, notice, challenge, exit
 * report), and their replies update the holder or the view or report errors through ApiManager.
 * Most success handlers first check that the activity is still valid. destroyChatHelper must run
 * at teardown to unregister the observer and drop queued delayed actions.
 */
package com.daltavia.ui.live.group.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import api.ApiManager;
import app.apm.ApmSdk;
import app.common2.ToastUtil;
import app.im.ImServiceManager;
import app.im.ListEventCallback;
import app.live.view.LiveRoomView;
import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import cn.iyidui.R;
import com.daltavia.base.network.legacy.bean.ResponseWrapper;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.im.bean.MessageBean;
import com.daltavia.core.rtc.service.IRtcService;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.model.live.custom.CustomMsgType;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.gift.widget.GiftPageType;
import com.daltavia.ui.gift.widget.GiftRoomType;
import com.daltavia.ui.live.base.model.VideoChatMsgResponse;
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager;
import com.daltavia.ui.live.group.model.ChallengeDetail;
import com.daltavia.ui.live.group.model.GroupChatMessage;
import com.daltavia.ui.live.group.model.GroupChatMessageBody;
import com.daltavia.ui.live.group.model.PrivateSyriVel;
import com.daltavia.ui.live.group.model.STLiveMember;
import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.group.model.SyriVelExitBody;
import com.daltavia.ui.live.group.model.SyriVelUserInfo;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.V2Member;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 小队直播间管理：房间数据、聊天室消息、麦位与 rtc
 */
public class LiveGroupManager {

    /**
     * Used as the tag for every logForced call here and handed to FirstBuyRoseManager at
     * construction.
     */
    public final String TAG = LiveGroupManager.class.getSimpleName();
    /* 已通知队友后，再次通知需等待的分钟数 */
    private static final int NOTICE_INTERVAL_MINUTES = 30;

    private final Context context;
    /**
     * Nullable and replaceable through setView; every callback and message handler here checks it
     * for null before touching the UI.
     */
    private LiveRoomView liveView;
    /**
     * Created once and never replaced; the four holder getters below all return this same
     * instance.
     */
    private final SyriVelHolder syriVelHolder = new SyriVelHolder();
    /**
     * Read once at construction. Its id is sent as the member id in mic-switch and ksong-apply
     * requests and is the sender account of gift messages.
     */
    private final CurrentMember currentMember;
    /**
     * Null-checked at each use (changeMode, unregisterRtcHandler, saveOfflineMixingPosition), so
     * those calls do nothing while it is unset.
     */
    private IRtcService rtcService;
    private FirstBuyRoseManager firstBuyRoseManager;
    private ChallengeDetail challengeDetail;
    /**
     * Bound to the main looper, so delayed actions run on the UI thread; clearHandlerCallbacks
     * drops whatever is still queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String conversationId;
    /**
     * Private room to open after the next successful fetch that has a view. It is set to null once
     * entered, so it opens at most once.
     */
    private PrivateSyriVel privateSyriVel;
    /**
     * -1 means no round; setPkRound maps a null Integer to this same value.
     */
    private int pkRound = -1;
    private boolean groupStarted;
    /**
     * True only while fetchSyriVelRoom's detail request is in flight; both the response path and
     * the failure path clear it.
     */
    private boolean requesting;
    /**
     * Epoch millis when chat timing began; 0 means never started. setGroupStarted sets it and
     * endGroupChatTrack restarts it.
     */
    private long chatStartTime;
    /**
     * Epoch millis of the last successful teammate notice; 0 means none yet, which
     * getNoticeRemainMinutes reports as no wait.
     */
    private long noticeTime;
    /**
     * Mixing position saved by saveOfflineMixingPosition; clearCaches resets it to 0.
     */
    private int offlineMixingPosition;

    /**
     * Kept in a field so the same instance reaches both register and unregister. It skips a null
     * batch and any message that is not CUSTOM or has no payload, so handleCustomMessage can read
     * the payload without a null check.
     */
    private final ListEventCallback<CustomMsg> customMsgObserver = messages -> {
        if (messages == null) return;
        for (MessageBean<CustomMsg> message : messages) {
            if (message.getMsgType() == MessageBean.MsgType.CUSTOM && message.getPayload() != null) {
                handleCustomMessage(message);
            }
        }
    };

    /**
     * view must be non-null here: its svga image view and gift icon go to FirstBuyRoseManager at
     * once, and FirstBuyRoseManager keeps those views even if liveView is later replaced or
     * nulled.
     */
    public LiveGroupManager(LiveRoomView view, Context context) {
        this.liveView = view;
        this.context = context;
        this.currentMember = ExtCurrentMember.INSTANCE.mine(context);
        this.firstBuyRoseManager = new FirstBuyRoseManager(context, TAG, view.svgaImageView(), view.giftIcon(), new GiftButtonSvgaResetListener(view));
    }

    public Context getContext() {
        return context;
    }

    public LiveRoomView getLiveView() {
        return liveView;
    }

    /**
     * Passing null makes later responses and messages skip their UI updates.
     */
    public void setView(LiveRoomView view) {
        this.liveView = view;
    }

    /**
     * Same holder as getSyriVelHolder, getGroupInfo and getRoomModel; callers share one mutable
     * state object.
     */
    public SyriVelHolder getSyriVelState() {
        return syriVelHolder;
    }

    public SyriVelHolder getSyriVelHolder() {
        return syriVelHolder;
    }

    public SyriVelHolder getGroupInfo() {
        return syriVelHolder;
    }

    public SyriVelHolder getRoomModel() {
        return syriVelHolder;
    }

    public CurrentMember getCurrentMember() {
        return currentMember;
    }

    public IRtcService getRtcService() {
        return rtcService;
    }

    public FirstBuyRoseManager getFirstBuyRoseManager() {
        return firstBuyRoseManager;
    }

    public ChallengeDetail getChallengeDetail() {
        return challengeDetail;
    }

    public int getPkRound() {
        return pkRound;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setPkRound(Integer pkRound) {
        this.pkRound = pkRound == null ? -1 : pkRound;
    }

    /**
     * The timer starts only when chatStartTime is still 0. A later true keeps the original start,
     * and false leaves the timer as it is.
     */
    public void setGroupStarted(boolean groupStarted) {
        this.groupStarted = groupStarted;
        if (groupStarted && chatStartTime == 0) {
            chatStartTime = System.currentTimeMillis();
        }
    }

    public void setPrivateSyriVel(PrivateSyriVel privateSyriVel) {
        this.privateSyriVel = privateSyriVel;
    }

    /**
     * Text that StringUtils treats as empty shows no toast, so an empty server reply stays silent.
     */
    public void showToast(String text) {
        if (!StringUtils.isEmptyString(text)) {
            ToastUtil.showText(text);
        }
    }

    public void showToastRes(int resId) {
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    /**
     * Returns null until a successful fetch has stored a team. Every team request below that takes
     * no id argument reads the id here.
     */
    private String getSyriVelId() {
        SyriVel syriVel = syriVelHolder.getSyriVel();
        return syriVel == null ? null : syriVel.getSmall_team_id();
    }

    /**
     * 获取小队详情；成功后保存状态、同步麦上成员、加入聊天室，然后回调
     */
    public void fetchSyriVelRoom(final String syriVelId, final boolean joinChannel, String sceneName, String sceneMemberId, final String sceneRecomId, final Function0<Unit> callback) {
        LogHelperKt.logForced(TAG, "fetchSyriVelRoom :: id = " + syriVelId + ", joinChannel = " + joinChannel + ", scene = " + sceneName + ", sceneMemberId = " + sceneMemberId);
        requesting = true;
        ApiManager.INSTANCE.getInstance().getSyriVelDetail(syriVelId, 1).enqueue(new Callback<SyriVel>() {
            @Override
            public void onResponse(Call<SyriVel> call, Response<SyriVel> response) {
                // Cleared before the activity check, so a reply that arrives after the screen
                // closed still ends the in-flight state.
                requesting = false;
                // Once the activity is invalid nothing below runs, including callback.
                if (!ActivityUtils.isActivityValid(context)) return;
                SyriVel team = response.body();
                // A non-2xx reply or an empty body is reported and stops here. The holder keeps
                // its previous team and callback is not invoked.
                if (!response.isSuccessful() || team == null) {
                    ApiManager.INSTANCE.showResponseResult(context, response);
                    return;
                }
                // When the detail has no recommendation id, the caller's sceneRecomId fills it, so
                // later sendGift requests carry it.
                if (StringUtils.isEmptyString(team.getRecom_id())) {
                    team.setRecom_id(sceneRecomId);
                }
                // Runs before setSyriVel, so the holder receives the team with its member info
                // already parsed.
                team.parseMembersInfo(team.getLives(), 0);
                syriVelHolder.setSyriVel(team);
                // The view hears about member and title changes only when syncing finishes. That
                // can happen at once when there are no live member ids, or later after a
                // member-list request. The rest of this method does not wait.
                syncLiveMembers(team, synced -> {
                    if (liveView != null) {
                        liveView.notifyLiveMemberChanged();
                        liveView.notifyTitleViewChanged();
                    }
                    return Unit.INSTANCE;
                });
                // reenterSyriVel passes true and refreshSyriVel passes false, so a refresh neither
                // rejoins the chat room nor registers the observer again.
                if (joinChannel) {
                    joinChatRoom(team);
                }
                // Without a view the pending private room is kept and tried again on the next
                // successful fetch.
                if (privateSyriVel != null && liveView != null) {
                    liveView.enterPrivateChatRoom(privateSyriVel);
                    privateSyriVel = null;
                }
                // The operation request runs on its own; callback below fires without waiting for
                // it.
                ApiManager.INSTANCE.getInstance().getSyriVelOperation().enqueue(new VideoBannerCallback(context, LiveGroupManager.this));
                callback.invoke();
            }

            @Override
            public void onFailure(Call<SyriVel> call, Throwable t) {
                // Unlike onResponse, this path runs without the activity check and never invokes
                // callback. The loading text shows the built error message and gets
                // EnterChatRoomFailedClickListener as its click handler.
                requesting = false;
                ApiManager.INSTANCE.showNetworkError(context, "请求失败", t);
                if (liveView != null && context != null) {
                    String errorMsg = ApiManager.INSTANCE.buildErrorMessage(context, "", t);
                    liveView.setLoadingText(context.getString(R.string.live_group_enter_fail_loading, errorMsg), true)
                            .setOnClickListener(new EnterChatRoomFailedClickListener(LiveGroupManager.this));
                }
            }
        });
    }

    /**
     * With no live member ids the callback fires at once with team. Otherwise the "live" member
     * list for those ids is requested, and SyriVelLiveMemberSync receives both callback and team.
     */
    private void syncLiveMembers(SyriVel team, Function1<SyriVel, Unit> callback) {
        ArrayList<String> ids = team.getSTLiveMemberIds();
        if (ids.isEmpty()) {
            callback.invoke(team);
            return;
        }
        ApiManager.INSTANCE.getInstance().getSyriVelMemberList2(team.getSmall_team_id(), "live", ids, 1)
                .enqueue(new SyriVelLiveMemberSync(callback, team, context));
    }

    /**
     * A null chat room id becomes an empty string for the join callback, while enterChatRoom still
     * gets the raw value. If IM is not logged in, login runs first, and SyriVelImLoginCallback
     * enters the room or forwards the failure code. The observer is registered right away, without
     * waiting for the join.
     */
    private void joinChatRoom(SyriVel team) {
        String chatRoomId = team.getChat_room_id();
        SyriVelJoinCallback joinCallback = new SyriVelJoinCallback(team, this, chatRoomId == null ? "" : chatRoomId);
        if (LiveRoomHelper.isImLoggedIn(true)) {
            LiveRoomHelper.INSTANCE.enterChatRoom(chatRoomId, joinCallback);
        } else {
            LiveRoomHelper.loginImWithCallback(false, new SyriVelImLoginCallback(chatRoomId, joinCallback));
        }
        registerObservers();
    }

    /**
     * 重新进入小队
     */
    public void reenterSyriVel(String syriVelId, boolean isMeKickedOut, String selbeRaId, Object imConfig) {
        // When kicked out, the old chat room is left first, using the chat room id of the team
        // still in the holder. The fetch then rejoins with joinChannel true.
        LogHelperKt.logForced(TAG, "reenterSyriVel :: id = " + syriVelId + ", isMeKickedOut = " + isMeKickedOut + ", selbeRaId = " + selbeRaId);
        if (isMeKickedOut && syriVelHolder.getSyriVel() != null && syriVelHolder.getSyriVel().getChat_room_id() != null) {
            LiveRoomHelper.INSTANCE.exitChatRoom2(syriVelHolder.getSyriVel().getChat_room_id());
        }
        fetchSyriVelRoom(syriVelId, true, null, null, null, () -> Unit.INSTANCE);
    }

    /**
     * Reuses the stored team id and does not rejoin the chat room; with no team stored the id is
     * null.
     */
    public void refreshSyriVel() {
        fetchSyriVelRoom(getSyriVelId(), false, null, null, null, () -> Unit.INSTANCE);
    }

    /**
     * type 0：加入聊天室后刷新；其他：延迟刷新聊天室成员信息与小队
     */
    public void scheduleRefresh(int type) {
        if (type == 0) {
            refreshSyriVel();
        } else {
            // The action runs on the main handler 1000 ms later and is dropped if
            // clearHandlerCallbacks runs first. Several calls within that second each post their
            // own action.
            handler.postDelayed(new ExitSyriVelRoomAction(this)::invoke, 1000L);
        }
    }

    /**
     * 加入聊天室失败：显示错误，点击重新加入
     */
    public void applyMemberCount(int code) {
        // Without a view or context there is no loading text to set, so the failure code is
        // dropped.
        if (liveView == null || context == null) return;
        liveView.setLoadingText(context.getString(R.string.live_group_enter_fail_loading, LiveRoomHelper.INSTANCE.getErrorMessage(code)), true)
                .setOnClickListener(new OnlineObserverClickListener(this, false));
    }

    /**
     * Requests the "online" member list for ids in the stored team. members and callback are
     * handed to LiveGroupMembersCallback together.
     */
    public void fetchOnlineMembers(ArrayList<STLiveMember> members, List<String> ids, Function1<ArrayList<STLiveMember>, Unit> callback) {
        ApiManager.INSTANCE.getInstance().getSyriVelMemberList2(getSyriVelId(), "online", ids, 1)
                .enqueue(new LiveGroupMembersCallback(members, callback, context));
    }

    /**
     * The result reaches callback through LiveGroupUserInfoCallback; nothing is stored here.
     */
    public void fetchUserInfo(String memberId, Function1<SyriVelUserInfo, Unit> callback) {
        ApiManager.INSTANCE.getInstance().getSyriVelUserInfo(memberId).enqueue(new LiveGroupUserInfoCallback(callback, context));
    }

    /**
     * Stores the wrapped data even when it is null and passes it to the view as it is. Failures
     * are only logged, so an earlier detail stays in place.
     */
    public void fetchChallengeDetail(String syriVelId) {
        ApiManager.INSTANCE.getInstance().getChallengeEnter(syriVelId, GiftRoomType.SyriVel.getValue()).enqueue(new Callback<ResponseWrapper<ChallengeDetail>>() {
            @Override
            public void onResponse(Call<ResponseWrapper<ChallengeDetail>> call, Response<ResponseWrapper<ChallengeDetail>> response) {
                if (!ActivityUtils.isActivityValid(context) || !response.isSuccessful() || response.body() == null) return;
                challengeDetail = response.body().getData();
                if (liveView != null) liveView.notifyChallengeSteamViewsChanged(challengeDetail);
            }

            @Override
            public void onFailure(Call<ResponseWrapper<ChallengeDetail>> call, Throwable t) {
                LogHelperKt.logForced(TAG, "fetchChallengeDetail :: " + t.getMessage());
            }
        });
    }

    /**
     * On success only the in-memory team is marked with ksong_apply 1. No view is notified, and
     * with no team stored the flag is lost.
     */
    public void requestKsongApply(String syriVelId) {
        ApiManager.INSTANCE.getInstance().applyKsongTask(syriVelId, currentMember.id).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                if (response.isSuccessful()) {
                    SyriVel syriVel = syriVelHolder.getSyriVel();
                    if (syriVel != null) syriVel.setKsong_apply(1);
                } else {
                    ApiManager.INSTANCE.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                ApiManager.INSTANCE.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * 切换模式：ktv 模式打开 rtc 的 ktv 音效
     */
    public void changeMode(String mode) {
        // KTV audio is on only when mode equals KTV_MODE; any other mode, including null, turns it
        // off.
        if (rtcService != null) {
            rtcService.setAudioKtvMode(SyriVel.Companion.getKTV_MODE().equals(mode));
        }
    }

    /**
     * 开关麦
     */
    public void switchSyriVelMic(int type) {
        // type goes to the server unchanged; the reply is merged by SyriVelCallback.
        ApiManager.INSTANCE.getInstance().switchMic(getSyriVelId(), currentMember.id, type).enqueue(new SyriVelCallback());
    }

    /**
     * 下麦
     */
    public void exitSyriVelMic() {
        ApiManager.INSTANCE.getInstance().chooseMic(getSyriVelId(), 0).enqueue(new SyriVelCallback());
    }

    /**
     * Merges a mic reply into the team already in the holder rather than replacing it. Member info
     * is parsed from the reply's lives with flag 1, and can_speak is copied. If no team is stored
     * the merge is skipped, but the view is still notified.
     */
    private class SyriVelCallback implements Callback<SyriVel> {
        @Override
        public void onResponse(Call<SyriVel> call, Response<SyriVel> response) {
            if (!ActivityUtils.isActivityValid(context)) return;
            SyriVel team = response.body();
            if (response.isSuccessful() && team != null) {
                SyriVel syriVel = syriVelHolder.getSyriVel();
                if (syriVel != null) {
                    syriVel.parseMembersInfo(team.getLives(), 1);
                    syriVel.setCan_speak(team.getCan_speak());
                }
                if (liveView != null) liveView.notifyLiveMemberChanged();
            } else {
                ApiManager.INSTANCE.showResponseResult(context, response);
            }
        }

        @Override
        public void onFailure(Call<SyriVel> call, Throwable t) {
            ApiManager.INSTANCE.showNetworkError(context, "请求失败", t);
        }
    }

    /**
     * Empty content shows a toast and sends nothing. Otherwise the text becomes the body's meta
     * and is sent as type "text".
     */
    public void sendTextMessage(String content) {
        if (StringUtils.isEmptyString(content)) {
            showToastRes(R.string.live_group_toast_send_empty_word);
            return;
        }
        GroupChatMessageBody body = new GroupChatMessageBody();
        GroupChatMessage msg = new GroupChatMessage();
        msg.setContent(content);
        body.setMeta(msg);
        sendChatMessage("text", body);
    }

    /**
     * A successful reply changes nothing locally; only a failed reply on a valid activity shows
     * the server's result.
     */
    public void sendChatMessage(String type, GroupChatMessageBody body) {
        ApiManager.INSTANCE.getInstance().sendSyriVelMessage(getSyriVelId(), type, body).enqueue(new Callback<VideoChatMsgResponse>() {
            @Override
            public void onResponse(Call<VideoChatMsgResponse> call, Response<VideoChatMsgResponse> response) {
                if (ActivityUtils.isActivityValid(context) && !response.isSuccessful()) {
                    ApiManager.INSTANCE.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<VideoChatMsgResponse> call, Throwable t) {
                ApiManager.INSTANCE.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * The team's recommendation id is sent when a team is stored, else null. On success the view
     * plays the effect built from the server's consume record.
     */
    public void sendGift(final String targetId, final Gift gift, V2Member member) {
        SyriVel syriVel = syriVelHolder.getSyriVel();
        ApiManager.INSTANCE.getInstance().sendGift(gift.gift_id, targetId, GiftRoomType.SyriVel.getValue(), getSyriVelId(), 1,
                GiftPageType.SMALL_TEAM.value, 0, 0L, syriVel == null ? null : syriVel.getRecom_id())
                .enqueue(new Callback<GiftConsumeRecord>() {
                    @Override
                    public void onResponse(Call<GiftConsumeRecord> call, Response<GiftConsumeRecord> response) {
                        if (!ActivityUtils.isActivityValid(context)) return;
                        if (response.isSuccessful() && response.body() != null) {
                            // An empty targetId makes buildGiftRoseMsg return null, and that null
                            // is passed to showGiftEffect as it is.
                            if (liveView != null) liveView.showGiftEffect(buildGiftRoseMsg(targetId, response.body(), gift));
                        } else {
                            ApiManager.INSTANCE.showResponseResult(context, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<GiftConsumeRecord> call, Throwable t) {
                        ApiManager.INSTANCE.showNetworkError(context, "请求失败", t);
                    }
                });
    }

    /**
     * Produces the shape handleCustomMessage sends to showGiftEffect: a message with a
     * giftConsumeRecord and no team-specific type. The current member is the sender. Returns null
     * for an empty recipient.
     */
    public CustomMsg buildGiftRoseMsg(String toAccount, GiftConsumeRecord record, Gift gift) {
        if (StringUtils.isEmptyString(toAccount)) {
            return null;
        }
        CustomMsg msg = new CustomMsg(CustomMsgType.SEND_GIFT_ROSE);
        msg.giftConsumeRecord = record;
        msg.gift = gift;
        msg.account = currentMember.id;
        msg.toAccount = toAccount;
        return msg;
    }

    /**
     * 通知队友来小队
     */
    public void sendNoticeToFriends(String syriVelId) {
        // The 30-minute wait starts only on a successful reply, and the reply body is shown as the
        // toast.
        ApiManager.INSTANCE.getInstance().getSyriVelMembersNotice(syriVelId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                if (response.isSuccessful()) {
                    noticeTime = System.currentTimeMillis();
                    showToast(response.body());
                } else {
                    ApiManager.INSTANCE.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ApiManager.INSTANCE.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * Whole minutes left, computed from elapsed minutes rounded down. Example: a notice sent 12.5
     * minutes ago gives passedMinutes 12, so the result is 18. After 30 or more minutes, or with
     * no notice yet, the result is 0.
     */
    public int getNoticeRemainMinutes() {
        if (noticeTime == 0) return 0;
        long passedMinutes = (System.currentTimeMillis() - noticeTime) / 60000L;
        return (int) Math.max(0, NOTICE_INTERVAL_MINUTES - passedMinutes);
    }

    /**
     * Only leaves the stored team's IM chat room; it does nothing when there is no team or its
     * chat room id is empty.
     */
    public void sendExitChatRoomMsg() {
        SyriVel syriVel = syriVelHolder.getSyriVel();
        if (syriVel != null && !StringUtils.isEmptyString(syriVel.getChat_room_id())) {
            LiveRoomHelper.INSTANCE.exitChatRoom2(syriVel.getChat_room_id());
        }
    }

    /**
     * 上报离开时的麦序状态
     */
    public void reportSyriVelMembers(int size, List<String> micMemberIds, List<String> unMicMemberIds) {
        // Both outcomes are only logged. The team id comes from the holder, so this must run while
        // the team is still stored.
        SyriVelExitBody body = new SyriVelExitBody();
        body.setMember_count(size);
        body.setOn_mic_list(micMemberIds);
        body.setOff_mic_list(unMicMemberIds);
        ApiManager.INSTANCE.getInstance().quitSyriVelRoom(getSyriVelId(), body).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                LogHelperKt.logForced(TAG, "reportSyriVelMembers :: code = " + response.code());
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                LogHelperKt.logForced(TAG, "reportSyriVelMembers :: " + t.getMessage());
            }
        });
    }

    /**
     * 注册聊天室自定义消息监听
     */
    public void registerObservers() {
        // destroyChatHelper removes this same observer instance.
        ImServiceManager.INSTANCE.registerClassListener(CustomMsg.class, customMsgObserver);
    }

    /**
     * Drops messages once the activity is invalid or no view is set. Every message is tracked
     * first and then routed. Type checks come before the gift check, so a typed message that also
     * carries a gift record is not shown as a gift. Untyped messages without a gift record go to
     * the chat list.
     */
    private void handleCustomMessage(MessageBean<CustomMsg> message) {
        if (!ActivityUtils.isActivityValid(context) || liveView == null) return;
        CustomMsg customMsg = message.getPayload();
        ApmSdk.INSTANCE.getSceneProvider().trackApmMonitor("nim_monitor", "receive_custom_msg", "0", new CustomMsgTrackBuilder(customMsg));
        SyriVel syriVel = syriVelHolder.getSyriVel();
        if (customMsg.msgType == CustomMsgType.SMALL_TEAM_TITLE_THEME) {
            syriVelHolder.titleMsg = customMsg.titleTheme;
            liveView.notifyTitleViewChanged();
        } else if (customMsg.msgType == CustomMsgType.SMALL_TEAM_TASK_CHAKRA) {
            syriVelHolder.redPacketMsg = customMsg.chakra;
            liveView.notifyRedPacketViewChanged();
        } else if (customMsg.msgType == CustomMsgType.SMALL_TEAM_RANK_CHANGED) {
            if (syriVel != null) syriVel.setRank(customMsg.small_team_rank);
            liveView.notifySyriVelRankChanged();
        } else if (customMsg.msgType == CustomMsgType.SMALL_TEAM_INFO || customMsg.msgType == CustomMsgType.SMALL_TEAM_INFO_V2) {
            // Both team-info versions take the delayed path rather than refetching at once.
            scheduleRefresh(1);
        } else if (customMsg.giftConsumeRecord != null) {
            liveView.showGiftEffect(customMsg);
        } else {
            liveView.notifyChatListChanged(message);
        }
    }

    /**
     * Without an rtc service this does nothing.
     */
    public void unregisterRtcHandler() {
        if (rtcService != null) {
            rtcService.clearEventHandler();
        }
    }

    public void saveOfflineMixingPosition() {
        // Saves only while mixing is playing, so a stopped mixer keeps the last saved value.
        if (rtcService != null && rtcService.getIsPlayAudioMixing()) {
            offlineMixingPosition = rtcService.getAudioMixingCurrentPosition();
        }
    }

    public void clearCaches() {
        // Clears the message-driven holder fields, the challenge detail and the mixing position.
        // The stored team and the chat timer stay.
        syriVelHolder.redPacketMsg = null;
        syriVelHolder.titleMsg = null;
        challengeDetail = null;
        offlineMixingPosition = 0;
    }

    public void fetchSyriVelStatus(Context context) {
        // Acts only when a team is stored and the group has started; then it takes the same
        // delayed path as a team-info message. The context argument is not read.
        if (syriVelHolder.getSyriVel() != null && groupStarted) {
            scheduleRefresh(1);
        }
    }

    /**
     * 上报小队推荐会话状态
     * The tree gives no recom_session module code for small teams, so nothing is sent.
     */
    public void reportTeamStatus(String sessionId, String status, SyriVel syriVel) {
        LogHelperKt.logForced(TAG, "reportTeamStatus :: sessionId = " + sessionId + ", status = " + status
                + ", teamId = " + (syriVel != null ? syriVel.getSmall_team_id() : null));
    }

    public void reportChatDuration() {
        // Only logs. With no start time (0) nothing is written. Example: a start 95,500 ms ago
        // logs 95 seconds.
        if (chatStartTime > 0) {
            LogHelperKt.logForced(TAG, "reportChatDuration :: seconds = " + (System.currentTimeMillis() - chatStartTime) / 1000L);
        }
    }

    public void endGroupChatTrack() {
        // Logs first, then restarts the timer from now instead of zeroing it, so setGroupStarted
        // will not reset it again.
        reportChatDuration();
        chatStartTime = System.currentTimeMillis();
    }

    public void destroyChatHelper() {
        // Call at teardown. It unregisters the same observer instance registered in
        // registerObservers and drops queued delayed actions, so none of them runs after the
        // screen is gone.
        ImServiceManager.INSTANCE.unregisterClassListener(CustomMsg.class, customMsgObserver);
        clearHandlerCallbacks();
    }

    public void clearHandlerCallbacks() {
        // A null token removes every queued callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
