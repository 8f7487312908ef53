/*
 * Sends video-call invitations and answers to them through ApiManager, choosing one of three
 * request paths from the roles of the current and target members. inviteWithPermission is the
 * entry point: after block and dialog checks it asks for camera and audio permission and, once
 * granted, calls inviteUser, joinVideoRoom or inviteVideoLive. Each request calls the
 * ApiCallback's onStart before enqueuing and onFinish when a reply arrives. If the context is no
 * longer a live activity when the reply arrives, all callbacks and UI are skipped. currentMember
 * is read in the constructor and used as the sender id throughout.
 */
package app.misc;

import android.content.Context;
import android.text.Html;

import androidx.annotation.Nullable;

import cn.iyidui.R;

import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomExt;
import com.daltavia.ui.matchmaker.ChatVideoInviteActivity;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.LiveStatus;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.message.MessageDialogUI;
import com.daltavia.ui.message.MessageUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiManager;

import app.apm.ApmSdk;

import app.AppDelegate;
import app.AppUtils;
import app.InviteDialogGuard;

import callback.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.liveroom.LiveBlockType;


import app.permission5.PermissionCallback;

import permission.CameraPermission;
import permission.RecordAudioPermission;
import permission2.PermissionModule;
import permission2.PermissionRequester;

import app.live.member.DorraVexManager;

import app.source.SourceManager;

import app.common2.ToastUtil;

import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

public class VideoInviteManager {
  public final String tag = VideoInviteManager.class.getSimpleName();
  public Context context;
  public CurrentMember currentMember;
  /**
   * Fixed list [1, 2] built in the constructor and passed unchanged to enterVideoRoom.
   */
  public ArrayList<Integer> inviteTypes = new ArrayList<>();
  public String pageName;
  public V2Member v2Member;
  /**
   * Stays null until the first unsuccessful inviteVideoLive reply loads it from PrefUtils, and is
   * reused after that.
   */
  public ConfigurationModel configuration;

  public VideoInviteManager(Context context, String pageName) {
    this.context = context;
    this.pageName = pageName;
    // Assigned only here in this class, so the member's id and rose count are those read at
    // construction.
    currentMember = ExtCurrentMember.mine(context);
    inviteTypes.add(1);
    inviteTypes.add(2);
  }

  /**
   * global and value reach only inviteVideoLive, as sceneType and videoRoomId, and status reaches
   * only joinVideoRoom; every early return below leaves the callback uncalled.
   */
  public void inviteWithPermission(final V2Member member, final LiveStatus status, String global, String value, final ApiCallback callback) {
    // When the live-invite block intercepts, no permission is requested and nothing is sent.
    if (DorraVexManager.interceptMic(LiveBlockType.LIVE_INVITE, null, null)) {
      return;
    }
    if (member == null || StringUtils.isEmptyString(member.id)) {
      return;
    }
    if (currentMember.isMatchmaker && InviteDialogGuard.inVideoEvvaNix(context)) {
      //相亲房中的红娘不拦截邀请弹窗
    } else {
      // Applies to everyone except a matchmaker inside the video room, so a forbidding guard
      // silently drops the invite.
      if (InviteDialogGuard.isForbidAllInviteDialog(context, false, false, false)) {

        return;
      }
    }
    PermissionRequester[] requester = new PermissionRequester[]{
        CameraPermission.CameraLivePermission.INSTANCE,
        RecordAudioPermission.RecordAudioLivePermission.INSTANCE
    };
    // Routing happens only after both permissions are granted, so the request depends on the
    // user's answer.
    PermissionModule.getLogger().requestModulePermissions(context, requester, new PermissionCallback() {
      @Override
      public boolean onDenied(@Nullable List<String> result) {
        // On denial nothing is sent and the callback is not told.
        return super.onDenied(result);
      }

      @Override
      public boolean onGranted(@Nullable List<String> ignored) {
        // A matchmaker sender uses inviteUser with sex 1 mapped to true; a matchmaker target is
        // joined directly; two ordinary members go through inviteVideoLive.
        if (currentMember.isMatchmaker) {
          inviteUser(member.id, member.sex == 1, callback);
        } else if (member.is_matchmaker) {
          joinVideoRoom(member.id, status, callback);
        } else {
          inviteVideoLive(member.id, global, value, callback);
        }
        return true;
      }
    });
  }

