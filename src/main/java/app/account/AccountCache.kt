/*
 * Holds the signed-in member's in-memory MemberStore and reads a pre-login token and user ID from
 * CacheStore. The JvmStatic accessors and getInstance expose the singleton to Java callers, and
 * isPreLoggedIn combines both stored strings.
 */
package app.account

import cache.CacheStore
import com.daltavia.core.account.bean.BaseMemberBean
import app.logging.Logger
import app.logging.Logger2
import member2.MemberStore
import text.isNullOrBlankLiteral

object AccountCache {
    private const val PRE_TOKEN = "pre_local_user_token"
    private const val PRE_USER_ID = "pre_local_user_id"
    val logger: Logger = Logger2.newLogger("core-account")
    /**
     * The JvmName renames the Java getter so that it does not clash with the explicit getStore()
     * function below.
     */
    @get:JvmName("memberStore")
    val store = MemberStore()

    @JvmStatic
    fun getStore(): MemberStore = store

    @JvmStatic
    fun getInstance(): AccountCache = this

    /**
     * The signed-in member as stored, or null before one is saved.
     */
    fun getCurrentMember(): BaseMemberBean? = store.member

    fun <T : BaseMemberBean> getCurrentMember(type: Class<T>): T? = store.getMemberAs(type)

    val preToken: String
        get() = CacheStore.cache.getString(PRE_TOKEN).orEmpty()

    val preUserId: String
        get() = CacheStore.cache.getString(PRE_USER_ID).orEmpty()

    /**
     * Missing keys read as "", and isNullOrBlankLiteral must return false for both values for this
     * to be true.
     */
    val isPreLoggedIn: Boolean
        get() = !isNullOrBlankLiteral(preToken) && !isNullOrBlankLiteral(preUserId)
}
