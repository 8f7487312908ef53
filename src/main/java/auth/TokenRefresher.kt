/*
 * Contract for refreshing a token, returning a code paired with the token.
 */
package auth

import java.io.IOException
import okhttp3.OkHttpClient

interface TokenRefresher {

    @Throws(IOException::class)
    fun refreshToken(uid: String, okClient: OkHttpClient): Pair<Int, String>
}
