/*
 * Attaches a token to OkHttp requests and retries responses the server rejected for
 * authentication. authenticate asks getRefreshToken for a token, which refreshes it at most once
 * per interval under a lock. It then rebuilds the request with a fresh nonce and the token from
 * loadToken. The token is kept in memory and in CacheStore under a per-user key, and saveToken
 * updates both along with the stamp that isTokenDirty measures. isForbidden is set when a refresh
 * returns code 400 for a known user; it stops refreshes and retries until handleAuthFailure clears
 * it.
 */
package app.auth

import android.os.SystemClock
import auth.TokenRefresher
import cache.CacheStore
import net.garrobex.ApiClientBase
import net.garrobex.BaseAuthenticator
import network.report.NetworkLogHolder
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.UUID

class TokenAuthenticator(
    private val apiService: ApiClientBase,
    tokenRefresher: TokenRefresher?,
) : BaseAuthenticator(tokenRefresher) {
    private var token: String? = null

    /**
     * Volatile so the unlocked check in getRefreshToken sees a stamp written by another thread. It
     * is zero until the first save, so an unsaved token counts as dirty once uptime exceeds the
     * interval.
     */
    @Volatile
    private var tokenUpdateTime: Long = 0

    private var isForbidden = false

    private val tag = TokenAuthenticator::class.java.simpleName

    /**
     * Dirty when more than tokenRefreshInternal has passed since the last save, measured in
     * elapsedRealtime milliseconds: saved at 10000 with an interval of 60000 and checked at 75000
     * gives 65000, so dirty.
     */
    fun isTokenDirty(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val expireTime = now - tokenUpdateTime
        return expireTime > apiService.config.apiConfig.tokenRefreshInternal
    }

    override fun handleAuthFailure() {
        NetworkLogHolder.logger.i(tag, "clear :: cleared token")
        // Blanking the memory copy makes the next loadToken read the cache again; the update stamp
        // is left unchanged.
        token = ""
        isForbidden = false
    }

    /**
     * OkHttp retries the returned request or gives up on null. getRefreshToken runs before the
     * isForbidden test, so a refresh that has just set the flag blocks this retry.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        getRefreshToken().takeIf { !isForbidden && !it.isNullOrBlank() }
            ?.let {
                NetworkLogHolder.logger.d(
                    tag,
                    "authenticate :: re call with token : url = ${response.request().url().encodedPath()}"
                )
                // The rejected response is closed before the follow-up is sent; any failure while
                // closing is ignored.
                runCatching { response.close() }
                val newRequest =
                    response.request().newBuilder()
                        .header("Noncestr", UUID.randomUUID().toString().replace("-", ""))
                        .header("Authorization", getAccessToken()).run {
                            val request = this.build()
                            // The built request passes through the client chain's onRequest, and
                            // that result is what OkHttp retries.
                            apiService.getChain().onRequest(request)
                        }
                return newRequest
            } ?: run {
            NetworkLogHolder.logger.e(
                tag,
                "authenticate :: cant request, isForbiddenRequest = $isForbidden"
            )
            return null
        }
    }

    override fun getAccessToken() = loadToken()

    override fun getRefreshToken(): String {
        environment ?: run {
            NetworkLogHolder.logger.w(tag, "refreshToken :: tokenProvider is null")
            return loadToken()
        }

        when {
            // The first check takes no lock, so requests holding a fresh token never block.
            !isForbidden && isTokenDirty() -> {
                NetworkLogHolder.logger.infoPersist(tag, "refreshToken :: token is dirty, executing refresh :: ", true)
                // Checked again under the lock so that only one thread refreshes
                synchronized(this) {
                    when {
                        !isForbidden && isTokenDirty() -> {
                            val userId = userId
                            val result = try {
                                // The refresh call uses a copy of the client with no
                                // authenticator, so a failure there cannot re-enter this class.
                                // Any exception becomes code 0 with an empty token.
                                environment!!.refreshToken(userId, apiService.buildOkHttpClient().newBuilder().authenticator(Authenticator.NONE).build())
                            } catch (e: Exception) {
                                0 to ""
                            }
                            val code = result.first
                            val newToken = result.second
                            // A non-blank token wins over the code. Code 400 with an empty token
                            // marks the user forbidden. Anything else only logs and keeps the old
                            // token and stamp, so the next call tries again.
                            when {
                                !newToken.isBlank() -> {
                                    NetworkLogHolder.logger.infoPersist(
                                        tag,
                                        "refreshToken :: synchronized : refresh : refresh success",
                                        true
                                    )
                                    saveToken(newToken)
                                }

                                code == 400 -> {
                                    NetworkLogHolder.logger.w(tag, "refreshToken :: synchronized :: refresh : request is forbidden")
                                    // With no member id the flag stays false, so refresh attempts
                                    // continue.
                                    isForbidden = !userId.isBlank()
                                }

                                else -> NetworkLogHolder.logger.infoPersist(
                                    tag,
                                    "refreshToken :: synchronized : refresh : refresh failed, token is empty",
                                    true
                                )
                            }
                        }

                        else -> NetworkLogHolder.logger.v(
                            tag,
                            "refreshToken :: synchronized : token already be refreshed"
                        )
                    }
                }
            }

            else -> NetworkLogHolder.logger.w(
                tag,
                "refreshToken :: token is not dirty, skip refresh..."
            )
        }
        return loadToken()
    }

    val cacheKey: String
        get() = "mi_api_token_$userId"

    /**
     * Served from memory while non-blank and otherwise reread from the cache; returns an empty
     * string if neither has a value.
     */
    fun loadToken(): String {
        if (token.isNullOrBlank()) {
            token = CacheStore.cache.getString(cacheKey)
        }
        return token ?: ""
    }

    val userId: String
        get() = apiService.config.featureConfig.globalHeaders.memberId ?: ""

    fun saveToken(token: String) {
        this.token = token
        tokenUpdateTime = SystemClock.elapsedRealtime()
        CacheStore.cache.putString(cacheKey, this.token ?: "")
    }

}
