/*
 * OkHttp Authenticator base that holds an optional TokenRefresher. Subclasses supply the tokens
 * and the failure handling.
 */
package net.garrobex

import auth.TokenRefresher
import okhttp3.Authenticator

abstract class BaseAuthenticator(val environment: TokenRefresher?) : Authenticator {

    abstract fun handleAuthFailure()
    abstract fun getAccessToken(): String
    abstract fun getRefreshToken(): String

}
