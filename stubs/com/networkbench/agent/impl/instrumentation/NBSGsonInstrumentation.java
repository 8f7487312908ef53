// Stand-in for the Tingyun APM agent (com.networkbench.agent), not served: the Gson tracing wrapper, which serializes through the Gson it is given.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public final class NBSGsonInstrumentation {
    private NBSGsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
