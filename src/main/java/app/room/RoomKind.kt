package app.room

/**
 * @desc : 种类
 */
enum class RoomKind(var code: String) {
    /**
     * The values are numeric strings, unlike the Int codes in RoomMode.
     */
    MATCHING_ROOM("1"),         // 速配房 : 速配房1，小队房2, PK房 3
    SMALL_TEAM("2"),            // 小队房
    PK_ROOM("3");               // PK房
}