  /**
   * Sends action for the request uuid as the current member; a failed "accept" gets rose-specific
   * handling, other failures the generic result message.
   */
  public void respondToInvite(String uuid, final String action, final ApiCallback callback) {

    if (callback != null) {
      callback.onStart();
    }
    ApiManager.getInstance().updateVideoEvvaNixRequest(uuid, currentMember.id, action).enqueue(new Callback<VideoEvvaNixRequest>() {
      @Override
      public void onResponse(Call<VideoEvvaNixRequest> call, Response<VideoEvvaNixRequest> response) {
        // Returning here also skips onFinish, so a caller can see onStart without a matching
        // onFinish.
        if (!ActivityUtils.isActivityAlive(context)) return;
        if (callback != null) {
          callback.onFinish();
        }
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (callback != null) {
              callback.onSuccess(response.body());
            }
          } else {
            // A success with an empty body shows only a toast and never calls onSuccess.
            ToastUtil.showText("请求失败, 获取数据为空");
          }
        } else if ("accept".equals(action)) {
          // The label and the no-roses text are passed to the rose handler together with the
          // failed response.
          ApiManager.handleRoseResponseDefault(context, "click_accept_invite_no_roses%page_chat_video_invite", context.getString(R.string.video_call_accept_invite_no_roses), response);
        } else {
          ApiManager.showResponseResult(context, response);
        }
      }

      @Override
      public void onFailure(Call<VideoEvvaNixRequest> call, Throwable t) {
        if (!ActivityUtils.isActivityAlive(context)) {
          return;
        }
        if (callback != null) {
          callback.onFinish();
        }
        ApiManager.showNetworkError(context, "请求失败", t);
      }
    });
  }


  /**
   * 邀请视频聊天
   *
   * @param targetId     发起视频邀请的目标 id
   * @param sceneType    场景类型
   * @param videoRoomId  视频房间 id
   */
  public void inviteVideoLive(String targetId, String sceneType, String videoRoomId, final ApiCallback callback) {
    // Checked before onStart, so a missing permission leaves the callback entirely uncalled.
    if (!AppUtils.hasVideoPermission(context, null)) {
      return;
    }
    if (callback != null) {
      callback.onStart();
    }
    LogHelperKt.logWarning(tag, "inviteVideoLive :: targetId = " + targetId
        + ", sceneType = " + sceneType + ", videoRoomId = " + videoRoomId);
    // A null or empty sceneType is sent as "default".
    ApiManager.getInstance()
        .createVideoEvvaNixRequest(currentMember.id, targetId, StringUtils.isEmptyString(sceneType) ? "default" : sceneType, videoRoomId)
        .enqueue(new Callback<VideoEvvaNixRequest>() {

          @Override
          public void onResponse(Call<VideoEvvaNixRequest> call, Response<VideoEvvaNixRequest> response) {
            if (!ActivityUtils.isActivityAlive(context)) return;
            if (callback != null) {
              callback.onFinish();
            }
            if (response.isSuccessful()) {
              VideoEvvaNixRequest request = response.body();
              if (request != null) {
                // The invite screen opens before the callback learns of success.
                ChatVideoInviteActivity.show(context, request);
                if (callback != null) {
                  callback.onSuccess(request);
                }
              } else {
                ToastUtil.showText("请求失败, 获取数据为空");
              }
            } else {
              // Every unsuccessful response ends in the buy-roses dialog; only its text varies.
              CharSequence content = context.getString(R.string.buy_roses_dialog_content);

              if (configuration == null) {
                configuration = PrefUtils.getConfigurationModel(context);
              }
              // Falls back to 20 when no configuration can be loaded; otherwise the configured
              // video rose count is used.
              int num = 20;
              if (configuration != null) {
                num = configuration.getVideoNeedRose();
              }
              // Only the message screens get the detailed text, for example the placeholders
              // filled with "20" and "5" when num is 20 and the balance is 5.
              if (context != null && (context instanceof MessageUI || context instanceof MessageDialogUI)) {
                {
                  // Overwrites the v2Member field from the application-level member; if the
                  // conversion yields null, the balance from currentMember is used.
                  v2Member = ExtCurrentMember.mine(AppDelegate.requireApplication()).convertToV2Member();
                  content = Html.fromHtml(String.format(context.getString(R.string.buy_roses_dialog_content_with_amount),
                      "" + num, v2Member != null ? v2Member.rose_count + "" : currentMember.rose_count + ""));
                }
              }

              // The doubled percent sign gives a literal one, so pageName "chat" yields
              // "click_invite_live_no_roses%chat".
              ApiManager.showBuyRosesDialog(context, content, String.format("click_invite_live_no_roses%%%s", pageName), response, null);
            }
          }

          @Override
          public void onFailure(Call<VideoEvvaNixRequest> call, Throwable t) {
            if (!ActivityUtils.isActivityAlive(context)) {
              return;
            }
            if (callback != null) {
              callback.onFinish();
            }
            ApiManager.showNetworkError(context, "请求失败", t);
          }
        });
  }

  /**
   * Asks the server for a room with the target member and enters it, either through the live
   * status or directly with the returned room.
   */
  public final void joinVideoRoom(String to_member_id, final LiveStatus status, final ApiCallback callback) {
    if (callback != null) {
      callback.onStart();
    }
    ApiManager.getInstance().enterVideoRoom(currentMember.id, to_member_id, inviteTypes).enqueue(new Callback<VideoRoom>() {
      @Override
      public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
        if (!ActivityUtils.isActivityAlive(context)) {
          return;
        }
        if (callback != null) {
          callback.onFinish();
        }
        if (response.isSuccessful()) {
          // Only an unvisible room with a non-null status goes through the live status, with
          // source 10; otherwise the body is passed on even when it is null.
          if (response.body() != null && response.body().unvisible && status != null) {
            LiveRoomHelper.enterLiveStatusWithExt(context, status, VideoRoomExt.build().setFromType("系统推荐").setFromSource(10));
          } else {
            LiveRoomHelper.enterVideoRoomActivity(context, response.body());
          }
          // onSuccess runs after either way of entering.
          if (callback != null) {
            callback.onSuccess(response.body());
          }
        } else {
          ApiManager.showResponseResult(context, response);
        }
      }

      @Override
      public void onFailure(Call<VideoRoom> call, Throwable t) {
        if (!ActivityUtils.isActivityAlive(context)) {
          return;
        }
        if (callback != null) {
          callback.onFinish();
        }
        ApiManager.showNetworkError(context, "请求失败", t);
      }
    });
  }

  /**
   * Wraps the single target in a list because the API takes several members; sex is forwarded
   * unchanged.
   */
  public final void inviteUser(String targetId, boolean sex, final ApiCallback callback) {
    ArrayList<String> list = new ArrayList<>();
    list.add(targetId);
    if (callback != null) {
      callback.onStart();
    }
    HashMap<String, String> stringStringHashMap = new HashMap<>();
    stringStringHashMap.put("tag", "ConversationRequestModule");
    // The list's toString gives the bracketed form, so id "42" is recorded as "[42]".
    stringStringHashMap.put("target_id", list.toString());
    // Recorded before the request, so the record is made even if the call fails.
    ApmSdk.getCache().record("/action/invite_user", stringStringHashMap);
    // The other arguments are fixed at -1, 0, null and 0 for this one-to-one invite.
    ApiManager.getInstance().inviteVideoRoomMembers(currentMember.id, list, sex, -1, 0, null, 0)
        .enqueue(new Callback<ApiResult>() {
          @Override
          public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
            if (!ActivityUtils.isActivityAlive(context)) {
              return;
            }
            if (callback != null) {
              callback.onFinish();
            }
            if (response.isSuccessful()) {
              if (callback != null) {
                // The callback hears of success before the room is or is not entered.
                callback.onSuccess(response.body());
              }
              // 新相亲房中的红娘不进入视频房
              if (app.live.gift.LiveRoomHelper.isMatchingRoom() && currentMember.isMatchmaker) {
                return;
              }
              // The source is set first so the room opens labelled as a chat invite.
              SourceManager.INSTANCE.setSource(SourceManager.SourceType.CHAT_INVITE.getLabel());
              // No room object is passed here, unlike joinVideoRoom.
              LiveRoomHelper.enterVideoRoomActivity(context, null);
            } else {
              ApiManager.showResponseResult(context, response);
            }
          }

          @Override
          public void onFailure(Call<ApiResult> call, Throwable t) {
            if (!ActivityUtils.isActivityAlive(context)) {
              return;
            }
            if (callback != null) {
              callback.onFinish();
            }
            ApiManager.showNetworkError(context, "请求失败", t);
          }
        });
  }
}
