package app.room

enum class RoomMode(var code: Int) {
    /**
     * 1 - 蒙面舞会
     * 2 - 小队房（王者荣耀房、狼人杀房）
     * 3 - 七夕元梦夜
     * 4 - 速配房
     * 5 - pk房
     **/
    MATCHING_ROOM(4),
    /**
     * Declaration order does not follow the numeric values, so use code, not ordinal.
     */
    SEVENS_ROOM(3),
    MASKED_BALL(1),
    SMALL_TEAM(2),
    PK_ROOM(5),
}
