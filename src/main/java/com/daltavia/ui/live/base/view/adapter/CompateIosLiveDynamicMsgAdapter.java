/*
 * Adapter subclass for live dynamic chat messages that changes how a sender's avatar and nickname
 * are found. Each lookup first reads a key from the message's remote extension map. If that key is
 * absent, it uses the sender field of the chat-room message extension. It returns an empty string
 * when the bean is null or neither source exists.
 */
package com.daltavia.ui.live.base.view.adapter;

import android.content.Context;

import com.daltavia.ui.live.video.bean.ChatRoomMessageBean;

import callback.ClickCallback;

import java.util.List;
import java.util.Map;

public class CompateIosLiveDynamicMsgAdapter extends LiveDynamicMsgAdapter {
    public CompateIosLiveDynamicMsgAdapter(Context context, List<ChatRoomMessageBean> list, boolean flag, int type, ClickCallback<String> returnGiftListener) {
        super(context, list, flag, type, returnGiftListener);
    }

    @Override
    public String getAvatarFromExt(ChatRoomMessageBean chatRoomMessageBean) {
        if (chatRoomMessageBean == null) {
            return "";
        }
        Map<String, Object> remoteExtension = chatRoomMessageBean.getChatRoomMsg().getRemoteExtension();
        String str = "";
        // If the key is present but maps to null, this returns null and does not fall back to the
        // sender avatar. A stored value that is not a String fails the cast.
        if (remoteExtension != null && remoteExtension.containsKey("avatar")) {
            return (String) chatRoomMessageBean.getChatRoomMsg().getRemoteExtension().get("avatar");
        }
        // Reached when the remote extension map is null or has no avatar key.
        if (chatRoomMessageBean.getChatRoomMsg().getChatRoomMessageExtension() != null) {
            return chatRoomMessageBean.getChatRoomMsg().getChatRoomMessageExtension().getSenderAvatar();
        }
        return str;
    }

    @Override
    public String getNicknameFromExt(ChatRoomMessageBean chatRoomMessageBean) {
        if (chatRoomMessageBean == null) {
            return "";
        }
        Map<String, Object> remoteExtension = chatRoomMessageBean.getChatRoomMsg().getRemoteExtension();
        String str = "";
        // Same precedence as the avatar lookup: a present key wins even when its value is null,
        // and the sender nickname is used only when the key is absent.
        if (remoteExtension != null && remoteExtension.containsKey("nickname")) {
            return (String) remoteExtension.get("nickname");
        }
        if (chatRoomMessageBean.getChatRoomMsg().getChatRoomMessageExtension() != null) {
            return chatRoomMessageBean.getChatRoomMsg().getChatRoomMessageExtension().getSenderNick();
        }
        return str;
    }
}
