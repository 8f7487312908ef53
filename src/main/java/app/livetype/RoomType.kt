/*
 * Lists room kinds, each paired with a Chinese display name in className.
 */
package app.livetype

enum class RoomType(val className: String) {
    DATING_ROOM("相亲房"),
    MEETING_ROOM("聚会房"),
    FRIEND_ROOM("交友房"),
    SINGLE_ROOM("单身房"),
    SMALL_TEAM_ROOM("小队"),
    STRICT_ROOM("缘选");
}
