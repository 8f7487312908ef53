/*
 * Tells whether a page name is one of a fixed set of thirteen page-name strings; null or any other
 * string gives false.
 */
package app.util3

object LivePageChecker {
    fun isLivePage(pageName: String?): Boolean {
        // Only exact, case-sensitive matches count, so a name with extra whitespace or different
        // case returns false.
        return pageName == "page_live_video_room" || pageName == "page_blind_date_record" || pageName == "page_audio_seven_live" || pageName == "page_audio_seven_blind_date" || pageName == "page_audio_blind_date" || pageName == "page_love_video" || pageName == "page_live_love_room" || pageName == "page_pk_dalsano_video_room" || pageName == "page_pk_dalsano_audio_room" || pageName == "page_unvisible_live_video_room" || pageName == "page_pk_dalsano_audio_hall_room" || pageName == "page_pk_dalsano_video_hall_room" || pageName == "page_me_follow_in_live"
    }
}
