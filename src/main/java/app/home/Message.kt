/*
 * Pairs an identity with a key code; the constants hold the known identity and key code strings.
 */
package app.home

class Message(val identity: String, val keyCode: String) {
    companion object {
        const val IDENTITY_V2 = "v2"
    }

    object KeyCode {
        const val MAIN_BOTTOM_MENU_OPEN_VIDEO_GAME = "main_bottom_menu_open_video_game"
        const val BOTTOM_MENU_MEMBER = "bottom_menu_member"
    }
}
