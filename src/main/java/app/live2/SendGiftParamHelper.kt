/*
 * Derives string parameters for gift sending from the current page scene and room: a gift box
 * category, an analytics situation, a recommendation id and a source room type.
 * getBoxCategoryValue and getSourcePage compare viewTypePageName against PageScene page names in a
 * fixed order. They map a match to a GiftPageType or GiftRoomType value and return null when
 * nothing matches. Some branches read live state: the current PK room, the current team,
 * RoomTypeTracker and a running MelveRenActivity. getSituation and getRecommendId log their result
 * through LiveLoggerHolder.
 */
package app.live2

import app.analytics2.RoomTypeTracker
import app.AppDelegate
import app.AppUtils
import app.InviteDialogGuard.findActivity
import app.InviteDialogGuard.inActivity
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView.PageScene
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import app.live.gift.LiveRoomHelper as PkRoomHelper
import app.melveren.getRoomTypeName
import app.pklive.room.isAudioHallMode

object SendGiftParamHelper {

    /**
     * boxCategory refines the result only for the LIVE_ROOM and VIDEO_ROOM scenes; an unmatched
     * page name returns null.
     */
    fun getBoxCategoryValue(
        viewTypePageName: String,
        boxCategory: GiftPageType
    ): String? {
        var packageName: String? = null

        // Example: LIVE_ROOM with AUDIO_SEVEN yields AUDIO_SEVEN.value; any category other than
        // the three audio variants keeps AUDIO.value.
        if (PageScene.LIVE_ROOM.pageName == viewTypePageName) {
            packageName = GiftPageType.AUDIO.value
            if (boxCategory === GiftPageType.AUDIO_SEVEN) {
                packageName = GiftPageType.AUDIO_SEVEN.value
            } else if (boxCategory === GiftPageType.AUDIO_SEVEN_BLIND_DATE) {
                packageName = GiftPageType.AUDIO_SEVEN_BLIND_DATE.value
            } else if (boxCategory === GiftPageType.AUDIO_BLIND_DATE) {
                packageName = GiftPageType.AUDIO_BLIND_DATE.value
            }
        } else if (PageScene.CONVERSATION.pageName == viewTypePageName) {
            packageName = GiftPageType.CONVERSATION.value
        } else if (PageScene.CONVERSATION_CALL_GIFT.pageName == viewTypePageName) {
            packageName = GiftPageType.CONVERSATION_CALL_GIFT.value
        } else if (PageScene.TEAM_CONVERSATION.pageName == viewTypePageName) {
            packageName = GiftPageType.TEAM_CONVERSATION.value
        } else if (PageScene.VIDEO_ROOM.pageName == viewTypePageName) {
            // Categories other than INTERACT_SCENE and PARTY_ROOM fall back to VIDEO.value.
            packageName = if (GiftPageType.INTERACT_SCENE == boxCategory) {
                GiftPageType.INTERACT_SCENE.value
            } else if (GiftPageType.PARTY_ROOM == boxCategory) {
                GiftPageType.PARTY_ROOM.value
            } else {
                GiftPageType.VIDEO.value
            }
        } else if (PageScene.PK_VIDEO_ROOM.pageName == viewTypePageName) {
            packageName = GiftPageType.PK_VIDEO_ROOM.value
        } else if (PageScene.PK_AUDIO_ROOM.pageName == viewTypePageName) {
            // The PK audio scene becomes the hall category when the current PK room is in audio
            // hall mode; a null room keeps PK_AUDIO_ROOM.
            val room = PkRoomHelper.getPkLiveRoom()
            packageName = if (room != null && room.isAudioHallMode()) {
                GiftPageType.PK_AUDIO_HALL_ROOM.value
            } else {
                GiftPageType.PK_AUDIO_ROOM.value
            }
        } else if (PageScene.PK_AUDIO_HALL_ROOM.pageName == viewTypePageName) {
            packageName = GiftPageType.PK_AUDIO_HALL_ROOM.value
        } else if (PageScene.PK_VIDEO_HALL_ROOM.pageName == viewTypePageName) {
            packageName = GiftPageType.PK_VIDEO_HALL_ROOM.value
        } else if (PageScene.SMALL_TEAM.pageName == viewTypePageName) {
            packageName = GiftPageType.SMALL_TEAM.value
        } else if (PageScene.CP_ROOM.pageName == viewTypePageName) {
            packageName = GiftPageType.CP_ROOM.value
        } else if (PageScene.SINGLE_TEAM.pageName == viewTypePageName) {
            // SINGLE_TEAM shares the VIDEO category, and MY_FOLLOW below shares INTERACT_SCENE,
            // rather than having values of their own.
            packageName = GiftPageType.VIDEO.value
        } else if (PageScene.MINE.pageName == viewTypePageName) {
            packageName = GiftPageType.MINE.value
        } else if (PageScene.MY_FOLLOW.pageName == viewTypePageName) {
            packageName = GiftPageType.INTERACT_SCENE.value
        }

        return packageName
    }

