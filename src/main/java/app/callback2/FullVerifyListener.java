/*
 * Bridges a verify-SDK result into JPushLoginManager.phoneAuthBridge. It carries along the
 * manager, context, extra string, a Retrofit Callback and a ResultCallback, all stored once in
 * final fields by the constructor. The SDK's code, content and detail follow those values in the
 * call.
 */
package app.callback2;

import android.content.Context;

import cn.jiguang.verifysdk.api.VerifyListener;

import retrofit2.Callback;

public final class FullVerifyListener implements VerifyListener {
    public final Context context;
    public final String extra;
    public final JPushLoginManager owner;
    public final Callback callback;
    public final ResultCallback resultCallback;

    public FullVerifyListener(JPushLoginManager owner, Context context, String extra, Callback callback, ResultCallback resultCallback) {
        this.owner = owner;
        this.context = context;
        this.extra = extra;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onResult(int code, String content, String detail) {
        JPushLoginManager.phoneAuthBridge(this.owner, this.context, this.extra, this.callback, this.resultCallback, code, content, detail);
    }
}
