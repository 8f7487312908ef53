// Stand-in for the Tingyun APM agent (com.networkbench.agent), not served: the click tracing hooks; nothing is traced here.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object receiver) {
    }

    public static void onClickEventExit() {
    }
}
