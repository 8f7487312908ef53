// Stand-in for the ByteDance effect SDK (com.bytedance.labcv), not served; its renderer is native code: the renderer's error codes.
package com.bytedance.labcv.effectsdk;

public class RenderManager {
    public static final int BEF_RESULT_SUC = 0;
    public static final int BEF_RESULT_INVALID_LICENSE = -114;

    public static String formatErrorCode(int code) {
        switch (code) {
            case BEF_RESULT_SUC:
                return "BEF_RESULT_SUC";
            case BEF_RESULT_INVALID_LICENSE:
                return "BEF_RESULT_INVALID_LICENSE";
            default:
                return "BEF_RESULT_" + code;
        }
    }
}