    /**
     * For SMALL_TEAM the team's sensorsRoomModel is used, with a fixed label when no team is
     * found. Every other category uses RoomTypeTracker's current value, which may be null.
     */
    fun getSituation(boxCategory: GiftPageType): String? {
        var dotPage: String?
        if (boxCategory === GiftPageType.SMALL_TEAM) {
            val team = AppUtils.getSyriVel2(AppDelegate.requireApplication())
            dotPage = if (team != null) team.sensorsRoomModel else "小队语聊"
            // Covers a team that exists but whose sensorsRoomModel is null.
            if (dotPage == null) {
                dotPage = "小队语聊"
            }
        } else {
            dotPage = RoomTypeTracker.roomType.value
        }

        LiveLoggerHolder.getLogger().info("SendGiftApiParamHelper", "getSitutation :: dotPage=$dotPage")
        return dotPage
    }

    /**
     * Returns null for a null scene and the recommendation id for any of the five supported types.
     * Any other scene type returns an empty string.
     */
    fun getRecommendId(scene: Any?): String? {
        if (scene == null) {
            return null
        }

        // Starting from an empty string keeps an unsupported scene (empty) apart from a null scene
        // (null); a supported type may still yield null if its id field is null.
        var recomId: String? = ""
        if (scene is VideoRoom) {
            recomId = scene.recom_id
        }

        if (scene is Room) {
            recomId = scene.recom_id
        }

        if (scene is V2Member) {
            recomId = scene.recomId
        }

        if (scene is PkLiveRoom) {
            recomId = scene.recom_id
        }

        if (scene is SyriVel) {
            recomId = scene.recom_id
        }

        // The simple class name in the log shows which scene type produced the id.
        LiveLoggerHolder.getLogger().info(
            "SendGiftApiParamHelper",
            "getRecommendId :: scene=" + scene.javaClass.simpleName
                    + ",recomId=" + recomId
        )
        return recomId
    }

    /**
     * giftTypeName affects only the VIDEO_ROOM scene; an unmatched page name returns null.
     */
    fun getSourcePage(viewTypePageName: String, giftTypeName: String?): String? {
        var enterRoomType: String? = null

        if (PageScene.LIVE_ROOM.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.Audio.value
        } else if (PageScene.CONVERSATION.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.Conversation.value
        } else if (PageScene.CONVERSATION_CALL_GIFT.pageName == viewTypePageName) {
            // Both conversation scenes report the same Conversation value.
            enterRoomType = GiftRoomType.Conversation.value
        } else if (PageScene.TEAM_CONVERSATION.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.Team.value
        } else if (PageScene.VIDEO_ROOM.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.VideoRoom.value
            // An explicit love video gift type wins; failing that, an open MelveRenActivity
            // supplies the room type from its current room.
            if (GiftRoomType.LOVE_VIDEO_ELOPE_ROOM.value == giftTypeName) {
                enterRoomType = GiftRoomType.LOVE_VIDEO_ELOPE_ROOM.value
            } else if (GiftRoomType.LOVE_VIDEO_ROOM.value == giftTypeName) {
                enterRoomType = GiftRoomType.LOVE_VIDEO_ROOM.value
            } else if (inActivity(
                    AppDelegate.requireApplication(),
                    MelveRenActivity::class.java
                )
            ) {
                // If inActivity is true but findActivity returns null, melveRenRoom stays null and
                // getRoomTypeName decides the result for a null room.
                var melveRenActivity: MelveRenActivity? = null
                if (findActivity(MelveRenActivity::class.java) != null) {
                    melveRenActivity =
                        findActivity(MelveRenActivity::class.java)
                }
                val melveRenRoom =
                    if (melveRenActivity != null) melveRenActivity.melveRenRoom else null
                // Replaces the VideoRoom default with whatever getRoomTypeName returns, null
                // included.
                enterRoomType = getRoomTypeName(melveRenRoom)
            }
        } else if (PageScene.PK_VIDEO_ROOM.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.PK_VIDEO_ROOM.value
        } else if (PageScene.PK_AUDIO_ROOM.pageName == viewTypePageName) {
            // Same hall-mode check as in getBoxCategoryValue, mapped to GiftRoomType values.
            val room = PkRoomHelper.getPkLiveRoom()
            enterRoomType = if (room != null && room.isAudioHallMode()) {
                GiftRoomType.PK_AUDIO_HALL.value
            } else {
                GiftRoomType.PK_AUDIO_ROOM.value
            }
        } else if (PageScene.PK_AUDIO_HALL_ROOM.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.PK_AUDIO_HALL.value
        } else if (PageScene.PK_VIDEO_HALL_ROOM.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.PK_VIDEO_HALL.value
        } else if (PageScene.SMALL_TEAM.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.SyriVel.value
        } else if (PageScene.CP_ROOM.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.CPRoom.value
        } else if (PageScene.SINGLE_TEAM.pageName == viewTypePageName) {
            // SINGLE_TEAM reports SinglePartyRelation here, while getBoxCategoryValue gives it the
            // VIDEO category.
            enterRoomType = GiftRoomType.SinglePartyRelation.value
        } else if (PageScene.MINE.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.MINE.value
        } else if (PageScene.MY_FOLLOW.pageName == viewTypePageName) {
            enterRoomType = GiftRoomType.FOLLOW_VIDEO_ROOM_CARD.value
        }

        return enterRoomType
    }
}
