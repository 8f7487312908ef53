/*
 * When a result has code 500100 and window_visible set, opens the "/forbidden_dialog" route with
 * the result's error text and unblock timestamp, then returns true. Other results return false.
 */
package api.interceptor

import app.message.callback.ItemCallback
import com.daltavia.model.net.ApiResult
import router.Router

class ForbiddenDialogInterceptor : ItemCallback<ApiResult> {
    override fun shouldRemove(data: ApiResult?): Boolean {
        if (data?.code == 500100 && data.window_visible) {
            val content = data.error
            val time = data.unblock_timestamp
            Router.build2("/forbidden_dialog")
                .addParameter("content", content)
                .addParameter("time", time)
                .execute()
            return true
        }
        return false
    }
}
