/*
 * Hooks that may replace an outgoing OkHttp request and its response.
 */
package interceptor2

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

interface HttpInterceptor{
    @Throws(IOException::class)
    fun onRequest(request: Request):Request
    fun onResponse(response: Response):Response
}
