/*
 * Page identifiers compared against panelType strings in PanelTypeMapper.resolvePanelType and
 * RoomType.resolveRoomTypeName; MaskedParty's pageName equals its constant name.
 */
package app.panel

enum class PageName(val pageName: String) {
    LIVE_ROOM(pageName = "page_live_love_room"),
    CONVERSATION(pageName = "conversation_detail"),
    CONVERSATION_CALL_GIFT(pageName = "conversation_call_gift"),
    VIDEO_ROOM(pageName = "page_live_video_room"),
    TEAM_CONVERSATION(pageName = "page_team_conversations"),
    SMALL_TEAM(pageName = "small_team_room"),
    SINGLE_TEAM(pageName = "single_team"),

    MaskedParty(pageName = "MaskedParty");
}
