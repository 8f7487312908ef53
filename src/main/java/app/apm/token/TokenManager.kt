/*
 * Supplies a TokenResult to callers through three sources tried in order: an in-memory cache, a
 * JSON copy in the key-value store, and a signed GET request to a token server. A token counts as
 * usable only while its expiration, in epoch seconds, is still in the future. getToken locks and
 * calls fetchValidToken when the cache is stale, and that method tries the stored copy before the
 * network. Each successful network response is written back to the store, so later loads find it.
 * Network attempts are rate-limited through the shared lastRequestTime.
 */
package app.apm.token

import android.os.SystemClock
import app.apm.ApmLoggers
import app.apm.ApmSdk
import com.daltavia.apm.apmremote.utils.PreferenceUtils as KeyValueStore
import com.daltavia.apm.apmremote.utils.MD5Util
import com.google.gson.Gson as JsonSerializer
import com.daltavia.apm.apmremote.upload.token.TokenResult
import com.daltavia.apm.core.tools.base.utils.SerializeUtil
import com.daltavia.base.common.utils.DeviceUtil
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

object TokenManager {
    val TAG = TokenManager::class.java.simpleName

    /**
     * Volatile so the unlocked fast path in getToken sees the value last written by
     * fetchValidToken.
     */
    @Volatile
    private var cachedToken: TokenResult? = null
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .callTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Holds the SystemClock.elapsedRealtime value of the last attempted request; starting at 0
     * means an attempt within 3000 ms of boot is still refused.
     */
    private val lastRequestTime: AtomicLong = AtomicLong(0L)
    private val MIN_REQUEST_INTERVAL = 3000 // ms


    /**
     * expiration is compared in seconds, so milliseconds are divided by 1000: with exp = 1000, now
     * = 999_999 ms gives 999 (valid), while 1_000_000 ms gives 1000 (invalid). A null result or
     * null expiration is invalid.
     */
    fun isValid(result: TokenResult?): Boolean {
        if (result == null) return false
        val exp = result.expiration
        return exp != null && exp > System.currentTimeMillis() / 1000
    }


    /**
     * Reads the JSON that requestTokenFromNetwork stores under the same key; it does not check
     * expiry, and a blank or unparseable value yields null.
     */
    fun loadSavedToken(): TokenResult? {
        val token = KeyValueStore.getString("aliyun_token_key")
        if (token.isNullOrBlank()) {
            ApmLoggers.logger.verbose(TAG, "findTokenFromSP :: no saved token")
            return null
        }
        return try {
            JsonSerializer().fromJson(token, TokenResult::class.java)
        } catch (e: Exception) {
            ApmLoggers.logger.error(TAG, "findTokenFromSP :: exp = $e")
            null
        }

    }

    fun getChannel(): String {
        return ApmSdk.config.channel
    }

    /**
     * Falls back to a built-in URL when the configured one is blank; requestTokenFromNetwork calls
     * this again each time it needs the URL.
     */
    fun getTokenServerUrl2(): String {
        val tokenServerUrl = ApmSdk.config.uploader.tokenServerUrl
        return if (tokenServerUrl.isBlank()) {
            "https://api.example/v3/aliyun/sts"
        } else {
            tokenServerUrl
        }

    }

    fun getCodeTag(): String {
        return ApmSdk.config.codeTag
    }

    /**
     * Double-checked locking: the check inside the lock stops concurrent callers that all saw a
     * stale cache from each starting their own fetch.
     */
    fun getToken(): TokenResult? {
        return if (!isValid(cachedToken)) {
            synchronized(this) {
                if (!isValid(cachedToken)) {
                    fetchValidToken()
                } else {
                    cachedToken
                }
            }
        } else {
            cachedToken
        }
    }

    /**
     * Locks the same object monitor as getToken's block. It overwrites cachedToken even with null
     * or expired values, and it returns null when neither source is valid.
     */
    @Synchronized
    fun fetchValidToken(): TokenResult? {
        cachedToken = loadSavedToken()
        if (isValid(cachedToken)) {
            ApmLoggers.logger.info(TAG, "getValidToken :: token from sp")
            return cachedToken
        }
        cachedToken = requestTokenFromNetwork()
        if (isValid(cachedToken)) {
            ApmLoggers.logger.info(TAG, "getValidToken :: token from network")
            return cachedToken
        }
        return null
    }


    fun requestTokenFromNetwork(): TokenResult? {
        // The try covers every step, so any thrown exception makes the method return null instead
        // of propagating.
        try {

            // 限流控制
            if ((SystemClock.elapsedRealtime() - lastRequestTime.get()) < MIN_REQUEST_INTERVAL) {
                ApmLoggers.logger.warn(TAG, "updateToken :: request to much, wait latter")
                return null
            }

            if (!getTokenServerUrl2().startsWith("http")) {
                ApmLoggers.logger.error(TAG, "updateToken :: error, url must start with http, url = ${getTokenServerUrl2()}")
                return null
            }

            // The window starts only after the URL check passes, so a bad URL does not block the
            // next attempt for 3000 ms.
            lastRequestTime.set(SystemClock.elapsedRealtime())

            val distinctId = DeviceUtil.getOrCreateDistinctId(ApmSdk.getAppContext())
            val channel = getChannel()
            val timestamp = System.currentTimeMillis()

            // The signature is the MD5 of channel, device id, code tag and timestamp joined in
            // that order with no separators; those same values also go out as query parameters.
            val key = channel + distinctId + getCodeTag() + timestamp
            val sign = MD5Util.stringToMD5(key)

            // HttpUrl.get throws on a malformed URL, and the catch below handles it.
            val url = HttpUrl.get(getTokenServerUrl2())
                .newBuilder()
                .addQueryParameter("channel", channel)
                .addQueryParameter("device_id", distinctId)
                .addQueryParameter("version", getCodeTag())
                .addQueryParameter("timestamp", timestamp.toString())
                .addQueryParameter("sign", sign)
                .build()

            ApmLoggers.logger.info(TAG, "updateToken :: start : url = $url")
            val response = httpClient.newCall(
                Request.Builder()
                    .get()
                    .url(url)
                    .build()
            ).execute()

            var tokenResult: TokenResult? = null

            // On success the parsed body is written to the store before it is returned, which is
            // what lets loadSavedToken find it later.
            if (response.isSuccessful) {
                tokenResult = SerializeUtil.fromJson<TokenResult>(response.body()?.string(), TokenResult::class.java)
                KeyValueStore.putString("aliyun_token_key", JsonSerializer().toJson(tokenResult))
                ApmLoggers.logger.info(TAG, "updateToken :: success")
            } else {
                ApmLoggers.logger.info(TAG, "updateToken :: failed, code = ${response.code()}, msg = ${response.message()}")
                // Only the failure path closes the response explicitly; on success, reading
                // body().string() consumes the body.
                response.close()
            }

            return tokenResult

        } catch (e: Exception) {
            ApmLoggers.logger.error(TAG, "updateToken :: error, url = ${getTokenServerUrl2()}, exp = ${e.message}")
            e.printStackTrace()
            return null
        }
    }
}
