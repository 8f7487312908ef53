/*
 * Keeps the current member's info as one JSON string in CacheStore, with the token also stored
 * under its own key. Every read goes through memberInfoJson, which parses the stored text and adds
 * the separate token when the info has none; the getters then parse that result again with
 * org.json or Gson. Writes merge into that view and store the whole object back, so a fallback
 * token becomes part of the saved info.
 */
package app.account

import com.google.gson.Gson
import cache.CacheStore
import com.daltavia.core.account.bean.BaseMemberBean
import org.json.JSONException
import org.json.JSONObject

object AccountInfoManager {
    private const val TOKEN_KEY = "current_token"
    private const val MEMBER_INFO_KEY = "current_member_info"
    private const val TAG = "AccountInfoManager"

    /**
     * The blank value reads back as "{}", but the separate token is still merged in until
     * clearToken runs too.
     */
    fun clearMemberInfo() {
        CacheStore.cache.putString("current_member_info", "")
    }

    fun clearToken() {
        CacheStore.cache.putString("current_token", "")
    }

    /**
     * A missing or non-boolean key gives false; getIntInfo likewise gives 0.
     */
    fun getBooleanInfo(key: String): Boolean {
        return JSONObject(memberInfoJson).optBoolean(key)
    }

    val memberId: String
        get() = memberInfo.id

    fun getIntInfo(key: String): Int {
        return JSONObject(memberInfoJson).optInt(key)
    }

    val memberInfo: BaseMemberBean
        get() {
            // memberInfoJson runs outside the try, so invalid stored JSON throws from JSONObject
            // here; only Gson failures fall back to an empty bean.
            val json = memberInfoJson
            return try {
                Gson().fromJson(json, BaseMemberBean::class.java)
            } catch (e: Exception) {
                AccountServices.logger.e("AccountInfoManager", e.message)
                BaseMemberBean()
            }
        }

    fun <T : BaseMemberBean?> getMemberInfoAs(clazz: Class<T>): T {
        val json = memberInfoJson
        return try {
            Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            AccountServices.logger.e("AccountInfoManager", e.message)
            // The fallback builds a default instance by parsing an empty object.
            Gson().fromJson("{}", clazz)
        }
    }

    val memberInfoJson: String
        get() {
            val cached = CacheStore.cache.getString(MEMBER_INFO_KEY)
            val infoJson = if (cached.isNullOrBlank()) "{}" else cached
            val info = JSONObject(infoJson)
            val optString = info.optString("token")
            // Falls back to the separately stored token when the cached info has none
            if (optString.isNullOrEmpty()) {
                val savedToken = token
                // The log shows *** or null, not the token itself.
                AccountServices.logger.d("AccountInfoManager", "token== null 手动加入token= ${savedToken?.let { "***" }}")
                if (!savedToken.isNullOrBlank()) {
                    info.put("token", savedToken)
                }
            }
            return info.toString()
        }

    @Throws(JSONException::class)
    fun getStringInfo(key: String): String? {
        return JSONObject(memberInfoJson).optString(key)
    }

    /**
     * Raw stored value, possibly null; memberInfoJson treats both null and blank as no token.
     */
    val token: String?
        get() = CacheStore.cache.getString(TOKEN_KEY)

    fun putInfo(key: String, value: Any?) {
        val info = JSONObject(memberInfoJson)
        // putOpt skips a null value, so passing null does not remove an existing key.
        info.putOpt(key, value)
        // A non-empty token string is also saved under TOKEN_KEY before the info is written.
        if (key == "token" && value is String) {
            val str = value
            if (str.length != 0) {
                saveToken(str)
            }
        }
        // For example, with stored {"name":"a"} and separate token "t1", putInfo("age", 3) stores
        // {"name":"a","token":"t1","age":3}.
        CacheStore.cache.putString(MEMBER_INFO_KEY, info.toString())
    }

    fun saveUserInfo(baseMemberBean: BaseMemberBean?) {
        if (baseMemberBean == null) {
            val logger = AccountServices.logger
            logger.i(TAG, "#saveUserInfo :: 存入info = null")
            return
        }
        // Passes the bean's toString() output on, and saveUserInfoJson parses it as JSON.
        saveUserInfoJson(baseMemberBean.toString())
    }

    fun saveUserInfoJson(memberInfo: String?) {
        if (memberInfo == null || memberInfo.length == 0) {
            AccountServices.logger.e(TAG, "#saveUserInfo :: 存入info = null")
            return
        }
        try {
            val current = JSONObject(memberInfoJson)
            val incoming = JSONObject(memberInfo)
            // Shallow merge: incoming top-level keys overwrite, other keys stay, and a nested
            // object is replaced whole.
            val keys = incoming.keys()
            if (keys != null) {
                while (keys.hasNext()) {
                    val next = keys.next()
                    current.put(next, incoming.opt(next))
                }
            }
            CacheStore.cache.putString(MEMBER_INFO_KEY, current.toString())
            // Reads the merged token back; if there is none anywhere, optString returns "" and
            // that empty string is stored.
            saveToken(getStringInfo("token"))
        } catch (e: Exception) {
            AccountServices.logger.e(TAG, e.message)
        }
    }

    fun saveToken(str: String?) {
        // Only null is ignored; an empty string overwrites the stored token.
        if (str == null) {
            return
        }
        AccountServices.logger.d(TAG, "save token= ***")
        CacheStore.cache.putString(TOKEN_KEY, str)
    }
}
