/*
 * Serializable holder for a user's nickname and avatar, both nullable.
 */
package app.selbera

import java.io.Serializable

class UserProfile : Serializable {
    /**
     * nick
     */
    var nickname: String? = null

    /**
     * avatar
     */
    var avatar: String? = null
}
