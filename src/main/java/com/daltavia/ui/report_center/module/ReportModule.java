package com.daltavia.ui.report_center.module;

import android.content.Context;

import com.daltavia.base.utils.ToastUtils;
import com.daltavia.model.net.ApiResult;

import api.ApiManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a report on a member from where it happened (a call, a room) without the report center's reason lists.
 */
public class ReportModule {

    public interface ReportCallback {
        void onSuccess(ApiResult result);

        void onError(int errorCode);
    }

    private final Context context;

    public ReportModule(Context context) {
        this.context = context;
    }

    /** Reports the member for the reason given, with the kind (type) and id of the place where it happened. */
    public void report(String memberId, String type, String sourceId, String reason, final ReportCallback callback) {
        ApiManager.getInstance().reportMember(memberId, type, sourceId, reason, 0).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    ApiResult result = ApiManager.getApiResult(response);
                    ToastUtils.show(ApiManager.getErrorMessage(context, response));
                    if (callback != null) {
                        callback.onError(result.code);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                if (callback != null) {
                    callback.onError(0);
                }
            }
        });
    }
}
