/*
 * Maps a gravity level to drawable resources in bands of ten, treating null as 0, so null and
 * negative levels fall into the lowest band.
 */
package app.live.floating

import cn.iyidui.R

class GravityIconUtils {

    companion object GravityIconRes {

        @JvmStatic
        fun getGravityLevelIcon(gravityLevel: Int?): Int = when (gravityLevel ?: 0) {
            in 50..Int.MAX_VALUE -> R.drawable.gravity_leavel_6
            in 40..49 -> R.drawable.gravity_leavel_5
            in 30..39 -> R.drawable.gravity_leavel_4
            in 20..29 -> R.drawable.gravity_leavel_3
            in 10..19 -> R.drawable.gravity_leavel_2
            else -> R.drawable.gravity_leavel_1
        }

        fun getIconGravityLevelIcon(gravityLevel: Int?): Int = when (gravityLevel ?: 0) {
            in 50..Int.MAX_VALUE -> R.drawable.icon_gravity_leavel_6
            in 40..49 -> R.drawable.icon_gravity_leavel_5
            in 30..39 -> R.drawable.icon_gravity_leavel_4
            in 20..29 -> R.drawable.icon_gravity_leavel_3
            in 10..19 -> R.drawable.icon_gravity_leavel_2
            else -> R.drawable.icon_gravity_leavel_1
        }

        /**
         * Uses the same bands as the level icons, but these resources are numbered 0 to 5, so
         * level 25 gives gravity_icon_2.
         */
        @JvmStatic
        fun getGravityIcon(gravityLevel: Int?): Int = when (gravityLevel ?: 0) {
            in 50..Int.MAX_VALUE -> R.drawable.gravity_icon_5
            in 40..49 -> R.drawable.gravity_icon_4
            in 30..39 -> R.drawable.gravity_icon_3
            in 20..29 -> R.drawable.gravity_icon_2
            in 10..19 -> R.drawable.gravity_icon_1
            else -> R.drawable.gravity_icon_0
        }

        /**
         * Has only two bands: 50 and above, or anything lower.
         */
        fun getGravityRoomIcon(gravityLevel: Int?): Int = when (gravityLevel ?: 0) {
            in 50..Int.MAX_VALUE -> R.drawable.gravity_room_icon_2
            else -> R.drawable.gravity_room_icon_1
        }
    }
}
