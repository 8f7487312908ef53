/*
 * Drives a video blind-date room screen. It sends the room's HTTP requests, keeps the results in a
 * shared VideoRoomHolder and pushes each change to the LiveRoomCallbacks view. Entry goes through
 * fetchRoomInfo, which either loads an existing room (requestRoomEnter, then doVideoRoomResponse)
 * or creates one (createLiveRoom); both paths then load extend info and contributions, and a
 * creator also joins the channels. Mic invites, seat changes and gifts go out as requests, and
 * many of their callbacks check that the Activity is still valid before they touch the view.
 * initRoom must run before any method that reads roomState or handler; release stops the countdown
 * and any queued work.
 */
package app.live;

import callback.ApiCallback;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import abtest.ABTestHelper;

import api.ApiManager;
import api.ApiService;

import api.callback.ResponseCallback;

import api.callback2.ApiResultCallback;

import app.apm.ApmSdk;

import app.InviteDialogGuard;

import live.callback.SimpleCallback;
import live.callback.TeamOperationCallback;
import live.callback.VideoRoomCallback;

import cn.iyidui.R;

import com.daltavia.base.common.utils.ConnectivityUtils;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.common.api.ResponseBaseBean;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.config.V3ModuleConfig;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.live.LiveMember;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.NamePlate;
import com.daltavia.ui.live.base.view.adapter.LiveMessageAdapter;
import com.daltavia.ui.live.video.LiveEvvaNixAwardDialog;
import com.daltavia.ui.live.video.LiveEvvaNixAwardDialog_AB_2;
import com.daltavia.ui.live.video.bean.ChatRoomMessageBean;
import com.daltavia.ui.live.video.bean.LiveCommentMessage;
import com.daltavia.ui.live.video.bean.LiveContribution;
import com.daltavia.ui.live.video.bean.LiveblindDataMission;
import com.daltavia.ui.live.video.bean.NewYearChallengeBean;
import com.daltavia.ui.live.video.bean.VideoBannerModel;
import com.daltavia.ui.live.video.bean.VideoInviteMsg;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomBaseExtendBean;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.live.video.bean.VideoRoomMsg;
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram;
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.ExperienceCards;
import com.daltavia.ui.me.bean.LiveStatus;
import com.daltavia.ui.me.bean.MemberBrand;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.ui.me.bean.V2Member;

import app.obtenix.LiveRoomCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.ktv.KtvApi;

import live.LiveKeys;

import app.rtc.LiveStreamStatus;

import network.ApiClientManager;

import retrofit2.Response;

import app.common3.ResultCode;

import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import app.statistics.SourceTracker;

import app.common2.ToastUtil;

import app.util5.AppNavigator;
import app.util5.GlobalConfigHolder;
import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.util5.PushMessageQueue;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 视频相亲房业务逻辑管理器
 */
public class LiveVideoManager {
    /**
     * Simple class name, used as the tag for every log line written here.
     */
    public final String logTag;
    /**
     * Screen callbacks. Nearly every response ends in a call on it, and many methods call it
     * without a null check, so it must be set before requests go out.
     */
    public LiveRoomCallbacks view;
    /**
     * Also passed to ActivityUtils.isActivityValid, so callbacks can drop responses that arrive
     * after the screen has gone.
     */
    public Context context;
    /**
     * Signed-in member. Its id drives the host and guest checks, and its sex picks the toast and
     * pricing texts.
     */
    public CurrentMember currentMember;
    public Handler handler;
    public VideoRoomRequestModule videoRequest;
    public SingleTeamInfo singleTeamInfo;
    public VideoRoomExt roomExt;
    /**
     * Shared room state. It is created only by initRoom, so it stays null until then.
     */
    public VideoRoomHolder roomState;
    public Boolean flag;
    /**
     * micRoleHost 1 and micRoleAudience 2 are the same role values that downVideoMicWithCallback
     * sends as literals.
     */
    public int micRoleHost;
    public int micRoleAudience;
    /**
     * Set by acceptVideoInvite: 0 for a guest who is on no mic, and micRoleAudience for a member
     * who holds or may hold an audience audio seat.
     */
    public int micSeatState;
    public boolean flagT;
    /**
     * Seat key of the audience mic area. A request whose seat equals it updates the audience
     * member maps; any other seat updates the stage audio map.
     */
    public String audienceSeat;
    /**
     * Read by handleRoomError to choose between the stop-live view and reopening the room.
     */
    public boolean isPrivateRoom;
    /**
     * Sent as the live type when fetchRoomInfo enters an existing room.
     */
    public String fromPage;
    /**
     * Keeps the join session report to one per manager; doVideoRoomResponse sets it after the
     * first report.
     */
    public boolean joinReported;
    //观众麦位列表请求计数，用于合并积压的请求
    public AtomicInteger pendingRequests;
    /**
     * One field shared by both male invite countdowns, so starting either one cancels the other.
     */
    public CountDownTimer countDownTimer;
    /**
     * One-shot guard for startMaleEmptyInviteTimer. While it is false that method does nothing.
     */
    public boolean maleTimerAllowed;
    /**
     * The current invite dialog. It is kept so that a second dialog is not stacked and the timer
     * does not open another prompt over it.
     */
    public CustomAcceptVideoDialog acceptDialog;

    /**
     * Set true by the error and exception paths of requestRoomEnter; nothing in this class resets
     * it.
     */
    public boolean initFailed;
    /**
     * createLiveRoom keeps a value of 2 and recomputes any other value from the paused state.
     */
    public int roomMode;
    public KtvApi ktvService;
    /**
     * Lock for sendVideoInvite, so only one invite request is in flight at a time.
     */
    public boolean inviteEnabled;
    /**
     * Turns true once loadAudienceNormalMembers gets a successful code.
     */
    public boolean audioMicReady;
    public Integer audioMicMode;
    public Integer lastAudioMicMode;
    public boolean jumpedToPrivateRoom;

    /**
     * Shared by every sendInviteRequest call, so each invite answer, accept or decline, is handled
     * the same way.
     */
    public retrofit2.Callback<VideoRoom> inviteCallback;

