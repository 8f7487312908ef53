/*
 * Sends the requests of a 1:1 video call through ApiManager, each a Retrofit Call<VideoCall>.
 * Every request goes through enqueue, which gives the listener onSuccess with the body, or onError
 * with the server's code and message, or code 0 on a transport failure. invite also drives a
 * LoadingCallback and, on success, opens the ring screen in sending mode. The manager keeps at
 * most one error dialog; showErrorDialog dismisses the previous one before showing a new one. The
 * main-thread handler is never posted to here and is only handed out through getHandler.
 */
package com.daltavia.ui.live.call.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.interfaces.LoadingCallback;
import com.daltavia.interfaces.VideoCallMode;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.call.VideoRingActivity;
import com.daltavia.ui.live.call.bean.VideoCall;

import api.ApiManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The requests of a 1:1 video call: the invite, the callee's reply, the caller's
 * cancel, hanging up and the camera switch; and the call screens' error dialog.
 */
public class CallInviteManager {

    public interface VideoCallRequestListener {
        void onSuccess(VideoCall videoCall);

        void onError(int code, String message);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one dialog currently tracked, cleared by dismissErrorDialog.
     */
    private AlertDialog errorDialog;

    public CallInviteManager(Context context) {
        this.context = context;
    }

    /** Calls the member; the caller's ring screen opens with the call that the server made. */
    public void invite(String targetId, String from, final LoadingCallback<Object> callback) {
        // onStart runs before the request is queued, and every outcome then calls onEnd before the
        // result.
        if (callback != null) {
            callback.onStart();
        }
        enqueue(ApiManager.getInstance().inviteVideoCall(targetId, from), new VideoCallRequestListener() {
            @Override
            public void onSuccess(VideoCall videoCall) {
                if (callback != null) {
                    callback.onEnd();
                    callback.onSuccess(videoCall);
                }
                // The ring screen opens even when no callback was given; on error it does not
                // open.
                VideoRingActivity.show(context, videoCall, VideoCallMode.SEND_CALL);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onEnd();
                    callback.onError(message);
                }
            }
        });
    }

    /** The callee's answer: 0 accepts, 1 refuses. */
    public void replyCall(String callId, int reply, VideoCallRequestListener listener) {
        enqueue(ApiManager.getInstance().replyVideoCall(callId, reply), listener);
    }

    public void cancelCall(String callId, VideoCallRequestListener listener) {
        enqueue(ApiManager.getInstance().cancelVideoCall(callId), listener);
    }

    /** Ends the call; hangUp tells a hang-up during the call from leaving before it started. */
    public void endVideoCall(String callId, boolean hangUp, VideoCallRequestListener listener) {
        enqueue(ApiManager.getInstance().endVideoCall(callId, hangUp), listener);
    }

    public void stopVideoCall(VideoCall videoCall, VideoCallRequestListener listener) {
        // Always passes hangUp as true.
        endVideoCall(videoCall.call_id, true, listener);
    }

    /** Turns the payer's camera on or off for both sides. */
    public void switchCamera(VideoCall videoCall, VideoCallRequestListener listener) {
        if (videoCall == null) {
            return;
        }
        // Asks for the opposite of the current camera flag. The local videoCall is not changed
        // here; the server's new state arrives in the response body.
        enqueue(ApiManager.getInstance().switchVideoCallCamera(videoCall.call_id, !videoCall.camera), listener);
    }

    public Handler getHandler() {
        return handler;
    }

    /** A message that the call cannot go on; its button leaves the screen. */
    public void showErrorDialog(final Activity activity, String message) {
        // A dialog on a dead or finishing activity cannot be shown, so the call is skipped.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        dismissErrorDialog(activity);
        // It cannot be cancelled, so only the OK button closes it, and that finishes the activity.
        errorDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    public void dismissErrorDialog(Activity activity) {
        // Dismisses only a dialog that is showing; the reference is cleared either way.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
    }

    private void enqueue(Call<VideoCall> call, final VideoCallRequestListener listener) {
        call.enqueue(new Callback<VideoCall>() {
            @Override
            public void onResponse(Call<VideoCall> call, Response<VideoCall> response) {
                // With no listener the response is dropped.
                if (listener == null) {
                    return;
                }
                // A 2xx response passes its body on as it is, even when it is null.
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    // The code comes from the parsed error body, and the text from getErrorMessage
                    // for the same response.
                    ApiResult result = ApiManager.getApiResult(response);
                    listener.onError(result.code, ApiManager.getErrorMessage(context, response));
                }
            }

            @Override
            public void onFailure(Call<VideoCall> call, Throwable t) {
                if (listener != null) {
                    // Code 0 marks a failure with no server reply, such as a network error.
                    listener.onError(0, t.getMessage());
                }
            }
        });
    }
}
