/*
 * Defines string ids for room types and a list of room ids.
 */
package app.liveroom

object RoomTypes {
    val VIDEO_HALL: String = "video_hall"
    val AUDIO_HALL: String = "audio_hall"
    val PK_VIDEO_ROOM: String = "pk_video_room"
    val PK_AUDIO_ROOM: String = "pk_audio_room"
    val PK_AUDIO_STRICT_ROOM: String = "pk_audio_strict_room"
    val PK_VIDEO_STRICT_MATCH_ROOM: String = "pk_video_strict_match_room"


    /**
     * The list is shared and mutable, so additions or removals by any caller are seen by every
     * reader.
     */
    val allRoomIds: MutableList<String> = mutableListOf(
                    PK_VIDEO_STRICT_MATCH_ROOM,
                    VIDEO_HALL,
                    AUDIO_HALL,
                    PK_VIDEO_ROOM,
                    PK_AUDIO_ROOM )

}
