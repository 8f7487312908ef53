/*
 * Checks code lookup through deserialize, which any constant can call: a code shared by several
 * types maps to the first one declared, and zero or negative codes give ENTER_CHAT_ROOM.
 */
package com.daltavia.model.live.custom;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CustomMsgTypeTest {

    @Test
    public void codeDecodesToItsFirstDeclaredType() {
        assertSame(CustomMsgType.PAY_FAIL, CustomMsgType.ENTER_CHAT_ROOM.deserialize(561));
        assertSame(CustomMsgType.SMALL_TEAM_RANK_CHANGED, CustomMsgType.ENTER_CHAT_ROOM.deserialize(376));
    }

    @Test
    public void unknownAndNegativeCodesFallBackToEnterChatRoom() {
        assertSame(CustomMsgType.ENTER_CHAT_ROOM, CustomMsgType.PAY_FAIL.deserialize(0));
        assertSame(CustomMsgType.ENTER_CHAT_ROOM, CustomMsgType.PAY_FAIL.deserialize(-1));
    }
}
