package account

import app.account.AccountCache

/**
 * The IM account is the current member's id; per-account IM flags are stored under it.
 */
object ImAccountUtils {

    @JvmStatic
    fun currentAccount(): String = AccountCache.getCurrentMember()?.id.orEmpty()

    @JvmStatic
    fun getAccountId(): String = currentAccount()

    val accountKey: String
        get() = currentAccount()
}
