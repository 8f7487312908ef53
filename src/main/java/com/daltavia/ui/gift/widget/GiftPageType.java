/*
 * Enumerates the gift page contexts, such as rooms, conversations, team scenes and PK rooms, and
 * gives each one a fixed string key.
 */
package com.daltavia.ui.gift.widget;

public enum GiftPageType {
    AUDIO("audio"),
    AUDIO_SEVEN("audio_seven"),
    AUDIO_SEVEN_BLIND_DATE("audio_seven_blind_date"),
    HONEY_LOVE("honey_love"),
    VIDEO("video"),
    AUDIO_BLIND_DATE("audio_blind_date"),
    PRIVATE_VIDEO("private_video"),
    CONVERSATION("conversation"),
    TEAM_CONVERSATION("team_conversation"),
    MEMBER("member"),
    SMALL_TEAM("small_team"),
    CP_ROOM("cp_room_gift"),
    INTERACT_SCENE("interact_scene"),
    PARTY_ROOM("video_party_room"),
    SINGLE_TEAM("single_party_relation"),
    CONVERSATION_CALL_GIFT("call_gift_test"),
    BOOST_GIFTS("boost_gifts"),
    MINE("mine"),
    PK_VIDEO_ROOM("pk_video_room"),
    PK_AUDIO_ROOM("pk_audio_room"),
    PK_AUDIO_HALL_ROOM("pk_audio_hall_room"),
    PK_VIDEO_HALL_ROOM("pk_video_hall_room");

    /**
     * Key set by the constructor; it does not always follow the constant name, e.g. PARTY_ROOM
     * holds video_party_room.
     */
    public String value;

    GiftPageType(String value) {
        this.value = value;
    }
}
