/*
 * Exposes the shared account logger and a MembersApi fetched from ApiClientManager on each access.
 */
package app.account

import app.logging.Logger
import members.MembersApi
import network.ApiClientManager

object AccountServices {
    val logger: Logger = AccountCache.logger

    val accountService: MembersApi
        get() = ApiClientManager.instance.getService(MembersApi::class.java)
}
