// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: builds the local chat room messages the app sends or shows.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import java.util.Map;
import java.util.UUID;

public class ChatRoomMessageBuilder {

    /**
     * The sender account stays null until setFromAccount is called, whereas the SDK's builder
     * fills in the logged-in account on the new message.
     */
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        Message message = new Message(roomId, MsgTypeEnum.text);
        message.content = text;
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        Message message = new Message(roomId, MsgTypeEnum.custom);
        message.attachment = attachment;
        return message;
    }

    private static class Message implements ChatRoomMessage {
        private final String uuid = UUID.randomUUID().toString();
        private final String roomId;
        private final MsgTypeEnum type;
        private final long time = System.currentTimeMillis();
        private String fromAccount;
        private String content;
        private MsgAttachment attachment;
        private Map<String, Object> remoteExtension;

        Message(String roomId, MsgTypeEnum type) {
            this.roomId = roomId;
            this.type = type;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return roomId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return SessionTypeEnum.ChatRoom;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return MsgDirectionEnum.Out;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public void setFromAccount(String account) {
            fromAccount = account;
        }

        @Override
        public String getFromNick() {
            return null;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public AttachStatusEnum getAttachStatus() {
            return AttachStatusEnum.def;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension;
        }

        @Override
        public ChatRoomMessageExtension getChatRoomMessageExtension() {
            return null;
        }
    }
}
