/*
 * When a result has code 400 and is_msg_sensitive set, posts an EventShowSensitiveDialog carrying
 * the error text on the event bus and returns true. Every other result returns false.
 */
package api.interceptor

import app.message.callback.ItemCallback
import com.daltavia.event.EventBusManager
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.bean.v2.event.EventShowSensitiveDialog

internal class SensitiveMsgInterceptor : ItemCallback<ApiResult> {
  override fun shouldRemove(data: ApiResult?): Boolean {
    if (data?.code == 400 && data.is_msg_sensitive) {
      val content = data.error
      EventBusManager.eventBus.post(EventShowSensitiveDialog(content))
      return true
    }
    return false
  }
}
