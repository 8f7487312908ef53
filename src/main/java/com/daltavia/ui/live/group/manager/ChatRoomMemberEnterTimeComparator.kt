/*
 * Orders chat-room members by ascending enterTime; compareValues puts a null time before any set
 * time.
 */
package com.daltavia.ui.live.group.manager

import com.daltavia.core.im.bean.ImChatRoomMember

class ChatRoomMemberEnterTimeComparator : Comparator<ImChatRoomMember> {
    override fun compare(o1: ImChatRoomMember, o2: ImChatRoomMember): Int {
        return compareValues(o1.enterTime, o2.enterTime)
    }
}
