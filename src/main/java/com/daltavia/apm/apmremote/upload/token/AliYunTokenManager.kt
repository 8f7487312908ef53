/*
 * Supplies Aliyun STS credentials through a three-level lookup: the in-memory mToken, then a JSON
 * copy in SharedPreferences, then a signed GET to requestUrl. setTokenRequestParams should run
 * before getValidToken, or else the default channel, device id, version and URL are sent. A fresh
 * server result is saved to preferences and kept in mToken, so later calls are answered locally
 * until it expires.
 */
package com.daltavia.apm.apmremote.upload.token

import com.google.gson.Gson
import com.daltavia.apm.apmremote.utils.MD5Util
import com.daltavia.apm.apmremote.utils.PreferenceUtils
import com.daltavia.apm.apmremote.utils.UploadLogUtils
import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.dispatcher.uploader.events.StatusChangeEvent
import org.greenrobot.eventbus.EventBus

// 使用前需要先调用 [setTokenRequestParams(..)]设置请求token的相关参数
// 然后再调用 [getValidToken()] 获取token.token失效时自动去更新token
object AliYunTokenManager {

    // 阿里云token key
    private var ALIYUN_TOKEN_KEY = "aliyun_token_key"
    private val TAG: String = AliYunTokenManager::class.java.simpleName
    private var channel: String = "defaultChannel"
    private var device_id: String = "123456789aaaaaa"
    private var version: String = "1.0.0"
    private var requestUrl: String = "https://test-apis.example/t12/v3/aliyun/sts"
    private var mToken: TokenResult? = null

    /**
     * 从sp中查找stsToken,没有则返回null
     */
    private fun findTokenFromSP(): TokenResult? {
        // PreferenceUtils.getString gives an empty string for a missing key, so this elvis returns
        // early only when no preference store exists; JSON that fails to parse also ends in null.
        val stsJson = PreferenceUtils.getString(ALIYUN_TOKEN_KEY) ?: return null
        try {
            return Gson().fromJson(stsJson, TokenResult::class.java)
        } catch (e: Exception) {
        }
        return null
    }

    private fun postMsgInDebug(msg: String) {
        if (MiApmClient.configuration.isDebugMode) {
            EventBus.getDefault().post(StatusChangeEvent(msg))
        }
    }

    /**
     * 主动请求stsToken
     */
    private fun updateToken(): TokenResult? {
        var resultToken: TokenResult? = null
        try {
            UploadLogUtils.log("开始请求stsToken，url->$requestUrl")
            // Any URL not beginning with http is refused before signing or network work, and null
            // is returned.
            if (!requestUrl.startsWith("http")) {
                UploadLogUtils.log("requestUrl不合法${requestUrl}，不能请求token")
                return resultToken
            }
            // 签名由渠道、设备id、版本和时间戳计算
            val current = System.currentTimeMillis()
            // Plain concatenation with the timestamp in milliseconds: channel "a", device id "b",
            // version "1" and current 42 give "ab142", whose MD5 hex is sent as sign along with
            // the same timestamp.
            val stringToEncrypt: String = channel + device_id + version + current
            val sign = MD5Util.stringToMD5(stringToEncrypt)
            //请求STS服务器端获取STS信息
            val stsTokenServer = TokenService.instance
            // execute() runs the call synchronously, so this method blocks its caller for the
            // whole HTTP round trip.
            val response = stsTokenServer.getAliYunSTSToken(
                requestUrl,
                channel,
                device_id,
                version,
                current,
                sign
            ).execute()
            // 成功
            if (response.isSuccessful) {
                //Body包含有效信息
                resultToken = response.body()
                // Saving the body lets findTokenFromSP reuse it after the process restarts.
                PreferenceUtils.putString(ALIYUN_TOKEN_KEY, Gson().toJson(resultToken))
                UploadLogUtils.log("更新token成功")
                postMsgInDebug("更新token成功,requestUrl:$requestUrl,channel:$channel,device_id:$device_id,version:$version")
            } else {
                // 失败
                when (response.code()) {
                    403 -> {
                        UploadLogUtils.log("效验失败，${response.code()},${response.message()}")
                    }
                    500 -> {
                        UploadLogUtils.log("请求阿里云失败，${response.code()},${response.message()}")
                    }
                }
                // Every non-success code reaches this line, including 403 and 500 after their own
                // log entry.
                UploadLogUtils.log("请求阿里云token失败，未知错误，${response.code()},${response.message()}")
                postMsgInDebug("请求阿里云token失败，${response.code()},${response.message()}，requestUrl:$requestUrl,channel:$channel,device_id:$device_id,version:$version")

            }
        } catch (e: Exception) {
            postMsgInDebug("请求阿里云token失败,exception:${e.message}，requestUrl:$requestUrl,channel:$channel,device_id:$device_id,version:$version")
            e.printStackTrace()
            // Any thrown error, such as a malformed URL or a network failure, yields null.
            return null
        }
        return resultToken
    }

    fun checkValid(result: TokenResult?): Boolean {
        if (result == null) return false
        val expiration = result.expiration ?: return false
        // expiration is compared in seconds: with expiration 1000 and the clock at 999500 ms (999
        // s) the token is valid, but at 1000000 ms it is not.
        return if (expiration > System.currentTimeMillis() / 1000) {
            true
        } else {
            false
        }
    }

    /**
     * 从内存或sp或服务器 申请一个有效的Token
     */
    fun getValidToken(): TokenResult? {
        // Each tier overwrites mToken, so when all three fail mToken holds an unusable value and
        // the next call falls through to preferences and the server again.
        if (checkValid(mToken)) {
            return mToken
        }
        mToken = findTokenFromSP()
        if (checkValid(mToken)) {
            return mToken
        }
        mToken = updateToken()
        if (checkValid(mToken)) {
            return mToken
        }
        return null
    }

    /**
     * Affects only later requests; an already cached mToken is kept until it expires.
     */
    fun setTokenRequestParams(
        channel: String,
        deviceId: String,
        version: String,
        requestUrl: String
    ) {
        this.channel = channel
        this.device_id = deviceId
        this.version = version
        this.requestUrl = requestUrl
    }
}
