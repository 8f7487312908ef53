// Stand-in for the RongCloud IM SDK (io.rong), not served: its connection status listener.
package io.rong.imlib;

public class IRongCoreListener {
    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT,
            CONN_USER_BLOCKED, SIGN_OUT, SUSPEND, TIMEOUT
        }
    }
}
