/*
 * Passes every API result, null included, to ApiManager.showApiResultError with the stored
 * context, and always returns false.
 */
package api.interceptor

import android.content.Context
import api.ApiManager
import app.message.callback.ItemCallback
import com.daltavia.model.net.ApiResult

class ContextResultInterceptor(val context: Context) : ItemCallback<ApiResult> {
    override fun shouldRemove(data: ApiResult?): Boolean {
        ApiManager.showApiResultError(context, null, data)
        return false
    }

}
