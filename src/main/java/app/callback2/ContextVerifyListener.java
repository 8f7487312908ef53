/*
 * Forwards a verify-SDK result to JPushLoginManager.phoneLoginBridge, passing the manager, context
 * and extra string captured at construction ahead of the SDK's code, content and detail.
 */
package app.callback2;

import android.content.Context;

import cn.jiguang.verifysdk.api.VerifyListener;

public final class ContextVerifyListener implements VerifyListener {
    public final Context context;
    public final String extra;
    public final JPushLoginManager owner;

    public ContextVerifyListener(JPushLoginManager owner, Context context, String extra) {
        this.owner = owner;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final void onResult(int code, String content, String detail) {
        JPushLoginManager.phoneLoginBridge(this.owner, this.context, this.extra, code, content, detail);
    }
}
