package app.friends2

interface AppEventManager {

    /**
     * This callback is optional, but the friends count requires one.
     */
    fun postFollowedRead(callback: ((Boolean, Any?) -> Unit)? = null)

    fun fetchFriendsCount(callback: ((Boolean, Any?) -> Unit)?)

}
