/*
 * Asks the server for a private room with a member and reports through a LoadingCallback, which
 * must not be null: onStart first, then onEnd on every outcome, then onSuccess with the VideoRoom
 * or onError with a message.
 */
package com.daltavia.ui.live.call.manager;

import android.content.Context;

import com.daltavia.base.utils.ToastUtils;
import com.daltavia.interfaces.LoadingCallback;
import com.daltavia.ui.live.video.bean.VideoRoom;

import api.ApiManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for a private live room with a member; the answer is the room to go to.
 */
public class PrivateLiveModule {

    private final Context context;

    public PrivateLiveModule(Context context) {
        this.context = context;
    }

    public void requestPrivateRoom(String memberId, final LoadingCallback<Object> callback) {
        callback.onStart();
        ApiManager.getInstance().applyPrivateEvvaNix(memberId, null).enqueue(new Callback<VideoRoom>() {
            @Override
            public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                callback.onEnd();
                // A successful response with no body is handled as an error.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    String error = ApiManager.getErrorMessage(context, response);
                    // Only server-side errors are toasted; a transport failure reaches the
                    // callback alone.
                    ToastUtils.show(error);
                    // A null message becomes an empty string, so onError never receives null on
                    // this path.
                    callback.onError(error == null ? "" : error);
                }
            }

            @Override
            public void onFailure(Call<VideoRoom> call, Throwable t) {
                callback.onEnd();
                // String.valueOf turns a null exception message into the text "null".
                callback.onError(String.valueOf(t.getMessage()));
            }
        });
    }
}
