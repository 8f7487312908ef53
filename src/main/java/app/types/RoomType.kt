/*
 * Lists room kinds as enum constants, each carrying a string value. The value is declared var, and
 * each enum constant is a single shared instance, so reassigning it changes what every caller
 * sees.
 */
package app.types

enum class RoomType(
    var value: String
) {
    /**
     * Six constants carry an empty value: VIDEO, AUDIO, SONG_AUDIO_TYPE, SEVEN_PEOPLE_TRAIN,
     * AUDIO_BLIND_DATE_TYPE and AUDIO_BLIND_SWEET_HEART. Their value alone does not tell them
     * apart.
     */
    VIDEO(""),
    AUDIO(""),
    SONG_AUDIO_TYPE(""),
    SEVEN_BLIND_DATE_TYPE("RoomSevenBlind"),
    SEVEN_SWEET_HEART("RoomSevenAngle"),
    SEVEN_PEOPLE_TRAIN(""),
    AUDIO_BLIND_DATE_TYPE(""),
    AUDIO_BLIND_SWEET_HEART(""),
    AUDIO_SMALL_TEAM("SyriVel"),
    AUDIO_MASK_ROOM("MaskRoom"),
    AUDIO_CP_MASK_ROOM("CPMaskRoom"),
    NORMAL_VIDEO_TYPE("VideoPublic"),
    PK("PK"),
    PK_AUDIO_HALL("PKAudioHall"),
    PK_VIDEO_HALL_ROOM("PKVideoHall"),
    PK_VIDEO_STRICT_ROOM("StrictRoom"),
    PRIVATE_VIDEO_TYPE("VideoPrivate"),
    AUDIO_PRIVATE_TYPE("AudioEvvaNix"),
    CONVERSATION("Conversation"),
    SEVEN_HONEY_LOVE("honey_love"),
    OTHER("other"),
    PK_VIDEO_ROOM("PkVideoRoom"),
    PK_AUDIO_ROOM("PkAudioRoom"),
    MINE("mine"),
    LOVE_VIDEO_PRIVATE("MelveRenPrivate"),
    LOVE_AUDIO_PRIVATE("LoveAudioPrivate"),
    STRICT_VIDEO_MATCH_ROOM("StrictVideoMatch"),
    STRICT_VIDEO_AUTH_ROOM("StrictVideoAuth"),
    STRICT_VIDEO_QUICK_ROOM("StrictVideoQuick"),
    STRICT_VIDEO_ROOM("strictVideoRoom"),
    STRICT_AUTHENTICATION_VIDEO_ROOM("strictAuthenticationVideoRoom"),
    /**
     * Has the same value as STRICT_VIDEO_QUICK_ROOM, so the string alone cannot distinguish the
     * two constants.
     */
    STRICT_VIDEO_FLASH_ROOM("StrictVideoQuick");
}
