/*
 * Holds remote image addresses as properties of a singleton. The private setters mean only code
 * inside ImageUrls can reassign them, and nothing shown here does so, so outside callers always
 * read the initial strings.
 */
package app.imageurl

/**
 * 远程图片资源 URL。
 */
object ImageUrls {

    /**
     * Badge addresses come as a default and a female variant.
     */
    var MATCHMAKER_BADGE_URL = "https://img.example/upload/files/202211/2022112220202280466828.png"
        private set
    var MATCHMAKER_BADGE_FEMALE_URL = "https://img.example/upload/files/202211/2022112220280090418629.png"
        private set

    /**
     * Points to the same two files as the matchmaker badge pair.
     */
    var OPEN_LIVE_BADGE_URL = "https://img.example/upload/files/202211/2022112220202280466828.png"
        private set
    var OPEN_LIVE_BADGE_FEMALE_URL = "https://img.example/upload/files/202211/2022112220280090418629.png"
        private set

    /**
     * Shares the upload directory used by the badge images.
     */
    var CUPID_TIP_URL = "https://img.example/upload/files/202211/2022112315384846379003.png"
        private set
    var CUPID_LIMIT_URL = "https://img.example/upload/files/202211/2022112414085158088185.png"
        private set
    var CUPID_HINT_URL = "https://img.example/upload/files/202211/2022112218580921459965.png"
        private set
    var CUPID_BANNER_URL = "https://img.example/upload/files/202211/2022112217374870135142.png"
        private set
    var VIP_CARD_URL = "https://img.example/upload/files/202211/202211221853074042945.png"
        private set
    var CUPID_ENTRY_URL = "https://img.example/upload/files/202211/2022112218151372689260.png"
        private set
    var CUPID_GUIDE_URL = "https://img.example/upload/files/202211/2022112218205991500030.png"
        private set
    var CUPID_ROOM_URL = "https://img.example/upload/files/202211/2022112217433813826642.png"
        private set
    var PRESENTER_AVATAR_URL = "https://img.example/upload/files/202211/2022112218075023490704.png"
        private set
    var PRESENTER_CARD_URL = "https://img.example/upload/files/202211/2022112218112446030942.png"
        private set

    /**
     * Unlike the others, these two use descriptive file names rather than numeric ones.
     */
    var VIP_FOLLOW_ME_URL = "https://img.example/upload/files/dialog_vip_follow_me.png"
        private set
    var VIP_FOLLOW_ME_FEMALE_URL = "https://img.example/upload/files/dialog_vip_follow_me_female.png"
        private set
}
