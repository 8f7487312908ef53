// Stand-in for the NetEase IM server and the SDK's services (com.netease.nimlib), neither of which can be had here:
// the account that logs in with a token becomes LOGINED; entered chat rooms keep their creator and members for this run;
// the app's own server (stubs/server) sends chat room and 1:1 messages through sendChatRoomMessage and sendMessage,
// which reach the observers of the rooms entered and of the logged-in account (1:1 messages to an account that is not
// logged in are kept until it logs in). Results and events go to the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Client answers all four services from one object and holds the login state, the entered rooms
 * and the observer lists; Room keeps each chat room's creator and members; Result hands one
 * outcome to one callback; Message serves as both the chat room and the 1:1 message type.
 */
public final class ImServer {
    private static final int NOT_LOGGED_IN = 1000;
    private static final int BAD_ACCOUNT_OR_TOKEN = 302;
    private static final int ROOM_NOT_FOUND = 404;
    private static final int NOT_FOUND = 404;

    private static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private static final Client client = new Client();

    private ImServer() {
    }

    /**
     * Each account's nickname and avatar, as the app's server registered them with the IM service (the server stand-in
     * sets it); a chat room message carries its sender's in its chat room extension.
     */
    public static Function<String, String[]> profiles = account -> null;

    static Client client() {
        return client;
    }

    /**
     * A message that the app's server sends into a chat room: text, or a custom message whose attachment is the JSON
     * given (read by the app's registered attachment parser). It reaches the room's observers if the room was entered.
     */
    public static void sendChatRoomMessage(String roomId, String fromAccount, String text, String customJson,
                                           Map<String, Object> extension) {
        Message message = new Message(roomId, SessionTypeEnum.ChatRoom, fromAccount, text, customJson, extension);
        post(() -> client.receiveChatRoomMessage(message));
    }

