/*
 * Runs a two-step dialog flow that ends in a network request to remove the current sweetheart
 * link. showReleaseDialog shows a first dialog with caller-supplied content, and its positive
 * button opens showConfirmDialog. The confirm dialog's positive button calls requestRelease
 * through the static releaseWithCallback helper. requestRelease wraps the request with the
 * caller's ApiCallback: onStart before enqueueing, onFinish when a reply or failure arrives while
 * the context is alive, and onSuccess only for a successful response. No state is kept between
 * calls.
 */
package app.me;

import android.content.Context;
import android.text.Html;
import android.view.View;

import cn.iyidui.R;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.base.view.CustomTextDialog;
import api.ApiManager;
import app.common2.ToastUtil;
import callback.ApiCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util5.PrefUtils;

public class ReleaseSweetheart {

    /**
     * Forwards to requestRelease on the given instance; the confirm dialog's positive button goes
     * through here.
     */
    public static void releaseWithCallback(ReleaseSweetheart releaseSweetheart, Context context, ApiCallback apiCallback) {
        releaseSweetheart.requestRelease(context, apiCallback);
    }

    public final void requestRelease(final Context context, final ApiCallback apiCallback) {
        if (apiCallback != null) {
            apiCallback.onStart();
        }
        ApiManager.getInstance().removeSweetheart().enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                // Returning here skips onFinish, so a caller that received onStart may never
                // receive onFinish if the activity dies first.
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (apiCallback != null) {
                    apiCallback.onFinish();
                }
                if (response.isSuccessful()) {
                    // 进行提示
                    ToastUtil.showText("已解除情侣关系");
                    // 回调
                    if (apiCallback != null) {
                        apiCallback.onSuccess(response.body());
                    }
                } else {
                    // An unsuccessful response never reaches onSuccess; it goes to the shared
                    // rose-response handler with a tracking key and the no-roses message.
                    ApiManager.handleRoseResponseDefault(context, "click_confirm_release_sweethear%page_release_sweethear",
                            context.getString(R.string.video_call_send_invite_no_roses),
                            response);
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return;
                }
                if (apiCallback != null) {
                    apiCallback.onFinish();
                }
                ApiManager.showNetworkError(context, "请求失败", t);
            }
        });
    }

    public void showConfirmDialog(final Context context, final ApiCallback apiCallback) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        // 进行二次确认
        CustomTextDialog confirmDialog = new CustomTextDialog(context, new CustomTextDialog.NoOpCallback() {
            @Override
            public void onPositiveClick(CustomTextDialog customTextDialog) {
                releaseWithCallback(ReleaseSweetheart.this, context, apiCallback);
            }
        });
        confirmDialog.show();
        String roseCount = "";
        // Only when sex equals 1 is a rose-cost sentence built; otherwise the confirm text gets an
        // empty string in its placeholder.
        if (ExtCurrentMember.mine(context).sex == 1) {
            ConfigurationModel config = PrefUtils.getConfigurationModel(context);
            // Uses the saved configuration's count, and falls back to 1999 when no configuration
            // is stored.
            roseCount = context.getString(R.string.release_sweetheart_spend_roses, config != null ?
                    config.getRemoveSweetheartRoseCount() : 1999);
        }
        // The text is set after show() and parsed as HTML, so markup in the string resource is
        // rendered.
        confirmDialog.setContentText(Html.fromHtml(context.getString(
                R.string.release_sweetheart_confirm_dialog, roseCount)));
    }

    public void showReleaseDialog(final Context context, final String sweetheart, String content, final ApiCallback apiCallback) {
        // A null or empty sweetheart shows nothing; beyond this check the value is not used.
        if (!ActivityUtils.isActivityAlive(context) || StringUtils.isEmptyString(sweetheart)) {
            return;
        }
        CustomTextDialog customTextDialog = new CustomTextDialog(context, new CustomTextDialog.NoOpCallback() {
            @Override
            public void onNegativeClick(CustomTextDialog customTextDialog) {

            }

            @Override
            public void onPositiveClick(CustomTextDialog customTextDialog) {
                showConfirmDialog(context, apiCallback);
            }
        });
        customTextDialog.show();
        customTextDialog
                .setCloseBtnVisibility(View.VISIBLE)
                .setContentText(content)
                .setNegativeMainText("取消")
                .setPositiveMainText("解除关系");
    }
}
