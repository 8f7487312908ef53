// Stand-in for the RongCloud IM SDK (io.rong), not served: a message.
package io.rong.imlib.model;

/**
 * Nothing here sets these fields, unlike the SDK's Message, which has setters, so every getter
 * returns null or 0.
 */
public class Message {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private long sentTime;
    private String senderUserId;
    private MessageContent content;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }
}
