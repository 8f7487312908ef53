/*
 * Requests a new auth token by POSTing the cached user id, user token and status flag as JSON to
 * serverUrl joined with authorizationApi. The call runs synchronously on the caller's
 * OkHttpClient. It returns the HTTP code paired with the token parsed from a ResponseWrapper,
 * reading the top-level token before data.token. If either cached credential is missing, it makes
 * no request and returns 0 with an empty string. A failed response yields its code and an empty
 * token, and IOException from execute propagates to the caller.
 */
package auth

import cache.CacheStore
import com.daltavia.base.network.legacy.auth.bean.AuthorizationBean
import com.daltavia.base.network.legacy.bean.ResponseWrapper
import java.io.IOException
import json.JsonUtils
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.google.gson.reflect.TypeToken
import text.isNullOrBlankLiteral

class DefaultTokenRefresher : TokenRefresher {

    companion object {
        val TAG: String = DefaultTokenRefresher::class.java.simpleName
    }

    @Throws(IOException::class)
    override fun refreshToken(uid: String, okClient: OkHttpClient): Pair<Int, String> {
        val userId = CacheStore.cache.getString("pre_local_user_id")
        val userToken = CacheStore.cache.getString("pre_local_user_token")
        val rongCloudStatus = CacheStore.cache.getInt("pre_local_rongcloud_status")

        NetworkLogHolder.logger.debug(TAG, "rongCloudStatus :: $rongCloudStatus")
        if (userId.isNullOrBlankLiteral() || userToken.isNullOrBlankLiteral()) {
            NetworkLogHolder.logger.error(TAG, "refreshToken :: unable to refresh token, user info is null")
            return 0 to ""
        }

        val requestBody = RequestBody.create(
            MediaType.parse("application/json"),
            """
                            {
                                "code": "$userToken",
                                "id": "$userId",
                                "rongcloud_status": $rongCloudStatus
                            }
                        """.trimIndent()
        )

        val requestBuilder = Request.Builder()
        requestBuilder.method("POST", requestBody)

        val baseUrl = NetworkMonitor.config.apiConfig.serverUrl.trimEnd('/')
        val path = NetworkMonitor.config.apiConfig.authorizationApi.trimStart('/')
        val refreshAuthToken = "$baseUrl/$path"
        requestBuilder.url(refreshAuthToken)

        val code: Int
        var token = ""

        // execute blocks the calling thread until the response arrives.
        val response = okClient.newCall(requestBuilder.build()).execute()
        if (response.isSuccessful && response.body() != null) {
            val type = AuthTokenResponseType().getType()
            // A response body can be read only once, so its string is taken here and reused for
            // parsing.
            val body: String? = response.body()?.string()

            code = response.code()
            NetworkLogHolder.logger.info(TAG, "refreshToken :: code = $code")
            val wrapper = JsonUtils.fromJson<ResponseWrapper<AuthorizationBean>>(body, type)
            // A top-level token takes precedence over data.token. A null wrapper, or both fields
            // null, gives an empty token while code remains the HTTP code, e.g. 200 paired with
            // "".
            token = (wrapper?.token ?: wrapper?.data?.token) ?: ""
            NetworkLogHolder.logger.info(TAG, "refreshToken :: success, has new token = ${token.isNotEmpty()}")
        } else {
            // On failure, the body is read only for this log line.
            NetworkLogHolder.logger.error(TAG, "refreshToken :: failed, code = ${response.code()}, response = ${response.body()?.string()}")
            code = response.code()
        }

        return code to token
    }

    /**
     * Subclassing TypeToken keeps the full generic type ResponseWrapper<AuthorizationBean>
     * available to Gson at runtime.
     */
    class AuthTokenResponseType : TypeToken<ResponseWrapper<AuthorizationBean>>() {}
}
