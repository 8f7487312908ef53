// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the client entry.
// Its services are answered by ImServer, the in-process stand-in for the IM server: log-in, chat rooms and the observers
// of this run, with results and events delivered on the main looper.
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        ImServer.client().reset();
    }

    public static StatusCode getStatus() {
        return ImServer.client().status();
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(ImServer.client().service(clazz));
    }
}
