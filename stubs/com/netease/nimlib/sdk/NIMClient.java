// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the client entry. No server can be reached here, so the status stays UNLOGIN, every service call is
// accepted without effect, returned futures never complete and observers are never called.
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.sdk.auth.LoginInfo;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
    }

    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.computeIfAbsent(clazz, c -> Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (InvocationFuture.class.isAssignableFrom(type)) {
                        return new PendingFuture<>();
                    }
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return c.getName();
                        }
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == long.class) {
                        return 0L;
                    }
                    return null;
                }));
    }

    private static class PendingFuture<T> implements AbortableFuture<T> {
        @Override
        public void setCallback(RequestCallback<T> callback) {
        }

        @Override
        public boolean abort() {
            return true;
        }
    }
}