    /**
     * Sets the default field values and builds the shared invite-answer callback. roomState,
     * handler, view and context are not set here.
     */
    public LiveVideoManager() {
        logTag = LiveVideoManager.class.getSimpleName();
        flag = false;
        micRoleHost = 1;
        micRoleAudience = 2;
        flagT = false;
        audienceSeat = "50";
        joinReported = false;
        pendingRequests = new AtomicInteger(0);
        inviteCallback = new retrofit2.Callback<VideoRoom>() {
            @Override
            public void onResponse(retrofit2.Call<VideoRoom> call, Response<VideoRoom> response) {
                // A response that arrives after the screen has gone is dropped.
                if (!ActivityUtils.isActivityValid(context)) {
                    return;
                }
                if (response.isSuccessful()) {
                    VideoRoom room = response.body();
                    if (room != null) {
                        // The status decides the outcome. no_rose_accept sends the member to buy
                        // roses, success installs the returned room, and refuse is silent. Any
                        // other status, or missing invite info, means someone else took the seat,
                        // so a toast chosen by the member's sex follows.
                        if (room.invited_info != null && "no_rose_accept".equals(room.invited_info.status)) {//玫瑰花不足
                            AppNavigator.buyRoseFromAction(context, "click_accept_video_invite_no_rose%page_live_video_room");
                        } else if (room.invited_info != null && "success".equals(room.invited_info.status)) {
                            // A matching room id only replaces the room data. A different id means
                            // the member moved to another room: the old stream and chat are left,
                            // and the channels are joined again using the new room that is already
                            // in roomState, which joinRoomChannels reads.
                            if (roomState.getVideoRoom() != null && room.room_id.equals(roomState.getVideoRoom().room_id)) {
                                roomState.setVideoRoom(room);
                                LogHelperKt.logForced(logTag, "acceptCallback 接受邀请->room id相等，房间 id: " + room.room_id);
                            } else {
                                LogHelperKt.logForced(logTag, "acceptCallback 接受邀请->room id不相等，原来房间id: " + roomState.getVideoRoom().room_id + "  更新后的房间id: " + room.room_id);
                                roomState.setVideoRoom(room);
                                LogHelperKt.logForced(logTag, "acceptOrRejectInvite :: stopLive :: " + context);
                                stopLiveAndLeave();
                                joinRoomChannels();
                            }
                        } else if (room.invited_info == null || !"refuse".equals(room.invited_info.status)) {
                            // Sex 0 picks the first text, any other value the second.
                            String toast = currentMember.sex == 0 ? "手慢了，机会被别人抢走了" : "手慢了，别人先你一步";
                            ToastUtil.showText(toast);
                        }
                    } else {
                        LogHelperKt.logWarning(logTag, "acceptOrRejectInvite :: return video room is null");
                    }
                } else {
                    // A non-2xx answer is shown to the member as the server's result.
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VideoRoom> call, Throwable t) {
                LogHelperKt.logWarning(logTag, "apiPostInviteResult :: onFailure :: t = " + t.getMessage());
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        };
        maleTimerAllowed = true;
        inviteEnabled = true;
        audioMicReady = false;
    }

    /**
     * Reads the video blind-date card count from the member, using 0 when no card entry exists,
     * and passes it to the view with the flag true.
     */
    private void refreshExperienceCardCount(V2Member v2Member) {
        ExperienceCards.Category videoEvvaNix = ExperienceCards.Category.VIDEO_BLIND_DATE;
        int cardCount = (v2Member.getVideoCard(videoEvvaNix) != null ? v2Member.getVideoCard(videoEvvaNix).count : 0);
        view.refreshExperienceCards(cardCount, true);
    }

    /**
     * Runs one poll interval after a refresh request finishes. The counter holds 1 for the
     * finished request plus one for each refresh asked while it was in flight. Example: three
     * refreshes during a request leave the counter at 4; decrementing gives 3, so the backlog is
     * reset to 0 and one new refresh goes out, raising the counter back to 1. With no backlog, 1
     * drops to 0 and polling stops until the next refresh call.
     */
    private void drainPendingRequests() {
        if (pendingRequests.addAndGet(-1) > 0) {
            //有积压请求，本次请求完，清空
            pendingRequests.set(0);
            refreshAudienceMicFromServer();
        }
    }

    /**
     * 查询房间详情
     */
    public void fetchRoomInfo(VideoRoom room, boolean isCreated, String liveType, String apiKey) {
        LogHelperKt.logWarning(logTag, "fetchRoomInfo :: id = " + (room == null ? "null" : room.room_id) + ", from = " + fromPage);
        // An existing room is entered with fromPage as its live type. A null room goes to
        // createLiveRoom with the given liveType and apiKey, and the enter path does not use those
        // two.
        if (room != null) {
            requestRoomEnter(room, isCreated, fromPage, null);
        } else {
            createLiveRoom(isCreated, liveType, apiKey);
        }
    }

    /**
     * Returns the audience audio-mic members, not the stage members.
     */
    public HashMap<String, V2Member> getMicMembers() {
        return roomState.getAudienceAudioLiveMembers();
    }

    public HashMap<String, V2Member> getAudienceAudioMembers() {
        return roomState.getAudienceNormalMembers();
    }

    public LinkedHashMap<String, V2Member> getAudioLiveMembers() {
        return roomState.getAudioLiveMembers();
    }

    /**
     * 创建公告信息
     */
    public LiveMessageAdapter.NoticeMessage buildNoticeMessage(VideoRoom room) {
        LiveMessageAdapter.NoticeMessage item = new LiveMessageAdapter.NoticeMessage();
        ConfigurationModel configurationModel = PrefUtils.getConfigurationModel(context);
        // With no configured room notice the method returns null and builds no notice, whatever
        // the room itself holds.
        if (configurationModel != null && configurationModel.getConfigurationAdded() != null && configurationModel.getConfigurationAdded().getRoom_notice() != null && configurationModel.getConfigurationAdded().getRoom_notice().size() > 0) {
            ArrayList<String> room_notice = configurationModel.getConfigurationAdded().getRoom_notice();
            // Only the first configured entry becomes the system notice; an empty entry becomes an
            // empty string.
            item.setSystemNotice(!TextUtils.isEmpty(room_notice.get(0)) ? room_notice.get(0) : "");
            // A room member gets the start notice only when they host this room, and a room member
            // who is not the host gets no room notice. A non-member gets the room's own notice
            // when it is non-empty.
            if (currentMember != null && roomState.isRoomMember(currentMember.id)) {//开始单身房
                if (room.member != null && currentMember != null && currentMember.id.equals(room.member.member_id)) {
                    item.setRoomNotice(context.getResources().getString(R.string.live_video_single_start_notice));
                }
            } else {
                if (!StringUtils.isEmptyString(room.notice)) {
                    item.setRoomNotice(room.notice);
                }
            }
        } else {
            item = null;
        }

        return item;
    }

    //K歌歌词
    public VideoKtvProgram getKtvProgram() {
        return roomState.getKtvProgram();
    }

    //进入判断  获取K歌歌词
    public void loadKtvProgram() {
        // Lyrics are fetched only for a room flagged unvisible. With no room, or with a visible
        // room, nothing is requested.
        if (roomState.getVideoRoom() == null || !roomState.getVideoRoom().unvisible) {
            return;
        }
        ktvService.fetchProgram(roomState.getVideoRoom().room_id, new ApiResultCallback<VideoKtvProgram, Object>(context) {
            @Override
            public boolean onIResult(@Nullable VideoKtvProgram data, @Nullable ApiResult error, int errorCode) {
                // Only a success code stores the program, null data included; setKtvProgram also
                // redraws the KTV view.
                if (errorCode == ResultCode.SUCCESS_CODE.getCode()) {
                    setKtvProgram(data);
                }
                return false;
            }
        });
    }

    public void requestRoomEnter(VideoRoom room, boolean isCreated, String liveType, final VideoRoomCallback callback) {
        // Needs a room with a non-empty id. Otherwise nothing is requested and the callback is
        // never called.
        if (room == null || StringUtils.isEmptyString(room.room_id)) {
            return;
        }
        view.hideErrorMsgLayout();
        // Mode is 0 only for a room that was just created and is not switching to private. For
        // example, isCreated true with isToPrivate true gives 1, and every non-created entry gives
        // 1.
        final int mode = !room.isToPrivate && isCreated ? 0 : 1;
        // Falls back to 0 without roomExt. The same value goes to the tracking calls as a string.
        final int fromSource = (roomExt != null ? roomExt.getFromSource() : 0);
        LiveRoomHelper.fetchVideoRoomInfo(context, room.room_id, mode,
                liveType,
                roomExt != null ? roomExt.getFromType() : "",
                roomExt != null ? roomExt.getFromWho() : "",
                fromSource, new LiveRoomHelper.RoomInfoCallback() {
                    @Override
                    public void onSuccess2(Response<VideoRoom> response) {
                        // The caller's callback sees the body before doVideoRoomResponse installs
                        // it into roomState.
                        if (callback != null) {
                            callback.onVideoRoomLoaded(response.body());
                        }
                        doVideoRoomResponse(response, isCreated, mode);
                        SensorsTracker.instance.trackEnterLiveRoomFail(ExtVideoRoomKt.getdotPage(room), room.room_id, "成功", fromSource + "");
                    }

                    @Override
                    public void onError2(Response<VideoRoom> response) {
                        initFailed = true;
                        ApiResult error = null;
                        // A created room sends the error through handleRoomError, which shows the
                        // error layout and runs the code-specific handling. Any other entry shows
                        // the server result and a generic network message.
                        if (isCreated) {
                            error = handleRoomError(response);
                        } else {
                            error = ApiManager.showResponseResult(context, response);
                            view.showErrorMsgLayout("相亲房间初始化异常\n 网络异常");
                        }
                        // The message is the code followed by the error text, falling back to the
                        // toast when the error is empty. For example, code 500 with an empty error
                        // and toast "busy" gives "500   busy". A null result gives an empty
                        // message.
                        String errorMessage = error != null ? error.code + "   " + (!StringUtils.isEmptyString(error.error) ? error.error : error.toast) : "";
                        SensorsTracker.instance.trackEnterLiveRoomFail(ExtVideoRoomKt.getdotPage(room), room.room_id, errorMessage, fromSource + "");
                        if (callback != null) {
                            // A null result from handleRoomError or showResponseResult reports an
                            // empty code.
                            callback.onError(error != null ? error.code + "" : "");
                        }
                    }

                    @Override
                    public void onException2(Throwable t) {
                        initFailed = true;
                        String failMsg = ApiManager.buildErrorMessage(context, "请求失败", t);
                        view.hideErrorMsgLayout();
                        if (isCreated) {
                            view.showErrorMsgLayout("相亲房间初始化异常\n" + failMsg);
                        } else {
                            view.showErrorMsgLayout("相亲房间初始化异常\n 网络异常");
                        }
                        SensorsTracker.instance.trackEnterLiveRoomFail(ExtVideoRoomKt.getdotPage(room), room.room_id, failMsg, fromSource + "");
                    }
                });
    }

    public VideoRoomHolder getRoomState() {
        return roomState;
    }

    /**
     * 获取sessionId
     */
    public void reportSessionId(final String sessionId, final String from) {
        final VideoRoom videoRoom = roomState.getVideoRoom();
        // Needs a current room and its host. If either is missing, the method logs and sends
        // nothing.
        if (videoRoom == null) {
            LogHelperKt.logInfo(logTag, "getOrReportSessionId :: videoRoom is null, skipped, sessionId = " + sessionId);
            return;
        }
        final LiveMember liveMember = videoRoom.member;
        if (liveMember == null) {
            LogHelperKt.logInfo(logTag, "getOrReportSessionId :: liveMember is null, skipped, sessionId = " + sessionId);
            return;
        }
        ApiManager.getInstance().postRecomSession(videoRoom.room_id,
                sessionId,
                from,
                videoRoom.recom_id,
                videoRoom.mode,
                liveMember.member_id,
                ExtVideoRoomKt.getOppositeGenderId(videoRoom, InviteDialogGuard.getAppContext()))
                .enqueue(new retrofit2.Callback<ApiResult>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResult> call, Response<ApiResult> response) {
                        VideoRoom videoRoom = roomState.getVideoRoom();
                        ApiResult result = response.body();
                        // Only a reply to a "join" report that carries a non-empty session id is
                        // written into the current room. The room is read again here because
                        // roomState may have been replaced while the request was pending.
                        if (ActivityUtils.isActivityValid(context) && videoRoom != null && response.isSuccessful() && result != null && !StringUtils.isEmptyString(result.session_id) && from.equals("join")) {
                            LogHelperKt.logInfo(logTag, "getOrReportSessionId :: onResponse : handle result, sessionId = " + sessionId);
                            videoRoom.session_id = result.session_id;
                        } else {
                            LogHelperKt.logInfo(logTag, "getOrReportSessionId :: onResponse : skipped result, sessionId = " + sessionId);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResult> call, Throwable t) {
                    }
                });
    }

    /**
     * 请求房间其他成员信息（主播/用户头像信息）
     */
    public void loadRoomExtendInfo(final VideoRoom room, final boolean isCreated) {
        // Asks for extended data on every member on stage, using the ids gathered from the room.
        List<String> audienceIds = ExtVideoRoomKt.getStageAllMemberIds(room);
        ApiManager.getInstance().getVideoRoomBaseExtend(room.room_id, audienceIds)
                .enqueue(new retrofit2.Callback<VideoRoomBaseExtendBean>() {
                    @Override
                    public void onResponse(retrofit2.Call<VideoRoomBaseExtendBean> call, Response<VideoRoomBaseExtendBean> response) {
                        if (response.isSuccessful()) {
                            final VideoRoomBaseExtendBean body = response.body();
                            // The merge runs even when the body is null; updateMembersFromExtend
                            // returns early in that case.
                            updateMembersFromExtend(body, roomState.getVideoRoom());
                            if (body != null) {
                                //设置房间在线成员
                                view.setOnlineMember(body.getOnline_num(), roomState.getVideoRoom());
                                // A background is applied only on a creator entry, from the first
                                // nameplate, and only when it has a positive expire time.
                                if (isCreated && body.getBg_resource() != null && !body.getBg_resource().isEmpty()) {
                                    NamePlate namePlate = body.getBg_resource().get(0);
                                    if (namePlate.getExpire_at() > 0) {
                                        LogHelperKt.logWarning(logTag, "BackgroundEffect -> getRoomBaseExtend :: expire_at = " + namePlate.getExpire_at());
                                        roomState.setNamePlate(namePlate);
                                        view.setGuestBackground(room, room.unvisible, true);
                                    }
                                }
                                view.setTrafficCardCountdown(body.getFlow_expire());
                                view.isShowFlow(body.getShow_flow());
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<VideoRoomBaseExtendBean> call, Throwable t) {
                    }
                });
    }

    /**
     * 轮播单身男生关播提醒
     */
    public void checkStopLiveRemind() {
        ApiManager.getInstance().getLiveStatusList(1, false, "").enqueue(new retrofit2.Callback<List<LiveStatus>>() {
            @Override
            public void onResponse(retrofit2.Call<List<LiveStatus>> call, Response<List<LiveStatus>> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                if (response != null && response.isSuccessful()) {
                    List<LiveStatus> statusList = response.body();
                    if (statusList == null) return;
                    boolean isSingle = false;
                    VideoRoomHolder roomHolder = roomState;
                    VideoRoom videoRoom = null;
                    if (roomHolder != null) {
                        videoRoom = roomHolder.getVideoRoom();
                    }
                    // A successful response with a null list has returned above.
                    for (LiveStatus status : statusList) {
                        if (status == null || status.getVideo_room_info() == null) {
                            continue;
                        }
                        boolean is_single = status.getVideo_room_info() != null ? (status.getVideo_room_info().getVisible() == 0) : false;
                        boolean is_online = status.is_live();
                        // An empty scene id, or no current room, counts as a different room.
                        if (is_online && is_single && (StringUtils.isEmptyString(status.getScene_id()) || videoRoom == null || !status.getScene_id().equals(videoRoom.room_id))) {
                            V2Member member = status.getMember();
                            if (member == null) continue;
                            if (isSingle) {
                                view.showStopLiveRemindVideoRoom(2, member, status);
                                return;
                            }
                            isSingle = true;
                            view.showStopLiveRemindVideoRoom(1, member, status);
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<LiveStatus>> call, Throwable t) {

            }
        });
    }

    public void loadStopLiveMission() {
        // Mission data for the close-room scene reaches the view only when a body is present.
        ApiManager.getInstance().getCupidDaySummaryMissionByScene("close_room").enqueue(new retrofit2.Callback<LiveblindDataMission>() {
            @Override
            public void onResponse(retrofit2.Call<LiveblindDataMission> call, Response<LiveblindDataMission> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                if (response.isSuccessful() && response.body() != null) {
                    view.getStopLiveRoomMatchMaker(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LiveblindDataMission> call, Throwable t) {

            }
        });
    }

    public void loadVideoBanner(String roomId, String memberId) {
        ApiManager.getInstance().getVideoRoomOperation(roomId, memberId).enqueue(new retrofit2.Callback<VideoBannerModel>() {
            @Override
            public void onResponse(retrofit2.Call<VideoBannerModel> call, Response<VideoBannerModel> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                // An error response is reported first, and then the body, possibly null, is still
                // handed to the view.
                if (!response.isSuccessful()) {
                    ApiManager.showResponseResult(context, response);
                }
                view.refreshVideoBannerList(response.body());
            }

            @Override
            public void onFailure(retrofit2.Call<VideoBannerModel> call, Throwable t) {
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    public VideoRoomExt getRoomExt() {
        return roomExt;
    }

    /**
     * 下麦
     */
    public void downVideoMic(final VideoRoom room, String targetId, final int role) {
        // The no-auth dialog is reset before the guards, so the reset happens even when nothing is
        // sent.
        view.resetNoAuthDialog();
        if (room == null || StringUtils.isEmptyString(targetId)) {
            return;
        }
        // Role 1 is allowed only for the room host. A non-host asking as role 1 sends nothing.
        if (role == 1 && (room.member == null || !currentMember.id.equals(room.member.member_id))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "LiveVideoManager");
        params.put("target_id", targetId);
        ApmSdk.getCache().recordAction("/action/down_video_mic", params);
        ApiManager.getInstance().hangUpVideoRoom(room.room_id, room.member.member_id, targetId).enqueue(new retrofit2.Callback<VideoRoom>() {
            @Override
            public void onResponse(retrofit2.Call<VideoRoom> call, Response<VideoRoom> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                if (response.isSuccessful()) {
                    VideoRoom body = response.body();
                    if (body != null) {
                        LogHelperKt.logForced(logTag, "refreshVideoRoom----------- hangUpLiveVideo ");
                        // The returned room replaces the state only when it is the same room; the
                        // views redraw from roomState either way.
                        roomState.setVideoRoomIfSameRoom(body);
                        view.refreshStageVideoView(roomState.getVideoRoom());
                        view.refreshData(roomState.getVideoRoom());
                    }
                } else if (role == 1) {
                    ApiManager.showResponseResult(context, response);
                }

                // An unvisible room's activity closes after any answer, success or not, and also
                // on a network failure.
                if (context instanceof Activity && room.unvisible) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VideoRoom> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                if (context instanceof Activity && room.unvisible) {
                    ((Activity) context).finish();
                }
                if (role == 1) {
                    ApiManager.showNetworkError(context, "请求失败", t);
                }
            }
        });
    }

    public void downVideoMicWithCallback(String targetId, final ApiCallback<String> callback) {
        // Sends role 1 for a room member and 2 otherwise. The caller's callback fires only on
        // success, because onError here is empty.
        final boolean isHost = roomState.isRoomMember(currentMember.id);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("tag", "LiveVideoManager");
        hashMap.put("target_id", targetId);
        ApmSdk.getCache().recordAction("/action/down_video_mic", hashMap);
        videoRequest.removeFromMic(roomState.getVideoRoom(), targetId, (isHost ? 1 : 2), new ApiCallback<VideoRoom>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(VideoRoom room) {
                LogHelperKt.logForced(logTag, "refreshVideoRoom----------- hangUpVideo videoLiveRequestModule ");
                roomState.setVideoRoomIfSameRoom(room);
                view.refreshStageVideoView(room);
                view.refreshData(room);
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void handleInviteMessage(VideoRoomMsg message, int status) {
        // Ignores messages that have no invite data or belong to another room.
        if (message == null || message.videoInviteMsg == null || !message.isSameRoom(roomState.getVideoRoom())) {
            return;
        }
        //保存点击变量
        RoomTypeTracker.instance.setLastValue((message.requested() ? RoomTypeTracker.ClickEvent.CLICK_APPLY_MIC : RoomTypeTracker.ClickEvent.ACCEPT_CUPID_ROOM_INVITE).getValue());
        //处理 入口变量
        SourceTracker.Companion.getInstance().setEntry(message.requested() ? SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK : SourceTracker.ClickEntry.ACCEPT_CUPID_INROOM_INVITE_DIALOG);


        VideoInviteMsg videoInviteMsg = message.videoInviteMsg;
        String inviteId = videoInviteMsg.invite_id;
        // Status 1 accepts at once; any other status asks the member through showInviteDialog.
        if (status == 1) {
            acceptVideoInvite(inviteId);
        } else {
            showInviteDialog(inviteId, message.videoRoom.member, videoInviteMsg.is_free_invite);
        }
    }

    public final void handleInviteConflict(ApiResult result, int sex) {
        // A "mic already taken" error reloads the room when the local slot for that sex is still
        // empty (sex 0 checks the male slot, 1 the female), which brings stale state up to date.
        // Any other error does nothing.
        if (result != null && !StringUtils.isEmptyString(result.error) && result.error.contains("已经有用户连麦")) {
            if (roomState.getVideoRoom() != null && ((sex == 0 && roomState.getVideoRoom().getMale() == null) || (sex == 1 && roomState.getVideoRoom().getFemale() == null))) {
                fetchRoomInfo(roomState.getVideoRoom(), false, "", "");
            }
        }
    }


    /**
     * 加载奖励任务
     */
    public void loadAwardMission(final boolean showTaskView) {
        //奖励任务
        ApiManager.getInstance().getCupidDaySummaryMission().enqueue(new retrofit2.Callback<LiveblindDataMission>() {
            @Override
            public void onResponse(retrofit2.Call<LiveblindDataMission> call, Response<LiveblindDataMission> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                LiveblindDataMission body = response.body();
                if (response.isSuccessful()) {
                    // With showTaskView set, the floating task view gets the body even when it is
                    // null. Otherwise a non-null body opens the award dialog that matches its
                    // new_schema flag, registers the dialog with the view and also shows the task
                    // view.
                    if (showTaskView) {
                        //显示任务悬浮窗
                        view.showTaskView(body);
                    } else if (body != null) {
                        if (body.getNew_schema()) {
                            if (context != null) {
                                LiveEvvaNixAwardDialog_AB_2 dialog = new LiveEvvaNixAwardDialog_AB_2(context, body);
                                dialog.show();
                                view.addToDialogSet(dialog);
                                //显示任务悬浮窗
                                view.showTaskView(body);
                            }
                        } else {
                            if (context != null) {
                                LiveEvvaNixAwardDialog dialog = new LiveEvvaNixAwardDialog(context, body);
                                dialog.show();
                                view.addToDialogSet(dialog);
                                //显示任务悬浮窗
                                view.showTaskView(body);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(retrofit2.Call<LiveblindDataMission> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    /**
     * 新年模式公益活动进度
     */
    public void loadNewYearChallenge() {
        ApiManager.getInstance().getNewYearChallenge().enqueue(new retrofit2.Callback<NewYearChallengeBean>() {
            @Override
            public void onResponse(retrofit2.Call<NewYearChallengeBean> call, Response<NewYearChallengeBean> response) {
                NewYearChallengeBean body;
                // A failed or empty answer changes nothing, and a network failure is ignored.
                if (response.isSuccessful() && (body = response.body()) != null) {
                    view.yearChallengeBean(body);
                }
            }


            @Override
            public void onFailure(retrofit2.Call<NewYearChallengeBean> call, Throwable t) {

            }
        });
    }

    public void downAudioMicSeat(String targetId, final ApiCallback<String> callback) {
        // Uses an empty room id when no room is loaded.
        String roomId = roomState.getVideoRoom() != null ? roomState.getVideoRoom().room_id : "";
        // The seat is looked up among the stage audio seats first and then among the audience
        // audio seats. It is still null if the member is on neither.
        String seat = ExtVideoRoomKt.getAudioMicSeat(roomState.getVideoRoom(), targetId);
        if (seat == null) {
            seat = ExtVideoRoomKt.getAudienceAudioMicSeat(roomState.getVideoRoom(), targetId);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "LiveVideoManager");
        params.put("target_id", targetId);
        params.put("seat", seat);
        ApmSdk.getCache().recordAction("/action/down_audio_mic", params);
        final String finalSeat = seat;
        ApiManager.getInstance().hangUpAudio(roomId, targetId, seat).enqueue(new retrofit2.Callback<VideoRoom>() {
            @Override
            public void onResponse(retrofit2.Call<VideoRoom> call, Response<VideoRoom> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                VideoRoom body;
                if (response.isSuccessful()) {
                    if (response.body() != null && (body = response.body()) != null) {
                        // A code of 200 or below counts as success. Above that, only a non-empty
                        // error is toasted and the callback is not called.
                        if (body.code <= 200) {
                            // The audience seat refreshes both audience maps; any other seat
                            // refreshes the stage audio map.
                            if (audienceSeat.equals(finalSeat)) {
                                setAudienceAudioMembers(body.audience_audio_live_members);
                                setAudienceNormalMembers(body.audience_normal_members);
                                view.refreshAudienceAuidioMic();
                            } else {
                                setAudioLiveMembers(body.audio_live_members);
                            }
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                        } else if (body != null && !StringUtils.isEmptyString(body.error)) {
                            ToastUtil.showText(body.error);
                        }
                    }
                } else {
                    ApiManager.handleAuthResponse(context, response);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VideoRoom> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                ApiManager.showNetworkError(context, "请求失败:", t);
            }
        });

    }

    public final void acceptVideoInvite(final String inviteId) {
        VideoRoom room = roomState.getVideoRoom();
        // Three cases. A member on no audio mic joins as a guest (state 0). A member on a mic in a
        // room that grants audience audio-mic permission keeps that seat and joins as audience.
        // Otherwise the member first leaves their audio seat, and the invite is accepted only
        // after that succeeds; if stepping down fails, the invite goes unanswered.
        if (ExtVideoRoomKt.inAudioMic(room, currentMember.id, true) == null && ExtVideoRoomKt.inAudienceNormalMic(room, currentMember.id) == null) {
            //游客上麦 场景
            micSeatState = 0;
            sendInviteRequest(inviteId, 1);
        } else if (ExtVideoRoomKt.hasAudienceAudioMicPermission(room)) {
            micSeatState = micRoleAudience;
            sendInviteRequest(inviteId, 1);
        } else {
            //先下标麦位置，再上连麦
            downAudioMicSeat(currentMember.id, new ApiCallback<String>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    micSeatState = micRoleAudience;
                    sendInviteRequest(inviteId, 1);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    public void operateVideoInvite(String roomId, String targetId, String inviteMsgId, int action, final SimpleCallback callback) {
        // Only success reaches the caller's callback; start, finish and errors are just logged.
        videoRequest.postInviteOperation(roomId, targetId, inviteMsgId, action, new ApiCallback<ApiResult>() {
            @Override
            public void onFinish() {
                LogHelperKt.logWarning(logTag, "onEnd");
            }

            @Override
            public void onStart() {
                LogHelperKt.logWarning(logTag, "onStart");
            }

            @Override
            public void onSuccess(ApiResult result) {
                LogHelperKt.logWarning(logTag, result.toString());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                LogHelperKt.logWarning(logTag, error);
            }
        });
    }

    public void toggleMic(final LiveMember member) {
        if (member == null) {
            return;
        }
        videoRequest.switchMicSpeaking(roomState.getVideoRoom(), member.member_id, new ApiCallback<VideoRoom>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(VideoRoom result) {
                LogHelperKt.logForced(logTag, "refreshVideoRoom----------- openOrOffMic ");
                roomState.setVideoRoomIfSameRoom(result);
                view.refreshStageVideoView(result);
                // View type is 0 for a male member and 1 for any other. It becomes 2 when the
                // toggled member is the room host, and that check overrides sex.
                int type = member.sex == 0 ? 0 : 1;
                if (result.member != null && result.member.member_id.equals(member.member_id)) {
                    type = 2;
                }
                view.refreshMic(result, member.member_id, type);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void acceptNewUser(final String memberId) {
        String roomId = roomState.getVideoRoom() != null ? roomState.getVideoRoom().room_id : "";
        LogHelperKt.logWarning(logTag, "acceptNewUser :: id=" + memberId + ",roomId=" + roomId);
        // All three outcomes are ignored, so the request is sent without any feedback to the
        // member.
        ApiClientManager.INSTANCE.getService(ApiService.class).acceptReception(memberId, roomId).enqueue(new ResponseCallback<Object>() {
            @Override
            public void onApiError(@NonNull retrofit2.Call<ResponseBaseBean<Object>> call, @Nullable com.daltavia.core.common.api.ApiResult result) {

            }

            @Override
            public void onRequestFailed(@NonNull retrofit2.Call<ResponseBaseBean<Object>> call, @NonNull Throwable t) {

            }

            @Override
            public void onSuccess(@NonNull retrofit2.Call<ResponseBaseBean<Object>> call, @Nullable Object data) {

            }
        });

    }

    /**
     * 刷新贡献榜
     */
    public final void refreshContributionList(VideoRoom room) {
        if (room == null) {
            return;
        }
        ApiManager.getInstance().getVideoRoomMicContribution(room.room_id).enqueue(new retrofit2.Callback<List<LiveContribution>>() {
            @Override
            public void onResponse(retrofit2.Call<List<LiveContribution>> call, Response<List<LiveContribution>> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                // An error only goes to the log; the contribution list stays as it was.
                if (response.isSuccessful()) {
                    view.refreshContribution(response.body());
                } else {
                    LogHelperKt.logWarning(logTag, "refreshContribution :: onResponse :: failure, error = " + ApiManager.getErrorMessage(context, response));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<LiveContribution>> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                LogHelperKt.logWarning(logTag, "refreshContribution :: onFailure :: message = " + t.getMessage());
            }
        });
    }

    /**
     * micRole is sent as the invite action: acceptVideoInvite passes 1 and the dialog's cancel
     * passes 0. The list 1, 2 is always sent unchanged, recom_id falls back to an empty string,
     * and every answer goes to the shared inviteCallback.
     */
    public final void sendInviteRequest(String msgId, int micRole) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(1);
        list.add(2);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "LiveVideoManager");
        params.put("action", micRole + "");
        ApmSdk.getCache().recordAction("/action/operate_invite_mic", params);
        ApiManager.getInstance().inviteAfter(currentMember.id, msgId, micRole, list, roomState.getVideoRoom() != null && roomState.getVideoRoom().recom_id != null ? roomState.getVideoRoom().recom_id : "")
                .enqueue(inviteCallback);
    }

    /**
     * 开始直播请求视频体验卡
     */
    public void refreshMaleExperienceCards() {
        // Skipped for an unvisible room. The member lookup is keyed by whether the current member
        // is a room member.
        if (!roomState.isRoomUnvisible()) {
            videoRequest.fetchMemberBySex(roomState.isRoomMember(currentMember.id), memberVideo -> {
                refreshExperienceCardCount(memberVideo);
            });
        }
    }

    /**
     * 决定下一次拉麦上视频的接口时间
     */
    public final void scheduleNextAudioRequest() {
        V3ModuleConfig.VideoRoomSeatConfig roomSeatConfig = GlobalConfigHolder.getV3ModuleConfig().getVideo_room_seat_config();
        // The default interval is 1000 ms. A configured value replaces it only when it is above
        // 1000 and the config is open: 800 still gives 1000, and 3000 gives 3000.
        int intervalTime = 1000;
        //配置了间隔时间，且config有效情况下，使用配置的时间
        if (roomSeatConfig != null && roomSeatConfig.getAudience_auido_request_interval() > 1000 && roomSeatConfig.is_open()) {
            intervalTime = roomSeatConfig.getAudience_auido_request_interval();
        }

        // Needs the handler from initRoom; release removes this posted drain.
        handler.postDelayed(() -> {
            drainPendingRequests();
        }, intervalTime);
    }

    public void startMaleEmptyInviteTimer(long expire) {
        //ab 实验：开启麦位权限且为B组，本轮尚未触发，且当前用户不在视频麦位
        if (ExtVideoRoomKt.hasAudioMicPermission(roomState.getVideoRoom()) && ABTestHelper.isInGroup("63a989d981", "B")
                && maleTimerAllowed && (currentMember == null || ExtVideoRoomKt.inVideoRoom(roomState.getVideoRoom(), currentMember.id) == null)) {
            // Clearing the flag first keeps the timer to one run while the flag stays false. Any
            // running countdown is cancelled because both timers share the one field.
            maleTimerAllowed = false;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // expire is in seconds and the timer ticks each second; for example, 10 gives a 10,000
            // ms countdown.
            countDownTimer = new CountDownTimer(expire * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogHelperKt.logWarning(logTag, "maleEmptyInvite countDown is " + (millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    LogHelperKt.logWarning(logTag, "maleEmptyInvite countDown is finish !");
                    // When it ends, the view opens the audio invite dialog unless an accept dialog
                    // is already showing.
                    if (acceptDialog == null || !acceptDialog.isShowing()) {
                        view.audioInvitationDialog();
                    }
                }
            }.start();
        }
    }

    /**
     * 请求空位邀请，拿到邀请id后弹出上麦弹窗
     */
    public void sendMaleEmptyInvite() {
        // The room captured here, not any later one, is the room passed to acceptSystemInvite.
        final VideoRoom room = roomState.getVideoRoom();
        if (room == null) {
            return;
        }
        String roomId = room.room_id;
        if (StringUtils.isEmptyString(roomId)) {
            return;
        }
        ApiManager.getInstance().sendEmptyInvite(roomId).enqueue(new retrofit2.Callback<LiveCommentMessage>() {
            @Override
            public void onResponse(retrofit2.Call<LiveCommentMessage> call, Response<LiveCommentMessage> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                if (response.isSuccessful()) {
                    LiveCommentMessage body = response.body();
                    LogHelperKt.logWarning(logTag, "maleEmptyInvite Body is " + body);
                    if (body != null) {
                        String inviteId = body.getInvite_id();
                        // Only a non-empty invite id opens the dialog.
                        if (!StringUtils.isEmptyString(inviteId)) {
                            acceptSystemInvite(inviteId, room);
                        }
                    }
                } else {
                    ApiManager.handleAuthResponse(context, response);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LiveCommentMessage> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                ApiManager.showNetworkError(context, "请求失败:", t);
            }
        });
    }

    /**
     * 视频相亲房间，邀请上麦
     */
    public void sendVideoInvite(List<String> requestedCheckList, boolean free, int sex, int inviteSource, List<String> checkHasFreeInviteCount, int roseCount, final TeamOperationCallback callback, int inviteMode) {
        // With no targets or no member id, nothing is sent and the callback is never started.
        if (requestedCheckList == null || requestedCheckList.size() == 0 || currentMember.id == null) {
            return;
        }
        if (callback != null) {
            // The callback tracks which sex has been invited; a repeat invite only shows a toast.
            if (callback.hasInvited(sex)) {
                ToastUtil.showResId(sex == 0 ? R.string.video_invite_dialog_has_invited_male : R.string.video_invite_dialog_has_invited_female);
                return;
            }
        }
        // inviteEnabled is cleared here and set back in both the response and the failure path,
        // which keeps one invite in flight.
        if (!inviteEnabled) {
            return;
        }
        inviteEnabled = false;
        if (callback != null) {
            callback.onStart();
        }
        LogHelperKt.logWarning(logTag, "sendInviteVideo :: requestedCheckList = " + checkHasFreeInviteCount.toString() + "list = " + requestedCheckList.toString());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "LiveVideoManager");
        params.put("target_id", requestedCheckList.toString());
        ApmSdk.getCache().recordAction("/action/invite_user", params);
        ApiManager.getInstance().inviteVideoRoomMembers(currentMember.id, requestedCheckList, free, inviteSource, inviteMode, checkHasFreeInviteCount, roseCount)
                .enqueue(new retrofit2.Callback<ApiResult>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResult> call, Response<ApiResult> response) {
                        if (!ActivityUtils.isActivityValid(context)) return;
                        inviteEnabled = true;
                        if (response.isSuccessful()) {
                            view.showInviteText(sex, roomState.getVideoRoom());
                        } else {
                            // On failure the result is toasted, and the room may be reloaded if
                            // the seat was already taken.
                            ApiResult result = ApiManager.showResponseResult(context, response);
                            handleInviteConflict(result, sex);
                        }
                        if (callback != null) {
                            callback.onFinish(response.isSuccessful());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResult> call, Throwable t) {
                        if (!ActivityUtils.isActivityValid(context)) return;
                        ApiManager.showNetworkError(context, "请求失败", t);
                        if (callback != null) {
                            callback.onFinish(false);
                        }
                        inviteEnabled = true;
                    }
                });
    }

    /**
     * Each of these setters writes to roomState and then redraws the matching mic area, so a
     * caller that also calls refreshAudienceAuidioMic redraws that area again.
     */
    public void setAudienceAudioMembers(LinkedHashMap<String, V2Member> audienceAudioMembers) {
        roomState.setAudienceAudioLiveMembers(audienceAudioMembers);
        view.refreshAudienceAuidioMic();
    }

    public void setAudienceNormalMembers(LinkedHashMap<String, V2Member> audienceNormalMembers) {
        roomState.setAudienceNormalMembers(audienceNormalMembers);
        view.refreshAudienceAuidioMic();
    }

    public void setAudioLiveMembers(LinkedHashMap<String, V2Member> audioLiveMembers) {
        roomState.setAudioLiveMembers(audioLiveMembers);
        view.refreshAuidioMic(audioLiveMembers);
    }

    public void setKtvProgram(VideoKtvProgram videoKtvProgram) {
        roomState.setKtvProgram(videoKtvProgram);
        view.refreshKtvView();
    }

    public void exitVideoRoom(VideoRoom room) {
        LogHelperKt.logForced(logTag, " apiExitVideoRoom   livevideomanager");
        // Without the request module or a room, nothing happens. A room member also ends the KTV
        // session with the shared exit id.
        if (videoRequest == null || room == null) {
            return;
        }
        videoRequest.exitVideoRoom(room.room_id, false, null);
        if (roomState.isRoomMember(currentMember.id)) {
            exitKtvRoom(LiveKeys.INSTANCE.getExitId(), "video_room");
        }
    }

    public void setRoomExt(VideoRoomExt ext) {
        roomExt = ext;
    }

    public void exitVideoRoomWithCallback(VideoRoom room, ApiCallback callback) {
        LogHelperKt.logForced(logTag, " apiExitVideoRoom  livevideomanager callBack  ");
        // Same steps as exitVideoRoom, except the caller's callback goes to the request module.
        if (videoRequest == null || room == null) {
            return;
        }
        videoRequest.exitVideoRoom(room.room_id, false, callback);
        if (roomState.isRoomMember(currentMember.id)) {
            exitKtvRoom(LiveKeys.INSTANCE.getExitId(), "video_room");
        }
    }

    /**
     * 接受视频邀请
     */
    public final void showInviteDialog(final String inviteMsgId, final LiveMember liveMember, boolean freeInvite) {
        if (!ActivityUtils.isActivityValid(context)) return;
        VideoRoom videoRoom = roomState.getVideoRoom();
        // Only an invite from the room's matchmaker opens a dialog. An empty matchmaker id or any
        // other sender does nothing.
        if (videoRoom != null && !StringUtils.isEmptyString(ExtVideoRoomKt.getMatchmakerId(videoRoom)) && ExtVideoRoomKt.getMatchmakerId(videoRoom).equals(liveMember.member_id)) {
            // Only one dialog is shown at a time; a new invite is dropped while one is up.
            if (acceptDialog != null && acceptDialog.isShowing()) {
                return;
            }
            if (!StringUtils.isEmptyString(inviteMsgId)) {
                // The listener carries this manager and the invite id, so confirm can accept and
                // cancel can decline that exact invite.
                acceptDialog = new CustomAcceptVideoDialog(context, new AcceptDialogListener(this, inviteMsgId));
                acceptDialog.show();
                acceptDialog.setCancelable(false);
                String sex = liveMember.sex == 0 ? "月老" : "红娘";
                Boolean attractive_guest = liveMember.attractive_guest;
                // The title word follows the inviter's sex, and is blank for an attractive guest.
                sex = attractive_guest != null && attractive_guest ? "" : sex;
                if (ExtVideoRoomKt.hasAudienceAudioMicPermission(videoRoom)) {
                    acceptDialog.setContentText("主持人邀请您视频连麦");
                } else {
                    acceptDialog.setContentText(context.getString(R.string.live_video_invite_dialog_desc, sex));
                }
                acceptDialog.setSubContentText("");
                // A cost line appears only for members of sex 0, and the first match wins: free
                // invite, then experience cards, then the paid single-group discount, then the
                // configured rose price. If none applies, the sub text stays empty and no consume
                // text is set.
                if (currentMember.sex == 0) {
                    ConfigurationModel configurationModel = PrefUtils.getConfigurationModel(context);
                    if (freeInvite) {
                        acceptDialog.setSubContentText("");
                        acceptDialog.setConsumeText("免费");
                        acceptDialog.setSensorsType("月老邀请上麦相亲(免费)");
                    } else if (view != null && view.getExperienceCards() > 0) {
                        acceptDialog.setConsumeText("免费");
                        acceptDialog.setSubContentText(context.getString(R.string.live_video_dialog_consume_sub_card2));
                        acceptDialog.setSensorsType("月老邀请上麦相亲(体验卡)");
                    } else if (singleTeamInfo != null && singleTeamInfo.hasPaidSingleGroupPrivilege()) {
                        SingleTeamInfo.FeeSingleGroup temp = singleTeamInfo.payfee_single_cfg;
                        int micDiscount = temp.mic_discount;
                        int roseCount = temp.mic_rose_count;
                        String paidTeamText = context.getString(R.string.live_video_dialog_consume_paid_single_team, micDiscount, roseCount);
                        acceptDialog.setSubContentText(paidTeamText, true);
                        acceptDialog.setConsumeText(micDiscount + "折");
                    } else if (configurationModel != null) {
                        acceptDialog.setSubContentText(context.getString(R.string.live_video_dialog_consume_sub_card));
                        acceptDialog.setConsumeText(configurationModel.getVideoNeedRose() + "玫瑰");
                        acceptDialog.setSensorsType("月老邀请上麦相亲(20玫瑰)");
                    }
                }
                if (view != null) {
                    view.addToDialogSet(acceptDialog);
                }
            }
        }
    }

    /**
     * 拉取观众区麦位列表数据
     */
    public void refreshAudienceMicFromServer() {
        String roomId = roomState.getVideoRoom() != null ? roomState.getVideoRoom().room_id : "";
        // Only the call that lifts the counter from 0 to 1 sends a request. While one is in
        // flight, further calls only add to the backlog that drainPendingRequests clears.
        if (pendingRequests.addAndGet(1) == 1) {
            ApiManager.getInstance().getAudienceAudioOnMic(roomId).enqueue(new retrofit2.Callback<ResponseBaseBean<VideoRoom>>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBaseBean<VideoRoom>> call, Response<ResponseBaseBean<VideoRoom>> response) {
                    if (!response.isSuccessful()) {
                        // Every outcome schedules the drain. Without it the counter would stay
                        // above 0 and no later refresh would ever send.
                        scheduleNextAudioRequest();
                        return;
                    }
                    VideoRoom videoRoom;
                    // A body with a code of 200 or below and non-null data updates both audience
                    // maps.
                    if (!(response.body() == null || response.body().getCode() > 200) && (videoRoom = response.body().getData()) != null) {
                        setAudienceAudioMembers(videoRoom.audience_audio_live_members);
                        setAudienceNormalMembers(videoRoom.audience_normal_members);
                        view.refreshAudienceAuidioMic();
                    }
                    scheduleNextAudioRequest();
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBaseBean<VideoRoom>> call, Throwable t) {
                    scheduleNextAudioRequest();
                }
            });
        }
    }

    /**
     * 接受系统邀请上麦
     */
    public void acceptSystemInvite(String inviteMsgId, VideoRoom videoRoom) {
        //保存点击变量
        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.ACCEPT_SYSTEM_ROOM_INVITE.getValue());
        //处理 入口变量
        SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.ACCEPT_SYSTEM_INROOM_INVITE_DIALOG);
        // The room host is passed as the inviter, so the dialog appears only when the host is the
        // matchmaker.
        showInviteDialog(inviteMsgId, videoRoom.member, false);
    }

    public void loadAudienceNormalMembers() {
        String roomId = roomState.getVideoRoom() != null ? roomState.getVideoRoom().room_id : "";
        ApiManager.getInstance().getAudienceAudioOnMic(roomId).enqueue(new retrofit2.Callback<ResponseBaseBean<VideoRoom>>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBaseBean<VideoRoom>> call, Response<ResponseBaseBean<VideoRoom>> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                VideoRoom body;
                // audioMicReady turns true on any successful code, even without data; only the
                // normal audience map is refreshed here.
                if (response.isSuccessful() && response.body() != null && response.body().getCode() <= 200) {
                    audioMicReady = true;
                    if (response.body() != null && (body = response.body().getData()) != null) {
                        //保存用户连麦进入
                        SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.VIDEO_AUDIO_MIC);
                        setAudienceNormalMembers(body.audience_normal_members);
                        view.refreshAudienceAuidioMic();
                    }
                } else if (response.body() != null && response.body().getError() != null) {
                    ToastUtil.showText(response.body().getError());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBaseBean<VideoRoom>> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                ApiManager.showNetworkError(context, "请求失败:", t);
            }
        });
    }

    public void joinRoomChannels() {
        // Nothing happens once the fragment is released.
        if (view.isReleaseFragment()) {
            return;
        }
        VideoRoom room = roomState.getVideoRoom();
        if (room == null) {
            view.showErrorMsgLayout(context.getString(R.string.live_video_join_failed) + "暂无数据");
            return;
        }
        if (!roomState.isRoomMember(currentMember.id)) {
            // A non-member takes the stream status from the room: LIVING when it is live, REST
            // otherwise.
            roomState.setCallback(room.beLive() ? LiveStreamStatus.LIVING : LiveStreamStatus.REST);
        }
        view.joinAgoraChannel();
        // The IM observer is unregistered and then registered again.
        view.registerImObserver(false);
        view.registerImObserver(true);
        view.joinNimChatRoom(true);
        refreshMaleExperienceCards();
    }

    public void applyAudioMic(String seat) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "LiveVideoManager");
        params.put("seat", seat);
        ApmSdk.getCache().recordAction("/action/apply_audio_mic", params);
        String roomId = roomState.getVideoRoom() != null ? roomState.getVideoRoom().room_id : "";
        ApiManager.getInstance().dealAudioInvite(roomId, seat).enqueue(new retrofit2.Callback<VideoRoom>() {
            @Override
            public void onResponse(retrofit2.Call<VideoRoom> call, Response<VideoRoom> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                VideoRoom body;
                if (response.isSuccessful()) {
                    // A code above 200, or a missing body, is handled as a rose-shortage result; a
                    // missing body gives code 0 and an empty error.
                    if ((body = response.body()) != null && body.code <= 200) {
                        SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.VIDEO_AUDIO_MIC);
                        if (audienceSeat.equals(seat)) {
                            setAudienceNormalMembers(body.audience_normal_members);
                            view.refreshAudienceAuidioMic();
                        } else {
                            setAudioLiveMembers(body.audio_live_members);
                        }
                    } else {//玫瑰花不足
                        ApiResult result = new ApiResult(body != null ? body.code : 0, body != null ? body.error : "");
                        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_AUDIO_MIC.getValue());
                        ApiManager.handleRoseResult(context, "click_apply_video_audio_no_rose%page_live_video_room", context.getString(R.string.love_video_no_rose), null, result);
                    }
                } else {
                    RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_AUDIO_MIC.getValue());
                    ApiManager.handleAuthResponse(context, response);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VideoRoom> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                ApiManager.showNetworkError(context, "请求失败:", t);
            }
        });
    }

    /**
     * The view is reset first, then the requests are released, then the channel and the chat room
     * are left. joinRoomChannels can follow to rejoin, as inviteCallback does.
     */
    public void stopLiveAndLeave() {
        view.stopLiveAndResetView();
        videoRequest.release();
        view.leaveAgoraChannel();
        view.joinNimChatRoom(false);
    }

    public boolean needsMaleEmptyInvite() {
        // True for a male non-matchmaker in a room that has a female guest and no male guest,
        // unless the audio-mic permission and group B both hold. That case belongs to
        // startMaleEmptyInviteTimer, whose check is the exact opposite.
        boolean isMaleAndNotUnvisible = currentMember.isMale() && !currentMember.isMatchmaker;
        return isMaleAndNotUnvisible && roomState.getVideoRoom() != null
                && roomState.getVideoRoom().getFemale() != null && roomState.getVideoRoom().getMale() == null
                && (!ExtVideoRoomKt.hasAudioMicPermission(roomState.getVideoRoom())
                || !ABTestHelper.isInGroup("63a989d981", "B"));
    }

    public void releaseRequestModule() {
        if (videoRequest != null) {
            videoRequest.release();
        }
    }

    //exit - beLive  ktv
    public void exitKtvRoom(String exitId, String exitType) {
        // Needs a loaded room. On success the KTV program is cleared and the KTV view redrawn.
        ktvService.sendSongRequest(roomState.getVideoRoom().room_id, exitId, exitType, new ApiResultCallback<ApiResult, Object>(context) {
            @Override
            public boolean onIResult(@Nullable ApiResult data, @Nullable ApiResult error, int errorCode) {
                if (errorCode == ResultCode.SUCCESS_CODE.getCode()) {
                    setKtvProgram(null);
                }
                return false;
            }
        });
    }

    /**
     * 切换麦位成员的发言状态
     */
    public void switchAudioMic(final String activeseat, String targetId, final ApiCallback<String> callback) {
        String roomId = roomState.getVideoRoom() != null ? roomState.getVideoRoom().room_id : "";
        VideoRoom room = roomState.getVideoRoom();
        if (room != null) {
            // Stage audio members from roomState are written into the room first, so
            // memberCanSpeak checks the current seats.
            room.audio_live_members = getAudioLiveMembers();
        }
        // Action 2 silences a member who can speak, and 1 lets a silent member speak; can_speak
        // records the new state.
        int action = ExtVideoRoomKt.memberCanSpeak(room, targetId) ? 0x02 : 0x01;
        if (audienceSeat.equals(activeseat)) {
            // Only the audience seat is tracked, under an "open" or "close" event matching the
            // action.
            SensorsTracker.instance.trackViewEvent(action == 1 ? "开启观众麦" : "关闭观众麦");
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "LiveVideoManager");
        params.put("seat", activeseat);
        params.put("target_id", targetId);
        params.put("can_speak", (action == 1) ? "true" : "false");
        ApmSdk.getCache().recordAction("/action/switch_audio_mic", params);
        ApiManager.getInstance().switchAudioMic(roomId, targetId, activeseat, action).enqueue(new retrofit2.Callback<VideoRoom>() {
            @Override
            public void onResponse(retrofit2.Call<VideoRoom> call, Response<VideoRoom> response) {
                if (!ActivityUtils.isActivityValid(context)) return;
                VideoRoom body;

                if (response.isSuccessful()) {
                    if ((body = response.body()) != null && body.code <= 200) {
                        if (!audienceSeat.equals(activeseat)) {
                            setAudioLiveMembers(body.audio_live_members);
                        } else {
                            setAudienceAudioMembers(body.audience_audio_live_members);
                            setAudienceNormalMembers(body.audience_normal_members);
                        }
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("");
                        }
                        ApiResult result = new ApiResult(body != null ? body.code : 0, body != null ? body.error : "");
                        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.VIDEO_AUDIO_MIC.getValue());
                        ApiManager.handleRoseResult(context, "click_apply_video_audio_no_rose%page_live_video_room", context.getString(R.string.love_video_no_rose), null, result);
                    }
                } else {
                    ApiManager.handleAuthResponse(context, response);
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }


            @Override
            public void onFailure(retrofit2.Call<VideoRoom> call, Throwable t) {
                if (!ActivityUtils.isActivityValid(context)) return;
                ApiManager.showNetworkError(context, "请求失败:", t);
            }
        });
    }

    /**
     * 用新成员信息更新旧成员的铭牌、生日、认证和贵族信息
     */
    public void mergeMemberInfo(LiveMember oldMember, LiveMember newMember) {
        MemberBrand brand;
        // Brand fields are copied into the old brand object, which is created if missing; a null
        // new brand leaves the old one untouched. Birthday, auth and nobel are always overwritten,
        // null values included.
        if ((brand = oldMember.brand) == null && newMember.brand != null) {
            brand = new MemberBrand();
            brand.svga_name = newMember.brand.svga_name;
            brand.decorate = newMember.brand.decorate;
            oldMember.brand = brand;
        } else if (brand != null && newMember.brand != null) {
            brand.svga_name = newMember.brand.svga_name;
            brand.decorate = newMember.brand.decorate;
        }
        oldMember.is_birthday = newMember.is_birthday;
        oldMember.is_authed = newMember.is_authed;
        oldMember.nobel = newMember.nobel;
    }

    public void updateMembersFromExtend(VideoRoomBaseExtendBean body, VideoRoom room) {
        if (body == null || body.getMembers_map() == null) {
            return;
        }
        // Each id in the map is checked against the host, the invited male and the invited female,
        // and any match is merged into that member in place.
        for (String memberId : body.getMembers_map().keySet()) {
            if (room != null && room.member != null && memberId.equals(room.member.member_id)) {
                LiveMember newMember = body.getMembers_map().get(memberId);
                mergeMemberInfo(room.member, newMember);
            }
            if (ExtVideoRoomKt.getInviteMale(room, memberId) != null) {
                LiveMember newMember = body.getMembers_map().get(memberId);
                mergeMemberInfo(room.invite_male.member, newMember);
            }
            if (ExtVideoRoomKt.getInviteFemale(room, memberId) != null) {
                LiveMember newMember = body.getMembers_map().get(memberId);
                mergeMemberInfo(room.invite_female.member, newMember);
            }
            LogHelperKt.logForced(logTag, "refreshVideoRoom----------- updateWreath ");
            // The room is stored again for each id, but only while it is still the same room.
            roomState.setVideoRoomIfSameRoom(room);
        }
        // The icon is refreshed even when the map is empty.
        view.showWreathBirthdayIcon(roomState.getVideoRoom());
    }

    /**
     * 请求服务接口，创建房间
     */
    public final void createLiveRoom(boolean isCreated, String liveType, String apiKey) {
        view.hideErrorMsgLayout();
        // A roomMode of 2 is kept; otherwise it becomes 1 when the room holder is paused and 0
        // when it is not.
        if (roomMode != 2) {
            roomMode = (roomState.isPaused() ? 1 : 0);
        }
        LogHelperKt.logWarning(logTag, "mode  =  " + roomMode);
        ApiManager.getInstance().enableVideoRoom(currentMember.id, liveType, roomState.isPaused(), "1", roomMode, apiKey)
                .enqueue(new retrofit2.Callback<VideoRoom>() {
                    @Override
                    public void onResponse(retrofit2.Call<VideoRoom> call, Response<VideoRoom> response) {
                        if (!ActivityUtils.isActivityValid(context) || view.isReleaseFragment()) return;
                        if (response.isSuccessful()) {
                            VideoRoom body;
                            if ((body = response.body()) != null) {
                                LogHelperKt.logWarning(logTag, "body  =  " + body);
                                setAudioLiveMembers(body.audio_live_members);
                                setAudienceAudioMembers(body.audience_audio_live_members);
                                setAudienceNormalMembers(body.audience_normal_members);
                                view.refreshAudienceAuidioMic();
                                LogHelperKt.logForced(logTag, "refreshVideoRoom----------- creatLiveRoom ");
                                roomState.setVideoRoomIfSameRoom(body);
                                roomState.setRoomLoaded(true);
                                loadRoomExtendInfo(body, isCreated);
                                // The channel engine type comes from the room, defaulting to "1"
                                // when the room gives none.
                                view.initializeOnce(body.rtc_server == null || body.rtc_server.getWhich() == null ? "1" : body.rtc_server.getWhich());
                                if (isCreated) {
                                    joinRoomChannels();
                                    loadKtvProgram();
                                } else {
                                    view.refreshStageVideoView(roomState.getVideoRoom());
                                    view.refreshData(roomState.getVideoRoom());
                                }
                                refreshContributionList(body);
                            }
                        } else {
                            // Both failure branches mark the room as loaded, so roomState reports
                            // it loaded even after a failure.
                            if (isCreated) {
                                roomState.setRoomLoaded(true);
                                handleRoomError(response);
                            } else {
                                roomState.setRoomLoaded(true);
                                ApiManager.showResponseResult(context, response);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<VideoRoom> call, Throwable t) {
                        if (!ActivityUtils.isActivityValid(context)) return;
                        if (isCreated) {
                            view.showErrorMsgLayout("相亲房间初始化异常\n" + ApiManager.buildErrorMessage(context, "请求失败", t));
                        } else {
                            ApiManager.showNetworkError(context, "请求失败", t);
                        }
                    }
                });
    }

    /**
     * 请求K歌歌词
     */
    public void requestKtvProgram(String songId, String songName, String sender) {
        ktvService.fetchProgramByScene(roomState.getVideoRoom().room_id, songId, songName, sender, new ApiResultCallback<VideoKtvProgram, Object>(context) {
            @Override
            public boolean onIResult(@Nullable VideoKtvProgram data, @Nullable ApiResult error, int errorCode) {
                // Needs both a success code and a data code of 0. Otherwise the data's error is
                // toasted, if there is one.
                if (errorCode == ResultCode.SUCCESS_CODE.getCode() && data != null && data.getCode() == 0) {
                    setKtvProgram(data);
                } else if (data != null && !StringUtils.isEmptyString(data.getError())) {
                    ToastUtil.showText(data.getError());
                }
                return true;
            }
        });
    }

    /**
     * 取消上麦邀请倒计时
     */
    public void cancelMaleEmptyTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void doVideoRoomResponse(Response<VideoRoom> response, boolean isCreated, int apiKey) {
        // apiKey carries the enter mode from requestRoomEnter and is only logged.
        LogHelperKt.logVerbose(logTag, "doVideoRoomResponse:: joinChannel = " + isCreated + ", status = " + apiKey);
        if (!ActivityUtils.isActivityValid(context) || view.isReleaseFragment()) {
            return;
        }
        view.hideErrorMsgLayout();
        if (response.isSuccessful()) {
            VideoRoom body;
            if ((body = response.body()) != null) {
                // Only a created entry replaces the three mic maps from the body.
                if (isCreated) {
                    setAudioLiveMembers(body.audio_live_members);
                    setAudienceAudioMembers(body.audience_audio_live_members);
                    setAudienceNormalMembers(body.audience_normal_members);
                }
                view.refreshAudienceAuidioMic();
                LogHelperKt.logForced(logTag, "refreshVideoRoom----------- doVideoRoomResponse ");
                roomState.setVideoRoomIfSameRoom(body);
                roomState.setRoomLoaded(true);
                loadRoomExtendInfo(body, isCreated);
                //获取sessionId
                if (!joinReported) {
                    // The join session report goes out once per manager.
                    reportSessionId("", "join");
                    joinReported = true;
                }
                view.initializeOnce(body.rtc_server == null || body.rtc_server.getWhich() == null ? "1" : body.rtc_server.getWhich());
                roomState.setManager(body.is_manager);
                if (isCreated) {
                    joinRoomChannels();
                    loadKtvProgram();
                } else {
                    view.refreshStageVideoView(roomState.getVideoRoom());
                    view.refreshData(roomState.getVideoRoom());
                }
                refreshContributionList(body);
            }
        } else {
            // A failed response for a non-created entry is ignored here.
            if (isCreated) {
                roomState.setRoomLoaded(true);
                handleRoomError(response);
            }
        }
    }

    /**
     * 进入房间失败
     */
    public final ApiResult handleRoomError(Response<VideoRoom> response) {
        ApiResult result = ApiManager.parseResponse(response);
        String msg = "";
        // "timeout" gives the timeout text; otherwise a lost connection gives the network-break
        // text; otherwise the server's error is shown. No error at all gives an empty message.
        if (result != null && result.getError() != null) {
            msg = "timeout".equals(result.getError()) ? context.getString(R.string.daltavia_toast_network_timeout) : (!ConnectivityUtils.isNetworkAvailable(context) ? context.getString(R.string.daltavia_toast_network_break) : result.getError());
        }
        view.showErrorMsgLayout("相亲房间初始化错误\n" + msg);
        // Code 50062 is also shown through showApiResultError, but only while the activity is
        // valid.
        if (ActivityUtils.isActivityValid(context) && result != null && result.code == 50062) {
            ApiManager.showApiResultError(context, null, result);
        }
        VideoRoom videoRoom = roomState.getVideoRoom();
        // For code 50047 with a loaded room: in a private room the stop-live view is shown;
        // otherwise the room is marked unvisible, set to mode 2 when the result mode is
        // audio_private, and reopened in the room activity. Either way the current stream and chat
        // are then left.
        if (videoRoom != null && result != null && result.code == 50047) {
            if (isPrivateRoom) {
                view.showStopLiveView(videoRoom, true, context.getString(R.string.live_video_scroll_private_video_desc));
            } else {
                if ("audio_private".equals(result.mode)) {
                    videoRoom.mode = 2;
                }
                videoRoom.unvisible = true;
                LiveRoomHelper.enterVideoRoomActivity(context, videoRoom);
            }
            stopLiveAndLeave();
        }
        // Returns the parsed result, which may be null, so callers can report its code.
        return result;
    }

    public void startMaleEmptyInviteCountdown() {
        // Checked at the start and again when the timer ends, since the room may gain a male guest
        // during the 15 seconds.
        if (!needsMaleEmptyInvite()) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogHelperKt.logWarning(logTag, "maleEmptyInvite countDown is " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                LogHelperKt.logWarning(logTag, "maleEmptyInvite countDown is finish !");
                if (needsMaleEmptyInvite()) {
                    sendMaleEmptyInvite();
                }
            }
        }.start();
    }

    /**
     * 赠送一次一朵玫瑰
     */

    public void sendGift(Gift rose, String type, ApiCallback callback) {
        // Without a video room no request is sent and the callback is never called.
        if (roomState.getVideoRoom() != null) {
            videoRequest.sendSingleGift(roomState.getVideoRoom(), rose,type, null, callback);
        }
    }

    /**
     * Prepares the state the room's fragments read: a room holder and a main-thread handler, each
     * made once.
     */
    public void initRoom() {
        if (roomState == null) {
            roomState = new VideoRoomHolder();
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Stops the countdown and the posted requests and releases the request module.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            // Drops the pending drain, so audience mic polling stops.
            handler.removeCallbacksAndMessages(null);
        }
        releaseRequestModule();
    }

    public void register() {
        if (view != null) {
            view.registerImObserver(true);
        }
    }

    public void unregister() {
        if (view != null) {
            view.registerImObserver(false);
        }
    }

    public boolean isMeInAudienceMic() {
        VideoRoom room = roomState != null ? roomState.getVideoRoom() : null;
        // Uses the holder's own currentMember, not the manager's field.
        return room != null && roomState.currentMember != null
                && ExtVideoRoomKt.inAudienceAudioMic(room, roomState.currentMember.id) != null;
    }

    public void handleTeamError(String error) {
        LogHelperKt.logWarning(logTag, "handleTeamError :: error = " + error);
        if (!StringUtils.isEmptyString(error)) {
            ToastUtil.showText(error);
        }
    }

    /**
     * The room notice (see buildNoticeMessage) as the header of the message list; null when there
     * is no notice to show.
     */
    public View createHeaderView(VideoRoom room, LayoutInflater inflater) {
        if (room == null || inflater == null || roomState == null) {
            return null;
        }
        LiveMessageAdapter.NoticeMessage notice = buildNoticeMessage(room);
        if (notice == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        // The system notice comes first and then the room notice; each is skipped when empty, and
        // they are joined by a line break. For example, system "A" and room "B" give A, a line
        // break, then B, while an empty system notice gives just "B".
        for (String line : new String[]{notice.getSystemNotice(), notice.getRoomNotice()}) {
            if (!StringUtils.isEmptyString(line)) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(line);
            }
        }
        if (text.length() == 0) {
            return null;
        }
        // Inflated without a parent, so the caller decides where the header goes.
        View header = inflater.inflate(R.layout.daltavia_item_live_message, null, false);
        ((TextView) header.findViewById(R.id.tv_content)).setText(text);
        return header;
    }

    /**
     * Once the welcome side view has hidden, the matchmaker's welcome text goes on into the chat
     * list through the room's message queue.
     */
    public void handleWelcomeQueue(VideoRoom room, PushMessageQueue<Object> queueManager) {
        if (room == null || queueManager == null || StringUtils.isEmptyString(room.matchmaker_welcome_msg)) {
            return;
        }
        // Builds the message in the room's chat room with the welcome text and, when the host is
        // known, sets the host as the sender; false is passed to ChatRoomMessageBean.create as it
        // stands.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(room.chat_room_id, room.matchmaker_welcome_msg);
        if (room.member != null) {
            message.setFromAccount(room.member.member_id);
        }
        queueManager.enqueue(ChatRoomMessageBean.Companion.create(message, false));
    }

    public void onNewIntent(Intent intent) {
    }
}
