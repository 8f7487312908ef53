/*
 * Sends a text chat message to a video room through the server and handles the reply. The static
 * sendChatMessage starts the request after checking the room. It reports start, finish, success or
 * error through the optional ApiCallback and maps server error codes to dialogs, toasts or
 * navigation. It records a send_message analytics event for each server reply that arrives while
 * the context is still valid. Network failures only end the callback and show a network error.
 */
package app.live;

import android.content.Context;

import cn.iyidui.R;

import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.base.model.VideoChatMsgResponse;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.view.common.CustomSingleButtonDialog;

import api.ApiManager;
import app.analytics2.SensorsTracker;
import app.common2.ToastUtil;
import app.util5.AppNavigator;
import app.util5.DebugFlags;
import callback.ApiCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMessageSender {
    public static void sendChatMessage(String memberId, Context context, VideoRoom videoRoom, String content, ApiCallback callback) {
        // Without a room or room id nothing is sent and the callback gets no calls at all, not
        // even onStart.
        if (videoRoom == null || StringUtils.isEmptyString(videoRoom.room_id)) return;

        if (null != callback) callback.onStart();

        ApiManager.getInstance().pushVideoRoomMessage(videoRoom.room_id, content).enqueue(new Callback<VideoChatMsgResponse>() {

            @Override
            public void onResponse(Call<VideoChatMsgResponse> call, Response<VideoChatMsgResponse> response) {
                // Once the screen is gone the reply is dropped: no onFinish, no error handling and
                // no analytics event.
                if (!ActivityUtils.isValid(context)) return;

                // onFinish comes before onSuccess or onError, so a caller's loading state clears
                // first.
                if (null != callback) callback.onFinish();

                ApiResult errorResult = null;
                if (response.isSuccessful()) {
                    VideoChatMsgResponse chatResponse = response.body();
                    // An HTTP success whose push_msg is not exactly "success" ends silently;
                    // errorResult stays null, so the event still reports success with an empty
                    // fail reason.
                    if (chatResponse != null && "success".equals(chatResponse.push_msg)) {
                        if (null != callback) {
                            // The server reply is stamped with the sent text so the callback can
                            // show what was posted.
                            chatResponse.content = content;
                            callback.onSuccess(chatResponse);
                        }
                    }
                } else {
                    errorResult = ApiManager.parseResponse(response);
                    if (null != errorResult) {
                        switch (errorResult.code) {
                            case 30001:
                                ApiManager.showAppealForLockedDialog(context, errorResult);
                                break;
                            case 50043:
                                // For this code the callback's error handler takes over with an
                                // empty message; the server's text is toasted only when there is
                                // no callback.
                                if (callback != null) {
                                    callback.onError("");
                                } else {
                                    ToastUtil.showText(errorResult.getError());
                                }
                                break;
                            case 50053:
                                DebugFlags.showBindWechatDialog(context, context.getString(R.string.daltavia_wechat_rebind_desc));
                                break;
                            case 50099:
                                ApiManager.openErrorUrl(context, errorResult);
                                break;
                            case 50061:
                                ApiManager.showRealNameAuthDialog(context, errorResult.face);
                                break;
                            case 50062:
                                ApiManager.showAuthTipsDialog(context, errorResult);
                                break;
                            case 50051:
                                ToastUtil.showText(errorResult.error);
                                AppNavigator.gotoBuyVipFromAction(context, null);
                                break;
                            case 50052:
                                CustomSingleButtonDialog.Companion.showPhoneAuthPage(context);
                                break;
                            case 50056:
                                ApiManager.showUploadAvatarDialog(context, errorResult.error);
                                break;
                            default:
                                // Show the error message for other codes
                                if (errorResult.code == 0 || errorResult.code > 10000) {
                                    ToastUtil.showText(errorResult.getError());
                                }
                                break;
                        }
                    }
                }

                // Sent for both success and error replies; the fail reason is the numeric error
                // code as text, or empty when no error body was parsed.
                SensorsTracker.INSTANCE.trackSensorsEvent("send_message", SensorsModel.Companion.build()
                        .message_content_type("text")
                        .send_message_success(response.isSuccessful())
                        .room_type(ExtVideoRoomKt.getPageTitle(videoRoom))
                        .target_ID(memberId)
                        .message_content_type("text")
                        .send_message_content(content)
                        .recom_id(videoRoom.recom_id)
                        .target_room_ID(videoRoom.room_id)
                        .send_messgae_fail_reason(errorResult != null ? errorResult.code + "" : ""));
            }

            @Override
            public void onFailure(Call<VideoChatMsgResponse> call, Throwable t) {
                if (!ActivityUtils.isValid(context)) return;

                if (null != callback) callback.onFinish();

                // Transport failures skip analytics and only show a network error with the failure
                // label and the throwable.
                ApiManager.showNetworkError(context, "发送失败", t);
            }
        });
    }
}
