// Stand-in for the RongCloud IM SDK (io.rong), not served: the IM client. Its server cannot be reached here, so a connection never completes and no callback is made.
package io.rong.imlib;

import android.content.Context;
import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here: the context and app key are ignored, where the SDK initializes its client with
     * them.
     */
    public static void init(Context context, String appKey) {
    }

    public static synchronized void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            if (type != null && !messageTypes.contains(type)) {
                messageTypes.add(type);
            }
        }
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        return INSTANCE;
    }

    public void logout() {
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public enum ConnectionErrorCode {
        UNKNOWN, RC_CONN_TOKEN_INCORRECT, RC_CONN_TOKEN_EXPIRE, RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }
}
