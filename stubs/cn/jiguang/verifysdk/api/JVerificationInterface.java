// Stand-in for the JVerification one-tap sign-in SDK (cn.jiguang.verifysdk), not served: its entry. No carrier network can verify a number here, so every request reports that verification is
// unavailable, and the app falls back to its other sign-in ways.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static final int UNAVAILABLE = -1;
    private static final String UNAVAILABLE_MESSAGE = "one-tap verification is not available";

    public static void setDebugMode(boolean enable) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE);
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE, null, null);
        }
    }

    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE, null);
        }
    }

    public static void clearPreLoginCache(Context context) {
    }
}
