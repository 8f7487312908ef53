// Stand-in for the Aliyun log service producer (com.aliyun.sls.android.producer), not served: the callback for each sent batch.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
