// Stand-in for the RongCloud IM SDK (io.rong), not served: a conversation.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        NONE, PRIVATE, GROUP, CHATROOM, SYSTEM
    }
}
