// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the native core's status and log calls; nothing is loaded, so no error or face is reported.
package com.faceunity.wrapper;

public class faceunity {
    public static int fuGetSystemError() {
        return 0;
    }

    public static int fuCheckGLError() {
        return 0;
    }

    public static int fuIsTracking() {
        return 0;
    }

    public static int fuOpenFileLog(String filePath, int maxFileSize, int maxFiles) {
        return 0;
    }
}
