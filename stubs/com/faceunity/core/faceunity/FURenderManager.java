// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: its registration. No licence can be verified here, so registration always fails.
package com.faceunity.core.faceunity;

import android.content.Context;
import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.utils.FULogger;

public class FURenderManager {
    private static final int AUTH_FAILED = 200;

    public static void registerFURender(Context context, byte[] auth, OperateCallback callback) {
        callback.onFail(AUTH_FAILED, "FaceUnity authentication is not available");
    }

    public static void setKitDebug(FULogger.LogLevel level) {
    }

    public static void setCoreDebug(FULogger.LogLevel level) {
    }
}
