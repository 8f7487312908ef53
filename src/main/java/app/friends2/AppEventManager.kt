package app.friends2

interface AppEventManager {

    /**
     * This callback is optional, but the unfollowed variant requires one.
     */
    fun postFollowedReadCount(callback: ((Boolean, Any) -> Unit)? = null)

    fun postUnfollowedReadCount(callback: (Boolean, Any) -> Unit)

}
