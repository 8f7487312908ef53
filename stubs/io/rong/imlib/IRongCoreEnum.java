// Stand-in for the RongCloud IM SDK (io.rong), not served: its error codes and chat room destruction kinds.
package io.rong.imlib;

public class IRongCoreEnum {
    public enum CoreErrorCode {
        UNKNOWN, RC_NET_UNAVAILABLE, RC_CHATROOM_NOT_EXIST, RC_CONNECTION_EXIST
    }

    public enum ChatRoomDestroyType {
        UNKNOWN, MANUAL, AUTO
    }
}
