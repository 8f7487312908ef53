// Stand-in for the RongCloud IM SDK (io.rong), not served: the core client's listener registry; with no server here, no status change or message is ever reported.
package io.rong.imlib;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongCoreClient {
    private static final CopyOnWriteArrayList<IRongCoreListener.ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnReceiveMessageWrapperListener> messageListeners = new CopyOnWriteArrayList<>();

    public static void addConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        statusListeners.addIfAbsent(listener);
    }

    public static void removeConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        statusListeners.remove(listener);
    }

    public static boolean addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return messageListeners.addIfAbsent(listener);
    }

    public static boolean removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return messageListeners.remove(listener);
    }
}
