// Stand-in for the WeBank face verification SDK (com.tencent.cloud.huiyansdkface), not served: the liveness modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        ACT, NUM, REFLECTION, GRADE
    }
}
