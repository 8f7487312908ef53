// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the result callback of an operation.
package com.faceunity.core.callback;

public interface OperateCallback {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
