/*
 * Gson model of one member's gift contribution in a room, with a conversion into a chat-room
 * member record.
 */
package com.daltavia.ui.live.audio.seven.bean;

import com.daltavia.core.im.bean.ImChatRoomMember;
import com.daltavia.model.live.LiveMember;

import java.util.HashMap;
import java.util.Map;

import base.BaseBean;

public class RoomContribution extends BaseBean {

    public boolean is_angel;
    public LiveMember member;
    public int consume_record;
    public int total_count;


    /**
     * Account and avatar are copied only when member is present. The extension map always carries
     * consume_record, so a missing member still yields a record holding that value.
     */
    public ImChatRoomMember conversionChatRoomMember () {
        ImChatRoomMember chatRoomMember = new ImChatRoomMember();
        if (member!= null) {
            chatRoomMember.setAccount(member.member_id);
            chatRoomMember.setAvatar(member.avatar_url);
        }
        Map map = new HashMap();
        map.put("consume_record", consume_record);
        chatRoomMember.setExtension(map);

        return chatRoomMember;
    }
}
