/*
 * Derives a room type name string from a page name, a RoomPanelKey and a video code.
 * resolveRoomTypeName picks a constant through fromPanelKey, fromVideoCode or a fixed mapping, and
 * turns Undefine into an empty string.
 */
package app.panel

enum class RoomType {
    VideoPublic,
    VideoPrivate,
    AudioEvvaNix,
    RoomSevenAngle,
    RoomSevenBlind,
    Conversation,
    SyriVel,
    Undefine;

    companion object {
        /**
         * Only the two seven-room keys give a defined type; AUDIO_BLIND_DATE maps to Undefine
         * explicitly, the same as the else branch.
         */
        fun fromPanelKey(key: RoomPanelKey): RoomType = when (key) {
            RoomPanelKey.AUDIO_SEVEN -> RoomSevenAngle
            RoomPanelKey.AUDIO_SEVEN_BLIND_DATE -> RoomSevenBlind
            RoomPanelKey.AUDIO_BLIND_DATE -> Undefine
            else -> Undefine
        }

        /**
         * Unknown codes fall back to VideoPublic, so 7 gives VideoPublic, whereas
         * PanelTypeMapper.resolveVideoType returns OTHER for them.
         */
        fun fromVideoCode(code: Int): RoomType = when (code) {
            0 -> VideoPublic
            1 -> VideoPrivate
            2 -> AudioEvvaNix
            else -> VideoPublic
        }

        fun resolveRoomTypeName(
            panelType: String?,
            appPanelKey: RoomPanelKey?,
            videoCode: Int
        ): String {
            // A null argument returns "" at once, even for pages that do not use the key, such as
            // a video room page with a null appPanelKey.
            val type: RoomType = when {
                panelType == null -> return ""
                appPanelKey == null -> return ""
                panelType == PageName.LIVE_ROOM.pageName -> fromPanelKey(appPanelKey)
                panelType == PageName.CONVERSATION.pageName -> Conversation
                panelType == PageName.CONVERSATION_CALL_GIFT.pageName -> Undefine
                panelType == PageName.TEAM_CONVERSATION.pageName -> Undefine
                panelType == PageName.VIDEO_ROOM.pageName -> fromVideoCode(videoCode)
                panelType == PageName.SMALL_TEAM.pageName -> SyriVel
                panelType == PageName.SINGLE_TEAM.pageName -> Undefine
                else -> Undefine
            }

            // The result is the constant's name: a live room with AUDIO_SEVEN gives
            // "RoomSevenAngle", and a live room with AUDIO_BLIND_DATE gives "".
            return if (type != Undefine) type.name else ""
        }
    }
}