    /**
     * A 1:1 message that the app's server sends from one account to another: it reaches the message observers if the
     * receiver is the logged-in account, or is kept until that account logs in.
     */
    public static void sendMessage(String toAccount, String fromAccount, String text, String customJson,
                                   Map<String, Object> extension) {
        Message message = new Message(fromAccount, SessionTypeEnum.P2P, fromAccount, text, customJson, extension);
        post(() -> client.receiveMessage(toAccount, message));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static final class Room {
        final String roomId;
        String creator;
        final Map<String, Long> members = new LinkedHashMap<>();

        Room(String roomId) {
            this.roomId = roomId;
        }

        synchronized EnterChatRoomResultData enter(String account) {
            if (creator == null) {
                creator = account;
            }
            long now = System.currentTimeMillis();
            members.put(account, now);
            MemberType type = account.equals(creator) ? MemberType.CREATOR : MemberType.NORMAL;
            // The first account ever to enter a room becomes its creator and stays so after it
            // leaves, unlike the NetEase service, where a room's creator is fixed when the room is
            // made.
            return new EnterChatRoomResultData(roomId, 200, StatusCode.LOGINED,
                    new ChatRoomInfo(roomId, creator, members.size()), new ChatRoomMember(roomId, account, type, now));
        }

        synchronized void leave(String account) {
            members.remove(account);
        }
    }

    static final class Client implements AuthService, ChatRoomService, MsgService, UserService {
        private volatile StatusCode status = StatusCode.UNLOGIN;
        private volatile String account;
        private volatile MsgAttachmentParser parser;
        private final Set<String> entered = ConcurrentHashMap.newKeySet();
        private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<List<ChatRoomMessage>>> roomMessageObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
        private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
        private final Map<String, List<Message>> offline = new ConcurrentHashMap<>();

        Client() {
            services.put(AuthService.class, this);
            services.put(ChatRoomService.class, this);
            services.put(MsgService.class, this);
            services.put(UserService.class, this);
            services.put(AuthServiceObserver.class, (AuthServiceObserver) (observer, register) ->
                    update(statusObservers, observer, register));
            services.put(MsgServiceObserve.class, (MsgServiceObserve) (observer, register) ->
                    update(messageObservers, observer, register));
            services.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver() {
                @Override
                public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
                    update(roomMessageObservers, observer, register);
                }

                @Override
                public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
                    update(roomStatusObservers, observer, register);
                }

                @Override
                public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
                    update(kickOutObservers, observer, register);
                }
            });
        }

        Object service(Class<?> clazz) {
            return services.get(clazz);
        }

        StatusCode status() {
            return status;
        }

        void reset() {
            leaveRooms();
            account = null;
            status = StatusCode.UNLOGIN;
            parser = null;
            statusObservers.clear();
            roomMessageObservers.clear();
            roomStatusObservers.clear();
            kickOutObservers.clear();
            messageObservers.clear();
            offline.clear();
        }

        private void setStatus(StatusCode code) {
            status = code;
            for (Observer<StatusCode> observer : statusObservers) {
                observer.onEvent(code);
            }
        }

        private void leaveRooms() {
            for (String roomId : entered) {
                exitChatRoom(roomId);
            }
        }

        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            Result<LoginInfo> result = new Result<>();
            post(() -> {
                // Any non-blank account and token is accepted here, whereas the NetEase server
                // checks the token against the account and fails with 302 when they do not match.
                if (info == null || isBlank(info.getAccount()) || isBlank(info.getToken())) {
                    result.fail(BAD_ACCOUNT_OR_TOKEN);
                    return;
                }
                if (!info.getAccount().equals(account)) {
                    leaveRooms();
                }
                account = info.getAccount();
                setStatus(StatusCode.LOGINING);
                setStatus(StatusCode.LOGINED);
                result.succeed(info);
                List<Message> kept = offline.remove(account);
                if (kept != null) {
                    for (Message message : kept) {
                        receiveMessage(account, message);
                    }
                }
            });
            return result;
        }

        @Override
        public void logout() {
            leaveRooms();
            account = null;
            status = StatusCode.UNLOGIN;
            post(() -> {
                if (account == null) {
                    setStatus(StatusCode.UNLOGIN);
                }
            });
        }

        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            Result<EnterChatRoomResultData> result = new Result<>();
            post(() -> {
                String me = account;
                String roomId = data == null ? null : data.getRoomId();
                if (status != StatusCode.LOGINED || me == null) {
                    result.fail(NOT_LOGGED_IN);
                    return;
                }
                if (isBlank(roomId)) {
                    result.fail(ROOM_NOT_FOUND);
                    return;
                }
                EnterChatRoomResultData entry = rooms.computeIfAbsent(roomId, Room::new).enter(me);
                entered.add(roomId);
                ChatRoomStatusChangeData change = new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId);
                for (Observer<ChatRoomStatusChangeData> observer : roomStatusObservers) {
                    observer.onEvent(change);
                }
                result.succeed(entry);
            });
            return result;
        }

        @Override
        public void exitChatRoom(String roomId) {
            String me = account;
            Room room = roomId == null ? null : rooms.get(roomId);
            if (room != null && me != null) {
                room.leave(me);
            }
            if (roomId != null) {
                entered.remove(roomId);
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            this.parser = parser;
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        }

        @Override
        public void clearMsgDatabase(boolean clearRecent) {
        }

        /** No attachment is ever uploaded to the stand-in, so none can be downloaded. */
        @Override
        public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
            Result<Void> result = new Result<>();
            post(() -> result.fail(NOT_FOUND));
            return result;
        }

        /** The stand-in keeps no user profiles, so a fetch finds none. */
        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            Result<List<NimUserInfo>> result = new Result<>();
            post(() -> result.fail(NOT_FOUND));
            return result;
        }

        void receiveChatRoomMessage(Message message) {
            if (!entered.contains(message.getSessionId())) {
                return;
            }
            message.attach(parser);
            List<ChatRoomMessage> list = Collections.singletonList(message);
            for (Observer<List<ChatRoomMessage>> observer : roomMessageObservers) {
                observer.onEvent(list);
            }
        }

        void receiveMessage(String toAccount, Message message) {
            if (toAccount == null) {
                return;
            }
            if (!toAccount.equals(account) || status != StatusCode.LOGINED) {
                offline.computeIfAbsent(toAccount, a -> new CopyOnWriteArrayList<>()).add(message);
                return;
            }
            message.attach(parser);
            List<IMMessage> list = Collections.singletonList(message);
            for (Observer<List<IMMessage>> observer : messageObservers) {
                observer.onEvent(list);
            }
        }

        private static <T> void update(List<T> observers, T observer, boolean register) {
            if (observer == null) {
                return;
            }
            if (register) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            } else {
                observers.remove(observer);
            }
        }
    }

    private static final class Result<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean delivered;
        private boolean aborted;
        private T value;
        private int code;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliver();
        }

        @Override
        public synchronized boolean abort() {
            aborted = true;
            return !delivered;
        }

        synchronized void succeed(T value) {
            this.value = value;
            done = true;
            deliver();
        }

        synchronized void fail(int code) {
            this.code = code;
            done = true;
            deliver();
        }

        private void deliver() {
            if (!done || delivered || aborted || callback == null) {
                return;
            }
            delivered = true;
            if (code == 0) {
                callback.onSuccess(value);
            } else {
                callback.onFailed(code);
            }
        }
    }

    private static final class Message implements ChatRoomMessage {
        private final String uuid = UUID.randomUUID().toString();
        private final long time = System.currentTimeMillis();
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum type;
        private final String customJson;
        private String fromAccount;
        private String content;
        private MsgAttachment attachment;
        private Map<String, Object> remoteExtension;

        Message(String sessionId, SessionTypeEnum sessionType, String fromAccount, String text, String customJson,
                Map<String, Object> extension) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.fromAccount = fromAccount;
            this.type = customJson != null ? MsgTypeEnum.custom : MsgTypeEnum.text;
            this.content = text;
            this.customJson = customJson;
            this.remoteExtension = extension;
        }

        void attach(MsgAttachmentParser parser) {
            if (customJson != null && attachment == null && parser != null) {
                attachment = parser.parse(customJson);
            }
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            // Every message reports In, even one whose sender is the logged-in account, where the
            // NetEase SDK would report Out.
            return MsgDirectionEnum.In;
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
            // Always null here, unlike the NetEase SDK, which gives the sender's nickname; a chat
            // room sender's nickname comes only through the chat room extension below.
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
            // Always transferred, so callers never see a pending or failed attachment state, which
            // the NetEase SDK can report.
            return AttachStatusEnum.transferred;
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
            String[] profile = sessionType == SessionTypeEnum.ChatRoom ? profiles.apply(fromAccount) : null;
            return profile == null ? null : new ChatRoomMessageExtension(profile[0], profile[1]);
        }
    }
}
