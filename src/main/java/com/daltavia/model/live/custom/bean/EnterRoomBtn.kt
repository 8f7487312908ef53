/*
 * Mutable enter-room button parsed from a loosely typed map. button_type selects the style, and
 * the is-checks map codes 1 to 5 to button kinds, with codes 3, 4 and 5 counting as system
 * buttons.
 */
package com.daltavia.model.live.custom.bean

import androidx.annotation.Keep
import java.util.HashMap

/**
 * 直播间进房按钮，button_type 区分样式
 */

@Keep
class EnterRoomBtn {

    var button_type: Int = 0
    var button_content: String? = null
    var greet_content: String? = null
    var target_id: String? = null

    companion object {

        fun toEnterRoomBtn(map: HashMap<*, *>?): EnterRoomBtn? {
            if (map == null) {
                return null
            }

            val btn = EnterRoomBtn()

            val buttonType = map["button_type"]?.toString()
            // The value is read through toString, so a stored 3 or "3" both give 3. A missing key
            // gives 0, while a non-numeric string throws NumberFormatException.
            btn.button_type = if (buttonType != null) Integer.parseInt(buttonType) else 0

            btn.button_content = map["button_content"]?.toString()

            btn.greet_content = map["greet_content"]?.toString()

            btn.target_id = map["target_id"]?.toString()

            return btn
        }
    }

    fun isSystem(): Boolean {
        return isReplyTa() || isSignIn() || isJoinTeam()
    }

    fun isJoinTeam(): Boolean {
        return button_type == 4
    }

    fun isReplyTa(): Boolean {
        return button_type == 3
    }

    fun isSignIn(): Boolean {
        return button_type == 5
    }

    fun isWelcomeStranger(): Boolean {
        return button_type == 1
    }

    fun isWelcomeMember(): Boolean {
        return button_type == 2
    }

}
