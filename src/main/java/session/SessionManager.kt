package session

import auth.AuthToken
import cache.CacheStore
import network.ApiClientManager
import network.report.NetworkMonitor

/**
 * The signed-in member's session: login keeps the member id and login token that the token
 * refresh sends, getToken gives the current API access token, clear drops it so the next request
 * refreshes it.
 */
object SessionManager {

    private const val PRE_TOKEN = "pre_local_user_token"
    private const val PRE_USER_ID = "pre_local_user_id"

    @JvmStatic
    fun login(authToken: AuthToken) {
        CacheStore.cache.putString(PRE_USER_ID, authToken.userId)
        CacheStore.cache.putString(PRE_TOKEN, authToken.token)
        NetworkMonitor.config.featureConfig.globalHeaders.memberId = authToken.userId
    }

    @JvmStatic
    fun getToken(): String = ApiClientManager.getStore().getAccessToken()

    @JvmStatic
    fun clear() {
        ApiClientManager.getStore().handleAuthFailure()
    }
}
