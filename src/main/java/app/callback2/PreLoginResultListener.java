/*
 * Receives a pre-login result from the verify SDK and forwards it to
 * JPushLoginManager.CancelLogoutCallback.cancelLogoutPreLoginBridge. The manager, context, flag,
 * API result and dialog helper captured at construction go first. The SDK's code, content, detail
 * and extra follow those captured values in the call.
 */
package app.callback2;

import android.content.Context;

import cn.jiguang.verifysdk.api.PreLoginListener;

import com.daltavia.model.net.ApiResult;

import app.logout.cancel.CancelLogoutDialogHelper;

public final class PreLoginResultListener implements PreLoginListener {
    public final JPushLoginManager owner;
    public final Context context;
    public final boolean flag;
    public final ApiResult apiResult;
    public final CancelLogoutDialogHelper dialogHelper;

    public PreLoginResultListener(JPushLoginManager owner, Context context, boolean flag, ApiResult apiResult, CancelLogoutDialogHelper dialogHelper) {
        this.owner = owner;
        this.context = context;
        this.flag = flag;
        this.apiResult = apiResult;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onResult(int code, String content, String detail, String extra) {
        JPushLoginManager.CancelLogoutCallback.cancelLogoutPreLoginBridge(this.owner, this.context, this.flag, this.apiResult, this.dialogHelper, code, content, detail, extra);
    }
}
