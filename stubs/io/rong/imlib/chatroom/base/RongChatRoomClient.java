// Stand-in for the RongCloud IM SDK (io.rong), not served: the chat room client. Its server cannot be reached here, so joining or leaving never completes.
package io.rong.imlib.chatroom.base;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;

public class RongChatRoomClient {
    private static final RongChatRoomClient INSTANCE = new RongChatRoomClient();
    private static ChatRoomAdvancedActionListener actionListener;

    private RongChatRoomClient() {
    }

    public static RongChatRoomClient getInstance() {
        return INSTANCE;
    }

    public static void setChatRoomAdvancedActionListener(ChatRoomAdvancedActionListener listener) {
        actionListener = listener;
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, IRongCoreCallback.OperationCallback callback) {
    }

    public void quitChatRoom(String chatRoomId, IRongCoreCallback.OperationCallback callback) {
    }

    public interface ChatRoomAdvancedActionListener {
        void onJoining(String roomId);

        void onJoined(String roomId);

        void onReset(String roomId);

        void onQuited(String roomId);

        void onDestroyed(String roomId, IRongCoreEnum.ChatRoomDestroyType type);

        void onError(String roomId, IRongCoreEnum.CoreErrorCode code);
    }
}
