/*
 * Maps chat types to string values; SyriVel's value is "small_team", while MaskedParty and
 * MaskedCardMsg use their own names as values.
 */
package app.panel

enum class ChatType(val value: String) {
    Audio(value = "room"),
    VideoRoom(value = "video_room"),
    SyriVel(value = "small_team"),
    SinglePartyRelation(value = "single_party_relation"),
    Team(value = "team"),
    SYS_MSG_CONVERSATION(value = "sys_msg_conversation"),
    Conversation(value = "conversation"),
    MaskedParty(value = "MaskedParty"),
    MaskedCardMsg(value = "MaskedCardMsg");
}
