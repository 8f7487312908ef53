/*
 * Receives a pre-login result from the verify SDK and hands it to
 * JPushLoginManager.CancelLogoutCallback.wxDialogPreLoginBridge. The flag, manager and context
 * fixed at construction go first, with the flag ahead of the manager, followed by the SDK's four
 * values.
 */
package app.callback2;

import android.content.Context;

import cn.jiguang.verifysdk.api.PreLoginListener;

public final class FlaggedPreLoginListener implements PreLoginListener {
    public final boolean flag;
    public final Context context;
    public final JPushLoginManager owner;

    public FlaggedPreLoginListener(boolean flag, JPushLoginManager owner, Context context) {
        this.flag = flag;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResult(int code, String content, String detail, String extra) {
        JPushLoginManager.CancelLogoutCallback.wxDialogPreLoginBridge(this.flag, this.owner, this.context, code, content, detail, extra);
    }
}
