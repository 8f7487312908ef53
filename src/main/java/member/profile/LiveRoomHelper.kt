/*
 * Answers two questions about live rooms: whether a page name is in the fixed set of live-room
 * pages, and whether the live-follow marker should show for a relationship.
 */
package member.profile

import abtest.ABTestHelper
import com.daltavia.ui.me.bean.RelationshipStatus

object LiveRoomHelper {

    // 直播间相关页面
    val LIVE_ROOM_PAGES = setOf(
        "page_live_video_room",
        "page_blind_date_record",
        "page_audio_seven_live",
        "page_audio_seven_blind_date",
        "page_audio_blind_date",
        "page_love_video",
        "page_unvisible_live_video_room",
        "page_live_love_room",
        "page_pk_dalsano_video_room",
        "page_pk_dalsano_audio_room",
        "page_pk_dalsano_audio_hall_room",
        "page_pk_dalsano_video_hall_room",
        "cp_room",
    )

    fun shouldShowLiveFollow(status: RelationshipStatus?): Boolean {
        // True only when the user is in group B of that experiment and the status reports being
        // followed in the live scene. A null status gives false.
        return ABTestHelper.isInGroup("f6c32fc922", "B") && status?.isFollowedInLiveScene() == true
    }

    fun isLiveRoomPage(pageName: String?): Boolean {
        // A null or unlisted page name returns false.
        return LIVE_ROOM_PAGES.contains(pageName)
    }
}
