// Stand-in for the WeBank face verification SDK (com.tencent.cloud.huiyansdkface), not served: the result of a verification.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

import java.io.Serializable;

public class WbFaceVerifyResult implements Serializable {
    private boolean success;
    private String orderNo;
    private WbFaceError error;

    public boolean isSuccess() {
        return success;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public WbFaceError getError() {
        return error;
    }
}
