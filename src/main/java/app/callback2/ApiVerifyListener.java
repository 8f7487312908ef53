/*
 * Adapts a verify-SDK VerifyListener into a static call on
 * JPushLoginManager.CancelLogoutCallback.cancelLogoutLoginAuthBridge. The manager, context, dialog
 * helper, flag and API result are captured once at construction. When the SDK delivers its result,
 * they are passed in that order, followed by the SDK's code, content and detail.
 */
package app.callback2;

import android.content.Context;

import cn.jiguang.verifysdk.api.VerifyListener;

import com.daltavia.model.net.ApiResult;

import app.logout.cancel.CancelLogoutDialogHelper;

public final class ApiVerifyListener implements VerifyListener {
    public final JPushLoginManager owner;
    public final Context context;
    public final CancelLogoutDialogHelper callback;
    public final boolean flag;
    public final ApiResult apiResult;

    public ApiVerifyListener(JPushLoginManager owner, Context context, CancelLogoutDialogHelper callback, boolean flag, ApiResult apiResult) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.flag = flag;
        this.apiResult = apiResult;
    }

    @Override
    public final void onResult(int code, String content, String detail) {
        JPushLoginManager.CancelLogoutCallback.cancelLogoutLoginAuthBridge(this.owner, this.context, this.callback, this.flag, this.apiResult, code, content, detail);
    }
}
