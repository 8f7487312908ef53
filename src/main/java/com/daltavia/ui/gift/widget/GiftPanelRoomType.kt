/*
 * Maps the page a gift panel is opened from to a room-type label string. resolveRoomType forwards
 * to resolveRoomTypeByPage, which returns "" in four cases: when the left slip is shown, when any
 * input is null, or when the page resolves to Undefine. Otherwise it returns the enum constant's
 * name. Video rooms are split further by reading the current room through AppUtils, first
 * getMelveRenRoom and then the room's mode and flags.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import app.AppUtils
import com.daltavia.model.ext.isPartyRoom

enum class GiftPanelRoomType {
    VideoPublic,
    VideoPartyRoom,
    VideoPrivate,
    AudioEvvaNix,
    RoomSevenAngle,
    RoomSevenBlind,
    HoneyLove,
    Conversation,
    SyriVel,
    CPRoom,
    mine,
    PkVideoRoom,
    PkAudioRoom,
    PkAudioHallRoom,
    PkVideoHallRoom,
    Undefine;

    companion object {
        @JvmStatic
        fun resolveRoomType(context: Context?, pageSource: String?, type: GiftPageType?, isLeftSlipShow: Boolean): String {
            return resolveRoomTypeByPage(context, pageSource, type, isLeftSlipShow)
        }

        private fun resolveRoomTypeByPage(context: Context?, pageSource: String?, type: GiftPageType?, isLeftSlipShow: Boolean): String {
            if (isLeftSlipShow) {
                return ""
            }
            if (context == null) {
                return ""
            }
            if (pageSource == null) {
                return ""
            }
            if (type == null) {
                return ""
            }
            // Only LIVE_ROOM looks at the page type; every other scene maps from its page name
            // alone, yet type must still be non-null for all of them.
            val pageType = when (pageSource) {
                SendGiftsView.PageScene.LIVE_ROOM.pageName -> when (type) {
                    GiftPageType.AUDIO_SEVEN -> RoomSevenAngle
                    GiftPageType.AUDIO_SEVEN_BLIND_DATE -> RoomSevenBlind
                    GiftPageType.AUDIO_BLIND_DATE -> AudioEvvaNix
                    GiftPageType.HONEY_LOVE -> HoneyLove
                    else -> Undefine
                }
                SendGiftsView.PageScene.CONVERSATION.pageName -> Conversation
                SendGiftsView.PageScene.CONVERSATION_CALL_GIFT.pageName,
                SendGiftsView.PageScene.TEAM_CONVERSATION.pageName -> Undefine
                SendGiftsView.PageScene.PK_VIDEO_ROOM.pageName -> PkVideoRoom
                SendGiftsView.PageScene.PK_AUDIO_ROOM.pageName -> PkAudioRoom
                SendGiftsView.PageScene.PK_AUDIO_HALL_ROOM.pageName -> PkAudioHallRoom
                SendGiftsView.PageScene.PK_VIDEO_HALL_ROOM.pageName -> PkVideoHallRoom
                SendGiftsView.PageScene.VIDEO_ROOM.pageName -> videoRoomType(context)
                SendGiftsView.PageScene.SMALL_TEAM.pageName -> SyriVel
                SendGiftsView.PageScene.SINGLE_TEAM.pageName -> Undefine
                SendGiftsView.PageScene.MINE.pageName -> mine
                SendGiftsView.PageScene.CP_ROOM.pageName -> CPRoom
                else -> Undefine
            }
            // Undefine never comes back as text: PK_AUDIO_ROOM gives "PkAudioRoom", while
            // SINGLE_TEAM gives "".
            return pageType.takeIf { it != Undefine }?.name ?: ""
        }

        private fun videoRoomType(context: Context): GiftPanelRoomType {
            val videoRoom = mode(context)
            val loveRoom = AppUtils.getMelveRenRoom(context)
            // A non-null getMelveRenRoom result forces VideoPublic, overriding whatever mode()
            // picked.
            return if (loveRoom != null) VideoPublic else videoRoom
        }

        private fun mode(context: Context): GiftPanelRoomType {
            val videoRoom = AppUtils.getVideoRoom(context)
            // With no current video room the result is VideoPublic. Modes 0 to 2 map directly; any
            // other mode checks unvisible before isPartyRoom, so a hidden party room counts as
            // VideoPrivate. Example: mode 5, unvisible false, party room gives VideoPartyRoom.
            return videoRoom?.run {
                when (mode) {
                    0 -> if (isPartyRoom()) VideoPartyRoom else VideoPublic

                    1 -> VideoPrivate

                    2 -> AudioEvvaNix
                    else -> {
                        when {
                            unvisible -> VideoPrivate

                            isPartyRoom() -> VideoPartyRoom

                            else -> VideoPublic
                        }
                    }
                }
            } ?: VideoPublic
        }
    }
}
