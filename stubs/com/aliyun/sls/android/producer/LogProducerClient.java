// Stand-in for the Aliyun log service producer (com.aliyun.sls.android.producer), not served: the producer client. No log service can be reached here, so every log is refused with a network error and no
// batch callback is ever made.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public LogProducerResult addLog(Log log, int flush) {
        return log == null ? LogProducerResult.LOG_PRODUCER_INVALID : LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
    }
}
