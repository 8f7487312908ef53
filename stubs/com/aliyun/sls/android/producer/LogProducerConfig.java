// Stand-in for the Aliyun log service producer (com.aliyun.sls.android.producer), not served: the producer's configuration.
package com.aliyun.sls.android.producer;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    public String endpoint;
    public String project;
    public String logstore;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String topic;
    public int packetLogBytes;
    public int packetLogCount;
    public int packetTimeout;
    public int maxBufferLimit;
    public int sendThreadCount;
    public int persistent;
    public String persistentFilePath;
    public int persistentForceFlush;
    public int persistentMaxFileCount;
    public int persistentMaxFileSize;
    public int persistentMaxLogCount;
    private final Map<String, String> tags = new LinkedHashMap<>();

    /**
     * The constructor and setters in this stub only record values in fields or the tag map,
     * whereas in the Aliyun SDK they set up the native producer configuration that sends the logs.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore, String accessKeyId,
                             String accessKeySecret, String securityToken) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setSendThreadCount(int count) {
        sendThreadCount = count;
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public void setPersistentForceFlush(int forceFlush) {
        persistentForceFlush = forceFlush;
    }

    public void setPersistentMaxFileCount(int count) {
        persistentMaxFileCount = count;
    }

    public void setPersistentMaxFileSize(int size) {
        persistentMaxFileSize = size;
    }

    public void setPersistentMaxLogCount(int count) {
        persistentMaxLogCount = count;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
