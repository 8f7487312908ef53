/*
 * Defines ten integer banner codes, 0 through 9, and BANNER_MAP, which pairs each BannerType key
 * with the code of the same name here, so callers can translate one set of constants into the
 * other.
 */
package com.daltavia.model.config

class NewBannerType {

    companion object {

        const val VISITORS_TYPE = 0
        const val LIKE_ME_TYPE = 1
        const val VIP_EXPOSURE_TYPE = 2
        const val VIP_ICON_TYPE = 3
        const val EXCLUSIVE_GIF_TYPE = 4
        const val VOICE_ROOM_BARRAGE_TYPE = 5
        const val MESSAGE_TYPE = 6
        const val CHAT_TYPE = 7
        const val HOME_PAGE_BG_TYPE = 8
        const val FOLLOW_ME_TYPE = 9

        /**
         * Lookup from a BannerType constant to its code here; calling get with a key missing from
         * the map yields null, not a default code.
         */
        val BANNER_MAP = mapOf(
                BannerType.VISITORS_TYPE to VISITORS_TYPE,
                BannerType.LIKE_ME_TYPE to LIKE_ME_TYPE,
                BannerType.VIP_EXPOSURE_TYPE to VIP_EXPOSURE_TYPE,
                BannerType.VIP_ICON_TYPE to VIP_ICON_TYPE,
                BannerType.EXCLUSIVE_GIF_TYPE to EXCLUSIVE_GIF_TYPE,
                BannerType.VOICE_ROOM_BARRAGE_TYPE to VOICE_ROOM_BARRAGE_TYPE,
                BannerType.MESSAGE_TYPE to MESSAGE_TYPE,
                BannerType.CHAT_TYPE to CHAT_TYPE,
                BannerType.HOME_PAGE_BG_TYPE to HOME_PAGE_BG_TYPE,
                BannerType.FOLLOW_ME_TYPE to FOLLOW_ME_TYPE
        )
    }
}
