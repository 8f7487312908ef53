// Stand-in for the Aliyun log service producer (com.aliyun.sls.android.producer), not served: one log entry.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }
}
